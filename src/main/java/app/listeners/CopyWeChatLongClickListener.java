/*
 * Handles a long press in AboutMeActivity by copying a fixed account id to the clipboard through
 * ClipboardHelper's shared instance, then showing a confirmation toast on the activity's
 * currentActivity context.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;

import com.example.ffmpeg_test.AboutMeActivity;

public final class CopyWeChatLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    public CopyWeChatLongClickListener(AboutMeActivity aboutMeActivity) {
        this.activity = aboutMeActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ClipboardHelper.getInstance().copyText("wechat_demo01");
        Toast.makeText(this.activity.currentActivity, "已复制微信号到剪切板", Toast.LENGTH_SHORT).show();
        // Returning true marks the long press as consumed.
        return true;
    }
}
