/*
 * Long-click handler on the about-me screen that copies a fixed group number to the clipboard
 * through ClipboardHelper and confirms with a toast; returning true consumes the long press.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.AboutMeActivity;

import app.player.ClipboardHelper;

public final class QqCopyLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    @Override
    public final boolean onLongClick(View view) {
        ClipboardHelper.getInstance().copy("123456789");
        Toast.makeText(activity.currentActivity, "已复制QQ群号到剪切板", Toast.LENGTH_SHORT).show();
        return true;
    }

    public QqCopyLongClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }
}
