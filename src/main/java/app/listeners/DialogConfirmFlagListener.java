/*
 * Marks a dialog as dismissed by the user when its button is pressed; long presses are ignored.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class DialogConfirmFlagListener implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public DialogConfirmFlagListener(BaseDialog baseDialog) {
        this.dialog = baseDialog;
    }

    @Override
    public final void onLongPress() {
    }

    @Override
    public final void onPress() {
        this.dialog.dismissedByUser = true;
    }
}
