/*
 * Callback for the tip dialog's quit button: a press sets the dialog's dismissedByUser flag, and
 * long presses are ignored.
 */
package app.listeners;

import app.recorder.BaseDialog;

public final class VipTipQuitListener implements BaseDialog.ButtonCallback {
  public final BaseDialog dialog;
  @Override public final void onPress() {
    dialog.dismissedByUser = true;
  }
  @Override public final void onLongPress() {
  }
  public VipTipQuitListener(BaseDialog dialog) {
    this.dialog = dialog;
  }
}
