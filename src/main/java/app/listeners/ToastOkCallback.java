/*
 * OK button callback that only sets the dialog's dismissedByUser flag to true; long press does
 * nothing.
 */
package app.listeners;

import app.recorder.BaseDialog;

/**
 * 通用"确定"按钮回调
 * 仅关闭对话框
 */
public final class ToastOkCallback implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    public ToastOkCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPress() {
        dialog.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {}
}
