package app.recorder;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
	public final ScanFileDialog dialog;

	public DismissDialogListener(ScanFileDialog scan_file_dialog) {
		this.dialog = scan_file_dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
