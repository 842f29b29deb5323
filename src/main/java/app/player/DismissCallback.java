/*
 * Dialog button callback whose press only sets the host dialog's dismissedByUser flag; long press
 * does nothing.
 */
package app.player;

import app.recorder.BaseDialog;

public final class DismissCallback implements BaseDialog.ButtonCallback {
    public final BaseDialog host;

    public DismissCallback(BaseDialog host) {
        this.host = host;
    }

    @Override
    public final void onPress() {
        host.dismissedByUser = true;
    }

    @Override
    public final void onLongPress() {

    }
}
