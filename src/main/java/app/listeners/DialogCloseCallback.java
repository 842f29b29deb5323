/*
 * Button callback that marks its dialog as dismissed by the user on a normal press; long presses
 * do nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class DialogCloseCallback implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public DialogCloseCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPress() {
        this.dialog.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {

    }
}
