package app.recorder;

import android.view.View;

public final class DurationLongClickListener implements View.OnLongClickListener {
	public final RecordDialog dialog;

	public DurationLongClickListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final boolean onLongClick(View view) {

		if (RecordDialog.recordLimit >= 600 * 10000) {
			RecordDialog.recordLimit = 60000;
		} else {
			RecordDialog.recordLimit *= 10;
		}

		this.dialog.timeText.setText(String.format("%.2f s", RecordDialog.recordLimit * 0.001));
		return true;
	}
}
