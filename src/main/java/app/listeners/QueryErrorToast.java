/*
 * Runnable that reports a failed charge query in a long Toast on the presenter activity's context,
 * with the message after "query error : ", and then finishes that activity.
 */
package app.listeners;

import android.widget.Toast;

import com.example.ffmpeg_test.ChargeVipZFBActivity;

public final class QueryErrorToast implements Runnable {

    public final ChargeResultCallback presenter;
    public final String message;

    public QueryErrorToast(ChargeResultCallback presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public final void run() {
        // Reading the static field triggers ChargeVipZFBActivity's class initialization
        int requestCode = ChargeVipZFBActivity.requestCode;
        Toast.makeText(this.presenter.activity.context, "query error : " + this.message, Toast.LENGTH_LONG).show();
        // finish() runs after show(), and the toast stays on screen after the activity closes.
        this.presenter.activity.finish();
    }
}
