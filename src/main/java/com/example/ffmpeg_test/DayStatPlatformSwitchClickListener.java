package com.example.ffmpeg_test;

import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import app.recorder.MenuPopup;

public final class DayStatPlatformSwitchClickListener implements View.OnClickListener {
    public final UserDayStatActivity activity;

    public DayStatPlatformSwitchClickListener(UserDayStatActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View view) {
        final MenuPopup popup = new MenuPopup(this.activity, null);
        final ArrayList<MenuAdapter.MenuItem> items = new ArrayList<MenuAdapter.MenuItem>();
        items.add(new MenuAdapter.MenuItem("切换安卓", "android", 0));
        items.add(new MenuAdapter.MenuItem("切换ios", "ios", 0));
        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(int index) {
                MenuAdapter.MenuItem menuItem = popup.getItem(index);
                String tag = (menuItem != null) ? menuItem.tag : "";
                if (Objects.equals(tag, "android")) {
                    UserDayStatActivity.showStats(DayStatPlatformSwitchClickListener.this.activity, 1);
                } else if (Objects.equals(tag, "ios")) {
                    UserDayStatActivity.showStats(DayStatPlatformSwitchClickListener.this.activity, 2);
                }
                popup.dismiss();
            }

            @Override
            public void onItemSelect(int index) {}
        };
        popup.setItems(items);
        float width = 160.0F;
        float height = 40.0F * items.size();
        popup.setSize(width, height);
        popup.showAsDropDown(view);
    }
}
