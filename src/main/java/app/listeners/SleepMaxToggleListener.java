/*
 * Click listener behind the play-settings dialog's sleep-more switch: the switch state after the
 * click sets the sleep-span bar's max.
 */
package app.listeners;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

/**
 * Toggles the sleep-span max between 30 and 300 seconds.
 */
public final class SleepMaxToggleListener implements View.OnClickListener {

    public final Switch maxSwitch;
    public final SeekBar seekBar;

    public SleepMaxToggleListener(Switch maxSwitch, SeekBar seekBar) {
        this.maxSwitch = maxSwitch;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        // The Switch has already toggled when onClick runs, so isChecked() gives the new state.
        if (this.maxSwitch.isChecked()) {
            this.seekBar.setMax(300);
        } else {
            this.seekBar.setMax(30);
        }
    }
}
