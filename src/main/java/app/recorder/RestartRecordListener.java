package app.recorder;

import android.content.Intent;
import android.view.View;

public final class RestartRecordListener implements View.OnClickListener {
	public final RecordDialog dialog;

	public RestartRecordListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("ActionRestartRecord");
		this.dialog.getContext().sendBroadcast(intent);

		if (this.dialog.loopPlayer != null) {
			this.dialog.loopPlayer.stop();
			this.dialog.loopPlayer.reset();
		}
		if (this.dialog.segPlayer != null) {
			this.dialog.segPlayer.stop();
			this.dialog.segPlayer.reset();
		}
		this.dialog.dismissedByUser = true;
		this.dialog.dismiss();
	}
}
