/*
 * Attaches the surface to the shared MediaPlayerManager once the surface exists; size and format
 * changes are only logged, and destruction is not handled.
 */
package com.example.ffmpeg_test;

import android.util.Log;
import android.view.SurfaceHolder;

/**
 * SurfaceHolder.Callback for landscape mode.
 */
public final class LandscapeSurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("12345", "surfaceChanged in landscape: " + format + " " + width + " " + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("12345", "surfaceCreated in landscape ");
        // A holder's surface can be drawn on only after surfaceCreated, so the display is attached
        // here.
        MediaPlayerManager.getInstance().setDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
