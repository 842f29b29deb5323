/*
 * On the dialog's press, starts the VIP charge flow of the upgrade screen and then marks the
 * dialog as dismissed by the user; long presses do nothing.
 */
package app.listeners;

import com.example.ffmpeg_test.UpdateProActivity;

import app.recorder.BaseDialog;

public final class UpdateProDialogListener implements BaseDialog.ButtonCallback {
    public final UpdateProActivity activity;
    public final BaseDialog dialog;

    public UpdateProDialogListener(
            UpdateProActivity updateProActivity, BaseDialog baseDialog) {
        this.activity = updateProActivity;
        this.dialog = baseDialog;
    }

    @Override
    public final void onLongPress() {}

    @Override
    public final void onPress() {
        // The charge flow is started before the dismissed flag is set.
        UpdateProActivity.startChargeVipZfb(this.activity);
        this.dialog.dismissedByUser = true;
    }
}
