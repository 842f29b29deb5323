/*
 * Selects the given tab in the content-file activity's TabLayout when the attached view is
 * clicked, passing true so the selection indicator moves as well.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.ContentFileActivity;
import com.google.android.material.tabs.TabLayout;

public final class TabIconClickListener implements View.OnClickListener {
    public final ContentFileActivity activity;
    public final TabLayout.Tab tab;
    public TabIconClickListener(ContentFileActivity activity, TabLayout.Tab tab){this.activity = activity; this.tab = tab;}
    @Override
    public void onClick(View v) {
        activity.tabLayout.selectTab(tab, true);
    }
}
