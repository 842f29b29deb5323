/*
 * Handles a BaseDialog's quit button by marking the dialog as dismissed by the user. When built
 * with a tip runnable, it also clears that runnable's shown flag and has the fragment check expiry
 * again.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class ToastQuitListener implements BaseDialog.ButtonCallback {
    public final ShowVipToastRunnable toast;
    public final BaseDialog dialog;

    public ToastQuitListener(ShowVipToastRunnable toast, BaseDialog dialog) {
        this.toast = toast;
        this.dialog = dialog;
    }

    /**
     * For dialogs with no tip runnable; here onPress only records the dismissal and returns early.
     */
    public ToastQuitListener(BaseDialog baseDialog) {
        this.toast = null;
        this.dialog = baseDialog;
    }

    @Override
    public final void onPress() {
        this.dialog.dismissedByUser = true;
        if (this.toast == null) return;
        this.toast.value[0] = 0;
        this.toast.checker.fragment.checkExpireState();
    }

    @Override
    public final void onLongPress() { }
}
