/*
 * On click, stores "1" as the last_net_url_type setting and shows a fixed selection label in the
 * given TextView.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.SettingActivity;

public final class ForeignNetClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final TextView view;

    public ForeignNetClickListener(SettingActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The value is saved as the string "1", so readers of this key compare text.
        this.activity.prefs.setConfig("last_net_url_type", "1");
        TextView textView = this.view;
        String text = "已选外网";
        textView.setText(text);
    }
}
