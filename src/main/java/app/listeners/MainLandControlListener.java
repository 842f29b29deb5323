/*
 * One class serves several landscape-player buttons, choosing its action from the type fixed at
 * construction. The finish case marks the activity stopped before finishing it. The seek cases
 * move playback through the MediaPlayerManager singleton, then show a MessageBar on the activity's
 * toastView for 2000 ms with the step and the target time.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.player.MessageBar;
import com.example.ffmpeg_test.MainLandActivity;
import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.FileUtils;

import java.util.Objects;

/**
 * Click handler for the MainLandActivity control buttons.
 * type: 0=finish the activity, 1 and 2=send PlayCtrolPlay,
 *       3=rewind 5s, any other=forward 5s.
 */
public final class MainLandControlListener implements View.OnClickListener {
    public final MainLandActivity activity;
    public final int type;

    public MainLandControlListener(MainLandActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MainLandActivity activity = this.activity;
        int type = this.type;

        switch (type) {
            case 0:
                activity.stopped = true;
                activity.finish();
                return;

            case 1:
                int ctrlPrev = MainLandActivity.resumePlay;
                Objects.requireNonNull(activity);
                // Cases 1 and 2 send the identical PlayCtrolPlay intent, so whatever receives it
                // cannot tell which button was pressed.
                activity.sendBroadcast(new Intent("PlayCtrolPlay"));
                return;

            case 2:
                int ctrlPause = MainLandActivity.resumePlay;
                Objects.requireNonNull(activity);
                activity.sendBroadcast(new Intent("PlayCtrolPlay"));
                return;

            case 3:
                // rewind 5s
            {
                int ctrlRewind = MainLandActivity.resumePlay;
                Objects.requireNonNull(activity);
                MediaPlayerManager manager = MediaPlayerManager.getInstance();
                int forwardMs = 5000;
                // Negating the step lets the same seekBy call move backwards by 5000 ms.
                int backMs = 0 - forwardMs;
                manager.seekBy(backMs);

                // The displayed time is getPosition() plus the step, computed after the seek. For
                // example, a position of 60000 passes 55000 to FileUtils.formatTime, with 0 as its
                // second argument.
                String msg = "快退: 5秒\n" + String.format("%s",
                        FileUtils.formatTime(MediaPlayerManager.getInstance().getPosition() + backMs, 0));
                MessageBar.make(activity, activity.toastView).show(msg, 2000);
                return;
            }

            default:
                // forward 5s
            {
                int ctrlForward = MainLandActivity.resumePlay;
                Objects.requireNonNull(activity);
                MediaPlayerManager manager = MediaPlayerManager.getInstance();
                int forwardMs = 5000;
                manager.seekBy(forwardMs);

                // Mirrors the rewind text with +5000, so a position of 60000 formats 65000.
                String msg = "快进: 5秒\n" + String.format("%s",
                        FileUtils.formatTime(MediaPlayerManager.getInstance().getPosition() + forwardMs, 0));
                MessageBar.make(activity, activity.toastView).show(msg, 2000);
                return;
            }
        }
    }
}
