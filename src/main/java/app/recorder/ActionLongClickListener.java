package app.recorder;

import android.view.View;

public final class ActionLongClickListener implements View.OnLongClickListener {
	public final int mode;
	public final BaseDialog.ButtonCallback listener;

	public ActionLongClickListener(BaseDialog.ButtonCallback btn_callback, int mode) {
		this.mode = mode;
		this.listener = btn_callback;
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (mode) {
			case 0:
				BaseDialog.ButtonCallback callback = listener;
				if (callback != null) {
					callback.onLongPress();
				}
				return false;
			default:
				BaseDialog.ButtonCallback callback2 = listener;
				if (callback2 != null) {
					callback2.onLongPress();
				}
				return true;
		}
	}
}
