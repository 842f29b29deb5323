package com.example.ffmpeg_test;

import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import app.recorder.MenuPopup;

public final class RecordMoreClickListener implements View.OnClickListener {
    public final RecordFileActivity activity;

    @Override
    public void onClick(View v) {
        final MenuPopup menu = new MenuPopup(this.activity, null);
        ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuAdapter.MenuItem("刷新列表", "refresh", 0));
        menu.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MenuAdapter.MenuItem selected = menu.getItem(position);
                String op = selected != null ? selected.tag : "";
                if (Objects.equals(op, "refresh")) {
                    RecordMoreClickListener.this.activity.loadRecords();
                }
                menu.dismiss();
            }

            @Override
            public void onItemSelect(int position) {
                menu.dismiss();
            }
        };
        menu.setItems(menuItems);
        menu.setSize(120.0F, (float) (menuItems.size() * 40));
        menu.showAsDropDown(v);
    }

    public RecordMoreClickListener(RecordFileActivity activity) {
        this.activity = activity;
    }
}
