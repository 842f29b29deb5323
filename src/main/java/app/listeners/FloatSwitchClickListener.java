/*
 * Handles clicks on the floating-window switch in SettingActivity. It saves the switch state,
 * shows or hides the related seek bar and label, and opens the system overlay-permission screen
 * when the switch is on but that permission is missing.
 */
package app.listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.Util.SeekBarWithText;

public final class FloatSwitchClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final SeekBarWithText seekBar;
    public final TextView label;
    public final Switch switchView;

    public FloatSwitchClickListener(SettingActivity settingActivity, Switch switchR, SeekBarWithText seekBarWithText, TextView textView) {
        this.activity = settingActivity;
        this.switchView = switchR;
        this.seekBar = seekBarWithText;
        this.label = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The switch's state after the click is stored as "1" or "0" under last_background_float.
        this.activity.prefs.setPlayInfoPref("last_background_float", this.switchView.isChecked() ? "1" : "0");
        // 0 and 8 are View.VISIBLE and View.GONE, so both controls follow the switch.
        this.seekBar.setVisibility(this.switchView.isChecked() ? 0 : 8);
        this.label.setVisibility(this.switchView.isChecked() ? 0 : 8);
        if (this.switchView.isChecked() && !Settings.canDrawOverlays(this.activity)) {
            Toast.makeText(this.activity.settingActivity, "请先设置悬浮权限", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
            this.activity.startActivity(intent);
        }
        // This is checked again independently of the branch above. The settings screen finishes
        // whenever overlay permission is already held, whether the switch was just turned on or
        // off.
        if (Settings.canDrawOverlays(this.activity)) {
            this.activity.finish();
        }
    }
}
