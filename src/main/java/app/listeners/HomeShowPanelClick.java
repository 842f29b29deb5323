/*
 * Expands the home fragment's player controls: shows the full panel and the hide button while
 * hiding the mini layout and the show button, so one of each pair is visible.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.HomeFragment;

public final class HomeShowPanelClick implements View.OnClickListener {
    public final HomeFragment fragment;

    @Override
    public final void onClick(View view) { // android.view.View.OnClickListener
        fragment.binding.panelLayout.setVisibility(View.VISIBLE);
        fragment.binding.miniLayout.setVisibility(View.GONE);
        fragment.binding.showPanelButton.setVisibility(View.GONE);
        fragment.binding.hidePanelButton.setVisibility(View.VISIBLE);
    }

    public HomeShowPanelClick(HomeFragment fragment) {
        this.fragment = fragment;
    }

}
