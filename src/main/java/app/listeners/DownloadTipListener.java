/*
 * On click, builds a tip dialog from the common tip layout and fills its text from a formatted
 * string resource. It wires the OK and quit buttons to callbacks, then shows the dialog.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.recorder.BaseDialog;
import app.player.BaseActivity;
import com.example.ffmpeg_test.OnlineFileActivity;
import com.example.ffmpeg_test.R;

/**
 * 下载文件提示监听器
 */
public final class DownloadTipListener implements View.OnClickListener {

    public final OnlineFileActivity activity;

    public DownloadTipListener(OnlineFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Object lock = BaseDialog.openDialogs;

        // 创建对话框
        BaseActivity host = activity.thisActivity;
        BaseDialog dialog = new BaseDialog(host, R.layout.common_tip_toast, 320, 280, true);

        // 设置提示文案
        TextView tipText = dialog.findViewById(R.id.ToastContentSub);
        // The format receives the fixed value 10 and the activity's currentIndex as its two
        // arguments, in that order.
        String fmt = activity.getResources().getString(
                R.string.download_tip, 10, activity.currentIndex);
        tipText.setText(fmt);

        // 绑定按钮
        dialog.bindButton(R.id.toast_ok, new ToastOkCallback(dialog));
        dialog.bindButton(R.id.toast_quit, new ToastQuitCallback(dialog));

        dialog.show();
    }
}
