package com.example.ffmpeg_test;

import recorder.PlayerController;

public final class SettingsDialogCallback implements PlayerController.ButtonCallback {

    public final PlayerController dialog;

    public SettingsDialogCallback(PlayerController dialog) {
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
