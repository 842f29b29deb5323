/*
 * Opens a drop-down menu under the clicked view with Android and iOS entries. Picking a row calls
 * UserDayStatActivity.showStats with 1 for Android or 2 for iOS, then closes the popup.
 */
package com.example.ffmpeg_test;

import android.view.View;

import app.recorder.MenuPopup;

import java.util.ArrayList;
import java.util.Objects;

public final class DayStatMoreClickListener implements View.OnClickListener {
    public final UserDayStatActivity activity;

    public DayStatMoreClickListener(UserDayStatActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        MenuPopup popup = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new MenuAdapter.MenuItem("切换安卓", "android",0));
        items.add(new MenuAdapter.MenuItem("切换ios", "ios",0));
        popup.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 处理点击事件
                MenuAdapter.MenuItem item = popup.getItem(position);
                // A null item gives an empty tag, which matches neither branch, so the popup only
                // closes.
                String tag = (item != null) ? item.tag : "";
                if (Objects.equals(tag, "android")) {
                    UserDayStatActivity.showStats(activity, 1);
                } else if (Objects.equals(tag, "ios")) {
                    UserDayStatActivity.showStats(activity, 2);
                }
                popup.dismiss();
            }

            @Override
            public void onItemSelect(int position) {
            }
        };

        popup.setItems(items);
        // The popup height grows with the row count: two rows of 40 give 80, and the width stays
        // 160.
        float rowHeight = 40 ; // 每行高度
        popup.setSize(160, items.size() * rowHeight);

        popup.showAsDropDown(view);

    }
}
