/*
 * On a long press, copies the feedback screen's WeChat ID to the clipboard through the shared
 * ClipboardHelper and confirms with a short toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;
import com.example.ffmpeg_test.FeedbackActivity;

/**
 * 长按复制微信号到剪贴板
 */
public final class CopyWechatListener implements View.OnLongClickListener {

    public final FeedbackActivity activity;

    public CopyWechatListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardHelper.getInstance().copyText(activity.wechatId);
        Toast.makeText(activity.thisActivity, "已复制微信号到剪切板", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no click handling follows it.
        return true;
    }
}
