/*
 * Dialog button callback: a press marks the given BaseDialog as dismissed by the user through its
 * public flag, and a long press does nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;

/**
 * ButtonCallback that sets dismissedByUser=true on press.
 */
public final class ActionDialogCloseListener implements BaseDialog.ButtonCallback {

    public final BaseDialog dialog;

    public ActionDialogCloseListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPress() {
        this.dialog.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {
    }
}
