/*
 * Button callback that, on a press, only marks the given dialog as dismissed by the user. Long
 * presses are ignored.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class QuitDialogListener implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public QuitDialogListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public void onLongPress() {
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public void onPress() {
        this.dialog.dismissedByUser = true;
    }
}
