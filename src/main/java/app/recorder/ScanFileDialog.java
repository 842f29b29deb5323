package app.recorder;

import android.app.Activity;
import android.view.View;

import com.example.ffmpeg_test.R;

public final class ScanFileDialog extends BaseDialog {
	public ScanFileDialog(Activity activity) {
		super(activity, R.layout.select_scan_file_dialog, 320, 350, true);
		this.setOnDismissListener(new NoOpDismissListener());

		View quitButton = this.findViewById(R.id.btn_dlg_quit);
		if (quitButton != null) {
			quitButton.setOnClickListener(new DismissDialogListener(this));
		}
	}
}
