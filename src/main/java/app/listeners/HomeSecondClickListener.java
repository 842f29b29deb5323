/*
 * Handles a click by passing the home fragment, the value 2, and the preview, loop and auto
 * switches from its player binding to HomeFragment.toggleLyricLine.
 */
package app.listeners;

import android.view.View;

import app.ui.player.ExtendedPlayerBinding;

import com.example.ffmpeg_test.HomeFragment;

public final class HomeSecondClickListener implements View.OnClickListener {
        public final HomeFragment fragment;
        public HomeSecondClickListener(HomeFragment fragment){this.fragment = fragment;}
        @Override
        public void onClick(View v) {
            // The binding is read at click time, so it must already be set on the fragment when
            // the click arrives.
            ExtendedPlayerBinding binding = fragment.binding;
            HomeFragment.toggleLyricLine(fragment, 2, binding.previewSwitch, binding.loopSwitch, binding.autoSwitch);
        }
    }
