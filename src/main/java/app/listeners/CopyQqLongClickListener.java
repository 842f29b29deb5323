/*
 * Copies a hard-coded account number to the clipboard on long click, through the shared
 * ClipboardHelper instance, then confirms with a toast on the activity's currentActivity.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;
import com.example.ffmpeg_test.AboutMeActivity;

/** Long-click on QQ number — copy to clipboard. */
public final class CopyQqLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    public CopyQqLongClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        ClipboardHelper.getInstance().copy("10001000");
        Toast.makeText(activity.currentActivity, "已复制QQ号到剪切板", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
