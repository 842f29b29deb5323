/*
 * Turns touch gestures on the player into playback actions. A drag previews a seek amount in a
 * message bar, and releasing the press applies it. A long press toggles play and pause, and a
 * click shows or hides the control overlay. The pending seek offset is shared with the activity
 * through unusedCounter, which onDrag writes and onPressState consumes.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.MainActivity;
import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.TouchGestureListener;
import com.example.ffmpeg_test.Util.FileUtils;

import app.player.MessageBar;

/**
 * Listener to handle play/pause/seek gestures on the player.
 */
public final class PlayerControlListener implements TouchGestureListener.GestureCallback {
    public final MainActivity activity;

    public PlayerControlListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDrag(int offset, int value) {
        // Offsets under one second after scaling clear the pending seek and show nothing; for
        // example 99 gives 990/1000 = 0, and -99 also truncates to 0.
        if (offset * 10 / 1000 == 0) {
            this.activity.unusedCounter = 0;
            return false;
        }
        this.activity.unusedCounter = offset;
        String str;
        if (offset < 0) {
            // The offset is scaled by 10 into milliseconds and shown in whole seconds; for example
            // -250 gives 2500/1000 = 2 seconds back.
            str = new StringBuilder("快退: ")
                    .append(this.activity.unusedCounter * -10 / 1000)
                    .append("秒")
                    .toString() + "\n";
        } else {
            str = new StringBuilder("快进: ")
                    .append(this.activity.unusedCounter * 10 / 1000)
                    .append("秒")
                    .toString() + "\n";
        }
        // The second line of the message previews the target time, which is the current position
        // plus offset*10.
        str = new StringBuilder(str)
                .append(String.format("%s", new Object[] { FileUtils.formatTime(this.activity.player.getPosition() + this.activity.unusedCounter * 10, 0) }))
                .toString();
        MessageBar.make(this.activity, this.activity.binding.messageAnchor).show(str, 2000);
        return false;
    }

    @Override
    public final void onLongPress() {
        if (this.activity.player.isPlayingOrStarted()) {
            this.activity.pausePlayback();
        } else {
            MainActivity.requestPlay(this.activity);
        }
    }

    @Override
    public final void onClick() {
        if (this.activity.binding.controlOverlay.getVisibility() == View.INVISIBLE) {
            this.activity.binding.controlOverlay.setVisibility(View.VISIBLE);
            this.activity.unusedTime = System.currentTimeMillis();
            // The overlay is shown now and HideViewRunnable is posted for 2000 ms later;
            // unusedTime records when it was shown.
            this.activity.uiHandler.postDelayed(new HideViewRunnable(this), 2000L);
        } else {
            this.activity.binding.controlOverlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final boolean onPressState(int state) {
        // State 1 commits the pending offset once and then clears it, so a repeated state 1 does
        // not seek again.
        if (state == 1 && this.activity.unusedCounter != 0) {
            MediaPlayerManager.getInstance().seekBy(this.activity.unusedCounter * 10);
            this.activity.unusedCounter = 0;
        }
        return true;
    }
}
