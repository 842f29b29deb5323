/*
 * A dialog button action: a press sets the bound dialog's dismissedByUser flag and a long press
 * does nothing. VipCrackLongClick binds it to its dialog's quit button.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class DismissDialogAction implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    @Override
    public final void onPress() { // app.recorder.BaseDialog.ButtonCallback

        dialog.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() { // app.recorder.BaseDialog.ButtonCallback
    }

    public DismissDialogAction(BaseDialog dialog) {
        this.dialog = dialog;
    }

}
