/*
 * Gesture callbacks for the home player: horizontal drags preview a seek offset in a message bar,
 * and onPressState with state 1 applies it. The pending offset lives in fragment.lastPosition2,
 * written by onDrag and then used and cleared by onPressState, so a drag must come before the
 * press state that applies it. Taps toggle the control panel, and long presses either save
 * playback state or start playback, depending on whether the player is playing.
 */
package app.listeners;

import android.view.View;

import app.player.MessageBar;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.TouchGestureListener;

public final class HomePlayerControlListener implements TouchGestureListener.GestureCallback {
    public final HomeFragment fragment;

    public HomePlayerControlListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onDrag(int xDistance, int yDistance) {
        // Integer division truncates toward zero, so drags shorter than 100 units in either
        // direction count as no seek and clear any pending offset.
        if (xDistance * 10 / 1000 == 0) {
            fragment.lastPosition2 = 0;
            return false;
        }

        int duration = 2000;
        fragment.lastPosition2 = xDistance;

        // The offset is xDistance*10: a drag of 250 gives 2500 and shows 2 seconds forward, while
        // -250 shows 2 seconds back.
        String msg = "快进: " + (fragment.lastPosition2 * 10) / 1000 + "秒";
        if (xDistance < 0) {
            msg = "快退: " + (-fragment.lastPosition2 * 10) / 1000 + "秒";
        }

        int currentPos = fragment.player.getPosition();

        msg += "\n" + String.format("%s", FileUtils
                .formatTime(fragment.lastPosition2 * 10 + currentPos, 0));

        MessageBar.make(fragment.getActivity(),
                         fragment.binding.playerContainer)
                .show(msg, duration);
        return false;
    }

    @Override
    public final void onLongPress() {
        if (fragment.player.isPlayingOrStarted()) {
            fragment.savePlaybackState();
        } else {
            fragment.startPlaybackDelayed(0);
        }
    }

    @Override
    public final void onClick() {
        if (fragment.binding.controlPanel.getVisibility() ==
                4) {
            fragment.binding.controlPanel.setVisibility(View.VISIBLE);

            fragment.lastTickTime = System.currentTimeMillis();
            fragment.handler.postDelayed(new  PanelTimeoutTask(this),
                                         2000L);
        } else {
            fragment.binding.controlPanel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final boolean onPressState(int pressState) {
        // The seek uses the same xDistance*10 offset previewed in onDrag, and clearing it stops a
        // repeat seek on the next call.
        if (pressState == 1 && fragment.lastPosition2 != 0) {
            MediaPlayerManager.getInstance().seekBy(
                                              fragment.lastPosition2 *
                                                              10);
            fragment.lastPosition2 = 0;
            return false;
        }
        return true;
    }
}
