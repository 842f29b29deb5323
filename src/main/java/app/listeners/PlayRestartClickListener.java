/*
 * Click listener that calls HomeFragment.toggleLyricLine with its fragment, the value 0, and the
 * preview, loop and auto switches taken from the fragment's binding at click time.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.HomeFragment;

public final class PlayRestartClickListener implements View.OnClickListener {

    public final HomeFragment fragment;

    public PlayRestartClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment.toggleLyricLine(this.fragment, 0, this.fragment.binding.previewSwitch, this.fragment.binding.loopSwitch, this.fragment.binding.autoSwitch);
    }
}
