/*
 * Button callback that sets the dialog's dismissedByUser flag on a normal press; a long press does
 * nothing.
 */
package app.recorder;

public final class VipQuitListener implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public VipQuitListener(BaseDialog dialog) {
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
