package app.recorder;

import android.view.View;

public final class WaveInitClickListener implements View.OnClickListener {
	public final WaveSettingPopup.WaveSelectListener listener;// 点击回调

	public WaveInitClickListener(WaveSettingPopup.WaveSelectListener WaveSelectListener) {
		this.listener = WaveSelectListener;
	}

	@Override
	public final void onClick(View view) {
		if (this.listener != null) {
			this.listener.onWaveSelected(0);
		}
	}
}
