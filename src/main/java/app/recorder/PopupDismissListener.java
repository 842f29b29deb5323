package app.recorder;

import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
	public final BasePopup popup;

	public PopupDismissListener(BasePopup base_popup) {
		this.popup = base_popup;
	}

	@Override
	public final void onDismiss() {
		BasePopup basePopup = this.popup;
		WindowManager.LayoutParams windowParams = basePopup.windowParams;
		windowParams.alpha = 1.0f;
		basePopup.activity.getWindow().setAttributes(basePopup.windowParams);
	}
}
