/*
 * Button callback for the settings dialog: a press only marks the dialog as dismissed by the user
 * and does not call dismiss itself.
 */
package com.example.ffmpeg_test;

import app.recorder.BaseDialog;

public final class SettingsDialogCallback implements BaseDialog.ButtonCallback {

    public final BaseDialog dialog;

    public SettingsDialogCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPress() {
        dialog.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {
    }
}
