/*
 * On a long press, copies the feedback screen's group number to the clipboard and confirms with a
 * short toast saying it was copied.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.FeedbackActivity;

import app.player.ClipboardHelper;

public final class QqGroupCopyLongClickListener implements View.OnLongClickListener {
    public final FeedbackActivity activity;

    public QqGroupCopyLongClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final boolean onLongClick(View v) {
        ClipboardHelper.getInstance().copy(this.activity.qqGroupNumber);
        Toast.makeText(this.activity.thisActivity, "已复制QQ群号到剪切板", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no click follows when the finger lifts.
        return true;
    }
}
