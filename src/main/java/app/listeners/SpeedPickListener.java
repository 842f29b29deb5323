/*
 * Sends a picked playback speed as an integer in a change_speed_action broadcast, unless the
 * landscape activity is marked expired.
 */
package app.listeners;

import android.content.Intent;

import com.example.ffmpeg_test.MainLandActivity;
import com.example.ffmpeg_test.Util.PickerView;

public final class SpeedPickListener implements PickerView.PickListener {
    public final MainLandActivity activity;

    public SpeedPickListener(MainLandActivity mainLandActivity) {
        this.activity = mainLandActivity;
    }

    @Override // com.example.ffmpeg_test.Util.PickerView.PickListener
    public final void onSelect(String str) {
        if (this.activity.expired) {
            return;
        }
        Intent intent = new Intent("change_speed_action");
        // Integer.parseInt throws NumberFormatException on non-integer text, so picker values must
        // be plain integers.
        intent.putExtra("setting_speed", Integer.parseInt(str));
        this.activity.sendBroadcast(intent);
    }
}
