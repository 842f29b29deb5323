package app.recorder;

import android.app.Activity;
import android.widget.Button;

import com.example.ffmpeg_test.R;

public final class AudioPlayerEngine extends BasePopup {
	public AudioPlayerEngine(Activity activity) {
		super(activity, R.layout.wave_settting);
	}

	public final void bindWaveButtons(WaveSelectListener listener) {
		((Button) this.contentView.findViewById(R.id.btn_show_init_wave))
				.setOnClickListener(new WaveInitClickListener(listener));
		((Button) this.contentView.findViewById(R.id.btn_show_change_wave))
				.setOnClickListener(new WaveChangeClickListener(listener));
	}

	public final void showPopup() {
		showWithDim();
	}

	public interface WaveSelectListener extends WaveSettingPopup.WaveSelectListener {
	}
}
