/*
 * Wraps one MediaPlayer and a LoudnessEnhancer tied to its audio session, and keeps a coarse
 * playerState that guards reset, setDataSource and prepare. Callers take the shared instance from
 * getInstance, then call reset (or recreatePlayer), setDataSource, prepare and start. release
 * drops the player and clears the instance, so the next getInstance builds a fresh one. Speed and
 * pitch are kept as percentages, clamped and pushed into PlaybackParams; updateLoop runs a
 * wall-clock timer, and player callbacks go to a PlayerListener.
 */
package com.example.ffmpeg_test;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.LoudnessEnhancer;
import android.util.Log;
import android.view.SurfaceHolder;

public final class MediaPlayerManager {
    public static MediaPlayerManager instance;
    public LoudnessEnhancer loudnessEnhancer;
    public MediaPlayer mediaPlayer;
    // 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 released, 8 completed
    public int playerState = 6;
    public int speedPercent = 100;
    public int pitchPercent = 100;
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * Wall-clock deadline in milliseconds, set by updateLoop; loopState -1 means no period is
     * armed and 1 means one is, while loopDuration 0 turns the timer off.
     */
    public long loopEndTime = 0;
    public int loopState = -1;
    public int loopDuration = 0;

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public MediaPlayerManager() {
        this.mediaPlayer = new MediaPlayer();
        // The enhancer is bound to this player's audio session id, so it has to be rebuilt
        // whenever the player is replaced, as recreatePlayer does.
        this.loudnessEnhancer = new LoudnessEnhancer(this.mediaPlayer.getAudioSessionId());
    }

    public void release() {
        try {
            this.mediaPlayer.release();
            Log.d("12345", "release");
            this.playerState = 6;
            this.loudnessEnhancer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when releasing throws, so the next getInstance always builds a new player.
        instance = null;
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        this.mediaPlayer.setDisplay(surfaceHolder);
    }

    public void setDataSource(String path) {
        // Only idle (0) accepts a data source, so from released (6) or stopped (5) callers must
        // reset first. If setDataSource throws, the state stays at 0.
        if (this.playerState != 0) {
            Log.w("12345", "setDataSource not in StateIdle: " + this.playerState);
            return;
        }
        try {
            this.mediaPlayer.setDataSource(path);
            Log.d("12345", "setDataSource:" + path);
            this.playerState = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean prepare() {
        // A call in the wrong state is only logged and prepare is still attempted; any exception
        // returns false and leaves the state unchanged.
        if (!(this.playerState == 5 || this.playerState == 1)) {
            Log.d("12345", "prepare not in StateStopped or StateInit: " + this.playerState);
        }
        try {
            this.mediaPlayer.prepare();
            Log.d("12345", "prepare");
            this.playerState = 2;
            return true;
        } catch (Exception e) {
            Log.d("12345", "prepare error: " + e);
            e.printStackTrace();
            return false;
        }
    }

    public void start() {
        try {
            this.mediaPlayer.start();
            this.playerState = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPosition() {
        try {
            return this.mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setVolumeEnhance(int gain) {
        try {
            this.loudnessEnhancer.setEnabled(true);
            // LoudnessEnhancer takes its target gain in millibels, so gain 3 becomes 300 mB, which
            // is 3 dB.
            this.loudnessEnhancer.setTargetGain(gain * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // type selects speed (1) or pitch (2); steps of 10 percent, 0 resets to 100
    public int adjustRate(int steps, int type) {
        // With speed at 100, steps -2 gives 80, and steps 0 resets it to 100. The value returned
        // is the one after setSpeed clamps it to 10..300; any type other than 1 or 2 changes
        // nothing and returns 0.
        if (type == 1) {
            if (steps == 0) {
                this.speedPercent = 100;
            } else {
                this.speedPercent += steps * 10;
            }
            return setSpeed(this.speedPercent);
        } else if (type != 2) {
            return 0;
        } else {
            if (steps == 0) {
                this.pitchPercent = 100;
            } else {
                this.pitchPercent += steps * 10;
            }
            return setPitch(this.pitchPercent);
        }
    }

    // 0: no loop set, 1: period started, 2: period running, -1: period elapsed
    public int updateLoop() {
        // Meant to be polled. With loopDuration 60000, the first call arms a deadline 60 s ahead
        // and returns 1, and later calls return 2 until the deadline passes. One call then returns
        // -1 and disarms, so the following call arms a new period.
        if (this.loopDuration == 0) {
            return 0;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (this.loopState == -1) {
            this.loopEndTime = ((long) this.loopDuration) + currentTimeMillis;
            this.loopState = 1;
            return 1;
        } else if (currentTimeMillis > this.loopEndTime) {
            this.loopState = -1;
            return -1;
        } else {
            return 2;
        }
    }

    public void seekToMillis(long position) {
        try {
            if (position < 0) {
                position = 0;
            }
            // SEEK_CLOSEST lands on the nearest frame rather than a sync frame, and negative
            // positions are clamped to 0 first.
            this.mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekBy(int offset) {
        int currentPosition = this.mediaPlayer.getCurrentPosition();
        int duration = this.mediaPlayer.getDuration();
        // Clamps the target to 0..duration. At 5000 of 6000 ms, offset 3000 becomes 1000 and seeks
        // to 6000, while offset -8000 becomes -5000 and seeks to 0.
        if (offset + currentPosition > duration) {
            offset = duration - currentPosition;
        }
        try {
            if (currentPosition + offset < 0) {
                offset = -currentPosition;
            }
            this.mediaPlayer.seekTo(currentPosition + offset, MediaPlayer.SEEK_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int position) {
        try {
            this.mediaPlayer.seekTo(position < 0 ? 0 : position, MediaPlayer.SEEK_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayerListener(final PlayerListener playerListener) {
        this.mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                playerListener.onVideoSizeChanged(width, height);
            }
        });
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playerListener.onCompletion();
            }
        });
        this.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false marks info events as not handled.
                return false;
            }
        });
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                playerListener.onPrepared();
            }
        });
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playerListener.onError(what, extra);
                // Returning false tells MediaPlayer the error was not handled, so it then calls
                // the completion listener, which reaches playerListener.onCompletion too.
                return false;
            }
        });
    }

    public void stop() {
        try {
            this.mediaPlayer.stop();
            this.playerState = 5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("12345", "stop");
    }

    public void reset() {
        // Reset is allowed only from released, stopped or prepared. Any other state, including
        // started and paused, is only logged and the player is left as it is.
        if (!(this.playerState == 6 || this.playerState == 5 || this.playerState == 2)) {
            Log.d("12345", "reset in error state: " + this.playerState);
            return;
        }
        this.mediaPlayer.reset();
        Log.d("12345", "reset");
        this.playerState = 0;
    }

    public void pause() {
        try {
            this.mediaPlayer.pause();
            this.playerState = 4;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("12345", "pause");
    }

    public boolean isPlayingOrStarted() {
        // Judged from playerState alone, unlike isPlaying, which asks MediaPlayer and returns
        // false if that call throws.
        return this.playerState == 3 || this.playerState == 8;
    }

    public boolean isPlaying() {
        try {
            return this.mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isPaused() {
        return this.playerState == 4;
    }

    public boolean isCompleted() {
        return this.playerState == 8;
    }

    public int setSpeed(int percent) {
        this.speedPercent = percent;
        // Clamped to 10..300 before use, so 350 becomes 300 and the player gets speed 3.0; the
        // clamped value is both stored and returned.
        if (this.speedPercent > 300) {
            this.speedPercent = 300;
        }
        if (this.speedPercent < 10) {
            this.speedPercent = 10;
        }
        try {
            PlaybackParams playbackParams = this.mediaPlayer.getPlaybackParams();
            playbackParams.setSpeed(((float) this.speedPercent) / 100.0f);
            this.mediaPlayer.setPlaybackParams(playbackParams);
            // setting playback params starts playback, so pause again if it was not playing
            if (!isPlayingOrStarted()) {
                this.mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.speedPercent;
    }

    public int setSpeedSynced(int percent) {
        this.speedPercent = percent;
        return setSpeed(this.speedPercent);
    }

    public int setPitch(int percent) {
        this.pitchPercent = percent;
        if (this.pitchPercent > 300) {
            this.pitchPercent = 300;
        }
        if (this.pitchPercent < 10) {
            this.pitchPercent = 10;
        }
        try {
            PlaybackParams playbackParams = this.mediaPlayer.getPlaybackParams();
            playbackParams.setPitch(((float) this.pitchPercent) / 100.0f);
            this.mediaPlayer.setPlaybackParams(playbackParams);
            if (!isPlayingOrStarted()) {
                this.mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.pitchPercent;
    }

    public void recreatePlayer() {
        // Listeners set by setPlayerListener and any display set by setDisplay belong to the
        // released player, so they must be set again on the new one.
        this.mediaPlayer.release();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.reset();
        this.playerState = 0;
        try {
            // The old enhancer belongs to the released player's session, so a new one is built for
            // the new session id.
            this.loudnessEnhancer.release();
            this.loudnessEnhancer = new LoudnessEnhancer(this.mediaPlayer.getAudioSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PlayerListener {
        void onCompletion();

        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);

        void onPrepared();
    }
}
