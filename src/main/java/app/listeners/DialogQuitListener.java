/*
 * Button callback that only sets its dialog's dismissedByUser flag on a press and ignores long
 * presses.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class DialogQuitListener implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public DialogQuitListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public final void onPress() {
        this.dialog.dismissedByUser = true;
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public final void onLongPress() {
    }
}
