package app.recorder;

import android.view.View;

public final class RecordActionClickListener implements View.OnClickListener {
	public final RecordDialog dialog;

	public RecordActionClickListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onClick(View view) {
		RecordDialog dialog = this.dialog;
		if (dialog.state == 3) {
			dialog.startPlayback();
			return;
		}
		if (dialog.state == 4) {
			dialog.stopPlayback();
		}
	}
}
