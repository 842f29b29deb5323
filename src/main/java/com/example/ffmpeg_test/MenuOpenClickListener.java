/*
 * Opens a drop-down menu for one row of the user list. A UserMenuListener holding the activity,
 * the menu and the row position carries out the chosen item.
 */
package com.example.ffmpeg_test;

import android.view.View;

import java.util.ArrayList;

import app.recorder.MenuPopup;

public final class MenuOpenClickListener implements View.OnClickListener {
    public final UserListAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        // The adapter's listener must be a UserListActivity, or this cast throws.
        UserListActivity activity = (UserListActivity) owner.listener;
        int position = this.position;
        MenuPopup menu = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuAdapter.MenuItem("设置vip", "vip", 0));
        menuItems.add(new MenuAdapter.MenuItem("备注", "mark", 0));
        // Delete is offered only when sortPending is off, so the menu has two or three rows and a
        // height of 80 or 120.
        if (!activity.sortPending) {
            menuItems.add(new MenuAdapter.MenuItem("删除", "del", 0));
        }
        if (menuItems.size() > 0) {
            menu.setItems(menuItems);
            menu.setSize(160.0f, menuItems.size() * 40.0f);
            menu.listener = new UserMenuListener(activity, menu, position);
            menu.showAsDropDown(view);
        }
    }

    public MenuOpenClickListener(UserListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
