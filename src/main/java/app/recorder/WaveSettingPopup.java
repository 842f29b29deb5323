package app.recorder;

import android.app.Activity;
import android.widget.Button;

import com.example.ffmpeg_test.R;

public final class WaveSettingPopup extends BasePopup {
	public WaveSettingPopup(Activity activity) {
		super(activity, R.layout.wave_settting);
	}

	public final void bindWaveButtons(WaveSelectListener listener) {
		((Button) this.contentView.findViewById(R.id.btn_show_init_wave))
				.setOnClickListener(new WaveInitClickListener(listener));
		((Button) this.contentView.findViewById(R.id.btn_show_change_wave))
				.setOnClickListener(new WaveChangeClickListener(listener));
	}

	// 回调接口（选择样式：0=初始，1=变换）
	public interface WaveSelectListener {
		void onWaveSelected(int index);
	}
}
