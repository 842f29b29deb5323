/*
 * Touch-gesture speed target that keeps only a home fragment reference and declares no methods of
 * its own.
 */
package app.listeners;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.TouchGestureListener;

public final class HomeListener implements TouchGestureListener.SpeedTarget {
    public final HomeFragment fragment;

    public HomeListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }
}
