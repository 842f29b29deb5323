/*
 * Runnable that shows a short Toast with the outcome of a feedback submission, using the context
 * held by the presenter's activity.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import com.example.ffmpeg_test.FeedbackActivity;

public final class FeedbackResultToast implements Runnable {

    public final FeedbackResultCallback presenter;
    public final int resultCode;
    public final String message;

    public FeedbackResultToast(FeedbackResultCallback presenter, int resultCode, String message) {
        this.presenter = presenter;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public final void run() {
        String msg;
        Context context;
        // Any non-zero resultCode counts as failure, and the toast text gets the server message
        // appended; only 0 gives the plain success text.
        if (this.resultCode != 0) {
            // Reading the static field triggers FeedbackActivity's class initialization
            int defaultFlag = FeedbackActivity.defaultFlag;
            msg = "提交发生错误：" + this.message;
            context = this.presenter.activity.context;
        } else {
            int defaultFlag = FeedbackActivity.defaultFlag;
            msg = "提交成功";
            context = this.presenter.activity.context;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
