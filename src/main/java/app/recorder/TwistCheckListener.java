package app.recorder;

import android.view.View;
import android.widget.CompoundButton;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class TwistCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final RecordDialog dialog;

	public TwistCheckListener(RecordDialog record_dialog) {
		this.dialog = record_dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compound_button, boolean checked) {
		this.dialog.setPlaybackUi(checked);
		this.dialog.playButton.setVisibility(checked ? View.GONE : View.VISIBLE);
		this.dialog.playSrcButton.setVisibility(checked ? View.GONE : View.VISIBLE);
		RecordDialog dialog = this.dialog;
		if (checked) {
			dialog.startSegPlayback();
		} else {
			// 停止分段播放
			if (dialog.segMode && dialog.segPlayer != null) {
				this.dialog.segPlayer.stop();
				this.dialog.segPlayer.reset();
			}
			this.dialog.segMode = false;
		}

		// 保存选择配置
		PlayDataManager.getInstance().setConfig("last_record_play_twist", checked ? "1" : "0");
	}
}
