/*
 * Button callback for a BaseDialog: a press sets the dialog's dismissedByUser flag, and a long
 * press does nothing.
 */
package com.example.ffmpeg_test;

import app.recorder.BaseDialog;

public final class ToastConfirmListener implements BaseDialog.ButtonCallback {
    public final BaseDialog dialog;

    @Override
    public final void onPress() {
        dialog.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {
    }

    public ToastConfirmListener(BaseDialog dialog) {
        this.dialog = dialog;
    }
}
