/*
 * Click handler in settings that stores "0" under last_net_url_type and shows the internal-network
 * label; the value is saved as a string, not an int.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.SettingActivity;

public final class NetModeClickListener implements View.OnClickListener {
    public final TextView textView;
    public final SettingActivity activity;

    @Override
    public final void onClick(View view) {
        activity.prefs.setConfig("last_net_url_type", "0");
        textView.setText("已选内网");
    }

    public NetModeClickListener(SettingActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }
}
