/*
 * A dialog button action: a press only sets the dialog's dismissedByUser flag, and long presses
 * are ignored.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class DialogDismissAction implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    @Override
    public void onPress() {
        dialog.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {
    }

    public DialogDismissAction(BaseDialog dialog) {
        this.dialog = dialog;
    }
}
