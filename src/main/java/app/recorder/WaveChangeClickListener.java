package app.recorder;

import android.view.View;

public final class WaveChangeClickListener implements View.OnClickListener {
	public final WaveSettingPopup.WaveSelectListener listener;// 点击回调

	public WaveChangeClickListener(WaveSettingPopup.WaveSelectListener WaveSelectListener) {
		this.listener = WaveSelectListener;
	}

	@Override
	public final void onClick(View view) {
		if (this.listener != null) {
			this.listener.onWaveSelected(1); // 1 = 变换
		}
	}
}
