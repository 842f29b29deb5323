package app.recorder;

import android.view.View;
import android.widget.Toast;

public final class DismissClickListener implements View.OnClickListener {
	public final RecordDialog dialog;

	public DismissClickListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onClick(View view) {
		RecordDialog dialog = this.dialog;
		if (dialog.state == 2) {
			Toast.makeText(dialog.activity, "请先停止录音", Toast.LENGTH_SHORT).show();
			return;
		}
		if (dialog.state == 4) {
			dialog.loopPlayer.stop();
			this.dialog.loopPlayer.reset();
		}

		this.dialog.dismissedByUser = true;
		this.dialog.dismiss();
	}
}
