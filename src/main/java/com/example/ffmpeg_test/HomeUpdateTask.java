/*
 * Runs on the UI thread after LoadWaveTask has filled the waveform. It first sets the fragment's
 * abIndex, then seeks the player, unless the seek panel is shown or the callback mode is 2. The
 * seek goes to the value from restoreAbRange in album A-B playback, and to repeatStart otherwise.
 */
package com.example.ffmpeg_test;

public final class HomeUpdateTask implements Runnable {
    public final HomeFragment.HomeCallback host;

    public HomeUpdateTask(HomeFragment.HomeCallback h) { host = h; }

    @Override
    public final void run() {
        if (host.fragment.isSeekPanelMode()) {
            return;
        }
        // In play mode 2 with abState 1, the index is pinned to 0 instead of being looked up from
        // host.position.
        if (host.fragment.playMode == 2 && host.fragment.abState == 1) {
            host.fragment.abIndex = 0;
        } else {
            host.fragment.abIndex = host.fragment.binding.waveView.findSegmentAt(host.position);
        }
        // Mode 2 only refreshes abIndex and never seeks.
        if (host.mode == 2)
            return;

        if (host.fragment.albumMode2 && host.fragment.playMode == 2 && host.fragment.abState == 1) { //播放状态ab模式
            if (host.fragment.segments != null && host.fragment.segments.size() > 0) {
                // Whatever restoreAbRange returns is used directly as the seek position.
                int abIndex = host.fragment.restoreAbRange();
                host.fragment.player.seekTo(abIndex);
                return;
            }
        }
        // Reached also in the album A-B state when segments is empty. selectSegment runs before
        // repeatStart is read.
        host.fragment.selectSegment();
        host.fragment.player.seekTo(host.fragment.repeatStart);
    }
}
