/*
 * Turns touch gestures on the landscape player into playback actions. A drag stores an offset in
 * activity.spare and previews it in a message bar; a later press state of 1 seeks by that offset
 * and clears it. A tap toggles three panels while the switch is checked, and a long press sends a
 * play-control broadcast.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.MainLandActivity;
import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.TouchGestureListener.GestureCallback;

import app.player.MessageBar;

public final class MainLandPlayerListener implements GestureCallback {
    public final Switch switchView;
    public final View footer;
    public final View controls;
    public final View header;

    public final MainLandActivity activity;

    @Override
    public final boolean onDrag(int distance, int direction) {
        // Integer division truncates, so any drag under 100 units either way rounds to zero
        // seconds; spare is cleared so a later press commits nothing.
        if (distance * 10 / 1000 == 0) {
            activity.spare = 0;
            return false;
        }
        activity.spare = distance;

        String msg = new StringBuilder("快进: ").append(activity.spare * 10 / 1000).append("秒") .toString();
        // Example: distance -350 gives -3500/1000 = -3, so the rewind label negates it to show 3秒.
        if (distance < 0) {
            msg = new StringBuilder("快退: ").append(activity.spare * -10 / 1000).append("秒") .toString();
        }

        StringBuilder builder = new StringBuilder(msg + "\n");
        Object[] args = new Object[1];
        int position = MediaPlayerManager.getInstance().getPosition();
        // The previewed target is the current position plus spare*10, the same offset seekBy
        // applies later.
        args[0] = FileUtils.formatTime(activity.spare * 10 + position, 0);
        msg = builder.append(String.format("%s", args)).toString();
        MessageBar.make(this.activity, this.activity.toastView).show(msg, 2000);
        return false;
    }

    @Override
    public final void onClick() {
        if (!switchView.isChecked()) {
            return;
        }

        // Showing stamps lastTime and queues PanelAutoHideTask after 5000 ms; hiding queues
        // nothing.
        if (header.getVisibility() == View.INVISIBLE) {
            header.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            controls.setVisibility(View.VISIBLE);
            activity.lastTime = System.currentTimeMillis();
            activity.handler.postDelayed(new PanelAutoHideTask(this), 5000);
        } else {
            header.setVisibility(View.INVISIBLE);
            footer.setVisibility(View.INVISIBLE);
            controls.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onLongPress() {
        Intent it = new Intent("PlayCtrolPlay");
        activity.sendBroadcast(it);
    }

    @Override
    public final boolean onPressState(int state) {
        // Seeks only for state 1 with a nonzero spare; resetting spare stops a repeat seek on the
        // next press.
        if (!(state != 1 || activity.spare == 0)) {
            MediaPlayerManager.getInstance().seekBy(activity.spare * 10);
            activity.spare = 0;
        }
        return true;
    }

    public MainLandPlayerListener(MainLandActivity activity, Switch switchView, View header, View footer, View controls) {
        this.activity = activity;
        this.switchView = switchView;
        this.header = header;
        this.footer = footer;
        this.controls = controls;
    }
}
