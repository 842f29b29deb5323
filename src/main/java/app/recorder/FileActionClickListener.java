package app.recorder;

import android.view.View;

public final class FileActionClickListener implements View.OnClickListener {
	public final RecordDialog dialog;

	public FileActionClickListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onClick(View view) {
		RecordDialog.restartSegPlayback(this.dialog);
	}
}
