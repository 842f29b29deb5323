package app.recorder;

import android.content.Intent;
import android.view.View;

public final class PrevClickListener implements View.OnClickListener {
	public final RecordDialog dialog;

	public PrevClickListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent("PlayCtrolPrev");
		this.dialog.activity.sendBroadcast(intent);
	}
}
