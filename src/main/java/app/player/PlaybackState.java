/*
 * Lazily created process-wide holder for recording state: the recording and busy flags, the
 * MediaRecorder and the output file path. Every caller of getInstance shares the same fields.
 */
package app.player;

import android.media.MediaRecorder;

public final class PlaybackState {

    public static PlaybackState getInstance() {
        if (PlaybackState.instance == null) {
            PlaybackState.instance = new PlaybackState();
        }
        return PlaybackState.instance;
    }

    public static PlaybackState instance;

    public boolean recording = false;
    public boolean busy = false;
    public MediaRecorder recorder;
    public String filePath;
}
