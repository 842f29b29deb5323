/*
 * Keeps a LyricView's animating flag in step with an animator: start resets scrollOffset to 0 and
 * sets the flag, and end clears it. Cancel adds nothing here, because Android's Animator calls
 * onAnimationEnd after onAnimationCancel, so a cancelled run still clears the flag.
 */
package app.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.example.ffmpeg_test.Util.LyricView;

public final class LyricAnimatorListener extends AnimatorListenerAdapter {
    public final LyricView view;

    public LyricAnimatorListener(LyricView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        view.scrollOffset = 0.0F;
        view.animating = true;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        view.animating = false;
    }
}
