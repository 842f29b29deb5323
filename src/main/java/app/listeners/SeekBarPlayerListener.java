/*
 * Seeks the shared media player when the user releases the playback seek bar.
 */
package app.listeners;

import android.widget.SeekBar;

import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.R;

public final class SeekBarPlayerListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int id = seekBar.getId();
        int seekBarPlayerId = R.id.seekBar;
        // Only the bar with id seekBar seeks; other bars sharing this listener are ignored, and
        // nothing happens during the drag itself.
        if (id == seekBarPlayerId) {
            MediaPlayerManager.getInstance().seekTo(progress);
        }
    }
}
