/*
 * On each animator frame, copies the animated float into the LyricView, then recalculates and
 * redraws it, in that order so the redraw sees the new values. The cast expects an animator built
 * from float values.
 */
package app.player;

import android.animation.ValueAnimator;

import com.example.ffmpeg_test.Util.LyricView;

public final class LyricAnimationUpdater implements ValueAnimator.AnimatorUpdateListener{
    public final LyricView lyricView;

    public LyricAnimationUpdater(LyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        lyricView.animatedValue = (Float) animation.getAnimatedValue();
        lyricView.recalculate();
        lyricView.invalidateView();
    }
}
