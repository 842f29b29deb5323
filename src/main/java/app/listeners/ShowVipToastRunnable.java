/*
 * Shows a VIP network-tip dialog from the fragment's activity. The one-element array is a flag
 * shared with the checker thread and with both button listeners: this runnable sets it to 1 once
 * the dialog is shown, and the OK and quit listeners reset it to 0 so that a later check can show
 * the dialog again.
 */
package app.listeners;

import android.widget.TextView;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.R;

public final class ShowVipToastRunnable implements Runnable {
    public final VipCheckRunnable checker;
    public final int[] value;

    public ShowVipToastRunnable(VipCheckRunnable checker, int[] value) {
        this.checker = checker;
        this.value = value;
    }

    @Override
    public final void run() {
        // A dialog is already open, so later checks return here instead of stacking more dialogs.
        if (this.value[0] == 1)
            return;
        BaseDialog dialog = new BaseDialog(this.checker.fragment.getActivity(), R.layout.vip_tip_toast, 300, 180, true);
        TextView contentView = (TextView)dialog.findViewById(R.id.ToastContent);
        if (contentView != null)
            contentView.setText("提示");
        TextView subView = (TextView)dialog.findViewById(R.id.ToastContentSub);
        if (subView != null)
            subView.setText("您已断开网络或者网络不佳，app需要联网判断vip");
        TextView okView = (TextView)dialog.findViewById(R.id.toast_ok);
        if (okView != null)
            okView.setText("确定");
        dialog.bindButton(R.id.toast_ok, new ToastOkListener(this, dialog));
        dialog.bindButton(R.id.toast_quit, new ToastQuitListener(this, dialog));
        dialog.show();
        // The flag is set only after show(), so every earlier null check on the views still leads
        // to a displayed dialog.
        this.value[0] = 1;
    }
}
