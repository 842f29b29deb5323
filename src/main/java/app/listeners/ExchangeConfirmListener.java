/*
 * Confirm-button callback for a dialog on the upgrade screen. A press starts the VIP charge flow
 * and then marks the dialog as dismissed by the user. Long presses do nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.UpdateProActivity;

public final class ExchangeConfirmListener implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;
    public final UpdateProActivity activity;

    public ExchangeConfirmListener(UpdateProActivity updateProActivity, BaseDialog baseDialog) {
        this.activity = updateProActivity;
        this.dialog = baseDialog;
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public void onLongPress() {
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public void onPress() {
        UpdateProActivity.startChargeVip(this.activity);
        this.dialog.dismissedByUser = true;
    }
}
