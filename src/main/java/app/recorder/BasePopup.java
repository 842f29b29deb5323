package app.recorder;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.ffmpeg_test.Util.FileUtils;

public class BasePopup extends PopupWindow {
	public Activity activity = null;
	public WindowManager.LayoutParams windowParams = null;
	public View contentView = null;

	public BasePopup(Activity activity, int layout_id) {
		super(activity);
		this.activity = activity;
		this.windowParams = activity.getWindow().getAttributes();
		this.contentView = View.inflate(this.activity, layout_id, null);
		this.setContentView(this.contentView);
		this.setWidth(-1);
		this.setHeight(-1);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00E0F0E0));
		this.setOnDismissListener(new PopupDismissListener(this));
	}

	public final void setSize(float dp_width, float dp_height) {
		if (dp_width > 0) {
			setWidth((int)FileUtils.dp2px(activity, dp_width));
		}
		if (dp_height > 0) {
			setHeight((int)FileUtils.dp2px(activity, dp_height));
		}
	}

	public final void showWithDim() {
		this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		windowParams.alpha = 0.8f;
		activity.getWindow().setAttributes(windowParams);
	}

	@Override
	public final View getContentView() {
		return this.contentView;
	}
}
