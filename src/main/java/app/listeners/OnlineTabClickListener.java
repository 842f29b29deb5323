package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.OnlineFileActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Selects the given tab in the activity's TabLayout when clicked.
 */
public final class OnlineTabClickListener implements View.OnClickListener {

    public final OnlineFileActivity activity;
    public final TabLayout.g_2 tab;

    public OnlineTabClickListener(OnlineFileActivity activity, TabLayout.g_2 tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void onClick(View view) {
        activity.tabLayout.m(tab, true);
    }
}
