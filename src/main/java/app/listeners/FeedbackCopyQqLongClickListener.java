/*
 * On long press, copies the number held by the feedback activity to the clipboard and confirms
 * with a short toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;
import com.example.ffmpeg_test.FeedbackActivity;

public final class FeedbackCopyQqLongClickListener implements View.OnLongClickListener {
    public final FeedbackActivity activity;

    public FeedbackCopyQqLongClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final boolean onLongClick(@SuppressWarnings("unused") View v) {
        ClipboardHelper.getInstance().copyText(this.activity.qqNumber);
        Toast.makeText(this.activity.context, "已复制QQ号到剪切板", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
