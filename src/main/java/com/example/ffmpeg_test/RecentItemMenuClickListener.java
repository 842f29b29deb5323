/*
 * Opens a drop-down menu under the tapped view with two entries, tagged "seek" and "del". The
 * choice is handled by a ParseAIMenuListener, which receives the activity, the popup and the row
 * position.
 */
package com.example.ffmpeg_test;

import android.view.View;

import java.util.ArrayList;

import app.recorder.MenuPopup;

// ParseAI
public final class RecentItemMenuClickListener implements View.OnClickListener {
    public final SentenceAdapter parent;
    public final int position;
    public RecentItemMenuClickListener(SentenceAdapter p, int i) {
        parent = p;
        position = i;
    }
    @Override
    public final void onClick(View view) {
        SentenceAdapter.SentenceListener tmp = parent.listener;
        int ppos = position;
        // The adapter's listener must be a ParseAIRecentActivity, which also serves as the popup's
        // context.
        ParseAIRecentActivity act = (ParseAIRecentActivity) tmp;
        MenuPopup menu = new MenuPopup(act, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<MenuAdapter.MenuItem>();
        items.add(new MenuAdapter.MenuItem("跳转播放该句", "seek", 0));
        items.add(new MenuAdapter.MenuItem("移除[长按]", "del", 0));
        menu.setItems(items);

        // Height grows by 40 for each entry, so the two entries give 80.
        final float popupHeight = 40.0F * items.size();
        final float popupWidth = 160.0F;
        menu.setSize(popupWidth, popupHeight);

        final int position = ppos;
        menu.listener = new ParseAIMenuListener(act, menu, position);

        menu.showAsDropDown(view);
    }
}
