/*
 * When the repeat option is off, finds the segment-bar segment holding the wrapped task's index,
 * stores it as the activity's current segment, reapplies segments, then seeks the player to
 * segStart.
 */
package com.example.ffmpeg_test;

public final class DelayedConnectTask implements Runnable {
    public final MainActivity.ConnectTask wrapper;

    @Override
    public final void run() {
        if (!MainActivity.isRepeatChecked(this.wrapper.activity)) {
            this.wrapper.activity.segIndex = this.wrapper.activity.binding.segmentBar.findSegmentAt(this.wrapper.index);
            this.wrapper.activity.applySegments();
            this.wrapper.activity.player.seekTo(this.wrapper.activity.segStart);
        }
    }

    public DelayedConnectTask(MainActivity.ConnectTask wrapper) {
        super();
        this.wrapper = wrapper;
    }
}
