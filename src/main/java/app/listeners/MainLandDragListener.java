/*
 * Handles gestures on the lyric strip of the landscape player: dragging moves the strip when
 * moving is enabled, and a tap looks up the word under the finger in a dictionary dialog. The drag
 * helper passed in supplies the start coordinates of the touch, which onClick reads.
 */
package app.listeners;

import android.content.Intent;
import android.widget.TextView;

import com.example.ffmpeg_test.MainLandActivity;
import com.example.ffmpeg_test.MediaPlayerManager;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.TouchGestureListener;

import app.recorder.DictionaryDialog;
import drawing.ShapeDrawer;

public final class MainLandDragListener implements TouchGestureListener.GestureCallback {
    public final MainLandActivity activity;
    public final TouchGestureListener dragHelper;

    public MainLandDragListener(
            MainLandActivity mainLandActivity, TouchGestureListener touchGestureListener) {
        this.activity = mainLandActivity;
        this.dragHelper = touchGestureListener;
    }

    @Override
    public final boolean onPressState(int pressState) {
        return true;
    }

    @Override
    public final boolean onDrag(int deltaX, int deltaY) {
        PlayDataManager settings = PlayDataManager.getInstance();
        String POST_KEY_RE_CHECK_POINT = "last_lyric_move";
        int checkValue = 0;
        // The last_lyric_move setting defaults to 0, so moving stays off until it holds a non-zero
        // value; the drag is still reported as handled.
        if (settings.getIntPref(POST_KEY_RE_CHECK_POINT, checkValue) == 0) {
            return true;
        }
        MainLandActivity activity = this.activity;
        // Deltas are added to the current position: x of 100 with deltaX 15 moves the strip to
        // 115.
        float PICKER_HOUR = activity.lyricStripView.getX() + deltaX;
        float POST_KEY_RECHECK = activity.lyricStripView.getY() + deltaY;
        activity.lyricStripView.setX(PICKER_HOUR);
        activity.lyricStripView.setY(POST_KEY_RECHECK);
        return true;
    }

    @Override
    public final void onLongPress() {}

    @Override
    public final void onClick() {
        try {
            MainLandActivity mainLandActivity = this.activity;
            TextView activeTabPosition = mainLandActivity.lyricStripView;
            TouchGestureListener showWord = this.dragHelper;
            // The word is found at the point where the touch started, taken from the gesture
            // helper rather than from this callback.
            String currentPlayFileKey = ShapeDrawer.getWordAt(activeTabPosition, showWord.startX, showWord.startY);
            DictionaryDialog downloadFile = new DictionaryDialog(mainLandActivity, 400, 320);
            // The marked word also records the playing file's path and the current playback
            // position.
            PlayDataManager.MarkWord INTENT_EXTRA_PLAY_ANALYSIS = new PlayDataManager.MarkWord(currentPlayFileKey, mainLandActivity.filePath, MediaPlayerManager.getInstance().getPosition());
            downloadFile.showWord(INTENT_EXTRA_PLAY_ANALYSIS);
            // Pausing defaults to on: unless last_fetch_word_pause holds something other than 1,
            // looking up a word broadcasts PlayCtrolStop.
            int POST_KEY_LIVE_SUB_INFO = PlayDataManager.getInstance().getIntPref("last_fetch_word_pause", 1);
            if (POST_KEY_LIVE_SUB_INFO == 1) {
                Intent intent = new Intent("PlayCtrolStop");
                mainLandActivity.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
