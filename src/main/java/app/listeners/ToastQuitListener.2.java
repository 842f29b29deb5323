package app.listeners;

import app.recorder.BaseDialog;

public final class ToastQuitListener implements BaseDialog.ButtonCallback {
    public final BaseDialog baseDialog;

    public ToastQuitListener(BaseDialog baseDialog) {
        this.baseDialog = baseDialog;
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public void onLongPress() {
    }

    @Override // app.recorder.BaseDialog.ButtonCallback
    public void onPress() {
        this.baseDialog.dismissedByUser = true;
    }
}
