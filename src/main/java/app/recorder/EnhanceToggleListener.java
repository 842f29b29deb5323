/*
 * Turns loudness boost on or off when the enhance switch changes, then saves the choice as "1" or
 * "0" under last_record_enhance.
 */
package app.recorder;

import android.widget.CompoundButton;

import com.example.ffmpeg_test.Util.PlayDataManager;

/**
 * 声音增强开关监听器
 */
public final class EnhanceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RecordDialog host;

    public EnhanceToggleListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no enhancer on the host, only the preference is saved.
        if (host.loudnessEnhancer != null) {
            try {
                host.loudnessEnhancer.setEnabled(isChecked);
                // The gain is set to 3000 when on and 0 when off.
                host.loudnessEnhancer.setTargetGain(isChecked ? 3000 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PlayDataManager.getInstance().setConfig("last_record_enhance", "" + (isChecked ? 1 : 0));
    }
}
