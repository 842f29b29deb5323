/*
 * Button callback holding one dialog: a press sets that dialog's dismissedByUser flag, and a long
 * press does nothing.
 */
package com.example.ffmpeg_test;

import app.recorder.BaseDialog;

public final class ToastConfirmListenerSL implements BaseDialog.ButtonCallback {

    public final BaseDialog dialog;

    public ToastConfirmListenerSL(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPress() {
        dialog.dismissedByUser = true;
    }

    @Override
    public void onLongPress() {
    }
}
