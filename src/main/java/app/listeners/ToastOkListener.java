/*
 * Handles the OK button of the VIP tip dialog. It marks the dialog as dismissed by the user,
 * clears the shared shown flag, and asks the fragment to check expiry again.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class ToastOkListener implements BaseDialog.ButtonCallback {
    public final ShowVipToastRunnable toast;
    public final BaseDialog dialog;

    public ToastOkListener(ShowVipToastRunnable toast, BaseDialog dialog) {
        this.toast = toast;
        this.dialog = dialog;
    }

    @Override
    public final void onPress() {
        this.dialog.dismissedByUser = true;
        this.toast.value[0] = 0;
        this.toast.checker.fragment.checkExpireState();
    }

    @Override
    public final void onLongPress() { }
}
