package app.recorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;

import java.util.HashMap;

import app.listeners.SwitchClickListener;
import app.listeners.TimeDataClickListener;

public class BaseDialog extends Dialog {
	public boolean dismissedByUser = false;
	public Activity activity = null;

	// 静态全局集合：存放已有弹窗的 Activity
	public static HashMap<Activity, Integer> openDialogs = new HashMap<>();

	// 静态判断：指定 Activity 是否已经有弹窗
	public static boolean isShowing(Activity act) {
		return openDialogs.containsKey(act);
	}

	public BaseDialog(Activity act, int contentId, int width, int height, boolean selfClose) {
		super(act, R.style.self_dialog);

		setContentView(contentId);
		this.activity = act;

		if (!BaseDialog.openDialogs.containsKey(act)) {
			BaseDialog.openDialogs.put(act, 1);
		}

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = FileUtils.dp2px(this.activity, width);
		lp.height = FileUtils.dp2px(this.activity, height);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// 未被用户主动关闭时重新显示
				if (selfClose && !dismissedByUser) {
					show();
				} else {
					BaseDialog.openDialogs.remove(act);
				}
			}
		});
	}

	public final void bindButton(int id, ButtonCallback btn_callback) {
		View view = this.findViewById(id);
		if (view != null) {
			view.setOnClickListener(new SwitchClickListener(this, btn_callback, 2));
			view.setOnLongClickListener(new ActionLongClickListener(btn_callback, 0));
		}
	}

	public final void bindButtonAlt(int id, ButtonCallback btn_callback) {
		View view = this.findViewById(id);
		if (view != null) {
			view.setOnClickListener(new TimeDataClickListener(btn_callback, 3));
			view.setOnLongClickListener(new ActionLongClickListener(btn_callback, 1));
		}
	}

	public interface ButtonCallback {
		void onPress();

		void onLongPress();
	}

	public final void showAtBottom() {
		super.show();
		this.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
}
