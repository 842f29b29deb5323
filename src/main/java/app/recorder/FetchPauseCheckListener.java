package app.recorder;

import android.widget.CompoundButton;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class FetchPauseCheckListener implements CompoundButton.OnCheckedChangeListener {
	@Override
	public final void onCheckedChanged(CompoundButton compound_button, boolean checked) {
		PlayDataManager.getInstance().setPlayInfoPref("last_fetch_word_pause", checked ? "1" : "0");
	}
}
