package app.recorder;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.VoiceLineView;

import app.player.PlaybackState;

public final class PlayClickListener implements View.OnClickListener {
	public final RecordDialog dialog;

	public PlayClickListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onClick(View view) {
		RecordDialog dialog = this.dialog;
		if (dialog.state != 1 || PlaybackState.getInstance().busy) {
			RecordDialog dialog2 = this.dialog;
			if (dialog2.state == 2) {
				RecordDialog.stopRecording(dialog2);
				return;
			}
			return;
		}

		if (dialog.playSrcCheck.isChecked() && MediaPlayerManager.getInstance().isPlayingOrStarted()) {
			Intent intent = new Intent("PlayCtrolPlay");
			this.dialog.activity.sendBroadcast(intent);
			this.dialog.mH.postDelayed(new Runnable() {
				@Override
				public final void run() {
					VoiceLineView voiceLineView = RecordDialog.voiceLine;
					PlayClickListener.this.dialog.startRecording();
				}
			}, 500L);
		} else {
			this.dialog.startRecording();
		}
	}
}
