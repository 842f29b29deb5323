/*
 * Long-press handler for the about screen: copies the activity's userId through the shared
 * ClipboardHelper and shows a short confirmation toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;

import com.example.ffmpeg_test.AboutMeActivity;

public final class AboutCopyLongClick implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    @Override
    public boolean onLongClick(View view) {
        ClipboardHelper.getInstance()
                .copy(activity.userId);
        Toast.makeText(activity.currentActivity,
                       "已复制序列号到剪切板", Toast.LENGTH_SHORT)
                .show();
        // True consumes the long press, so the view handles it no further.
        return true;
    }
    public AboutCopyLongClick(AboutMeActivity activity) {
        this.activity = activity;
    }
}
