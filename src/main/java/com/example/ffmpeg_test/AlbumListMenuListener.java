/*
 * Shows a one-entry drop-down menu under the tapped view in the album list screen. A click on
 * position 0 makes the activity's new-album panel visible. Both click and select close the popup,
 * so the menu is rebuilt on every tap.
 */
package com.example.ffmpeg_test;

import android.view.View;

import app.recorder.MenuPopup;

import java.util.ArrayList;

// 按钮点击事件
public final class AlbumListMenuListener implements View.OnClickListener {
    public final AlbumListActivity activity;

    public AlbumListMenuListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MenuPopup popup = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new MenuAdapter.MenuItem("新建合集", "create", R.mipmap.new_album));
        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(int position) {
                // Only one entry exists, so position 0 is the create item; any other position just
                // closes the popup.
                if (position == 0) {
                    activity.findViewById(R.id.panel_new_album)
                            .setVisibility(View.VISIBLE);
                }
                popup.dismiss();
            }

            @Override
            public void onItemSelect(int position) {
                popup.dismiss();
            }
        };
        popup.setItems(items);
        // Height is 40 per entry, so one entry gives a size of 160 by 40.
        popup.setSize(160f, (float) items.size() * 40);
        popup.showAsDropDown(v);
    }
}
