/*
 * Button callback that marks the parse dialog as dismissed by the user on a normal press; long
 * presses do nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class ParseDialogCloseCallback implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public ParseDialogCloseCallback(BaseDialog d) {
        this.dialog = d;
    }

    @Override
    public void onLongPress() {

    }

    @Override
    public void onPress() {
        dialog.dismissedByUser = true;
    }
}
