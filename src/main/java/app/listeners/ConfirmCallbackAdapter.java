/*
 * Marks the target dialog as dismissed by the user on a normal press. A long press changes
 * nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class ConfirmCallbackAdapter implements BaseDialog.ButtonCallback {
    public final BaseDialog target;
    public ConfirmCallbackAdapter(BaseDialog target){this.target = target;}

    @Override
    public void onPress() {
        target.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {

    }
}
