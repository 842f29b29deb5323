/*
 * A surface holder callback that gives the newly created surface to the home fragment's player as
 * its display. Surface changes and destruction trigger nothing here.
 */
package app.listeners;

import android.view.SurfaceHolder;

import com.example.ffmpeg_test.HomeFragment;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final HomeFragment fragment;

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        fragment.player.setDisplay(holder);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }
    public SurfaceCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
