/*
 * Opens a drop-down action menu in the recent-files screen and turns the chosen entry into a
 * broadcast for the file list to act on. Three entries are always offered, and a fourth, remove,
 * appears only when pageIndex is 0. Every broadcast carries the selected tab position plus one as
 * intent_extra_param. Removal is sent only from the onItemSelect callback; a click on that entry
 * only shows a toast asking for a long press.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.recorder.MenuPopup;

import java.util.ArrayList;
import java.util.Objects;

// 按钮点击逻辑
public final class RecentFileMenuListener implements View.OnClickListener {
    public final RecentFileActivity activity;

    public RecentFileMenuListener(RecentFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final MenuPopup popup = new MenuPopup(activity, null);
        final ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuAdapter.MenuItem("多选文件", "mul_sel", R.mipmap.icon_mul_sel));
        menuItems.add(new MenuAdapter.MenuItem("所选文件加入合集", "add", R.mipmap.album));
        menuItems.add(new MenuAdapter.MenuItem("全部文件加入合集", "add_all", R.mipmap.album));
        // pageIndex is read when the menu opens, so the remove entry reflects the page at that
        // moment.
        if (activity.pageIndex == 0)
            menuItems.add(new MenuAdapter.MenuItem("移除所选文件[长按]", "remove_sel", R.mipmap.icon_del));
        popup.setItems(menuItems);
        popup.setSize(80f, menuItems.size() * 40f);
        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(int position) {
                MenuAdapter.MenuItem item = popup.getItem(position);
                // A null item gives an empty tag, which matches no branch. Objects.equals compares
                // content, so tags match by value.
                String tag = item != null ? item.tag : "";
                popup.dismiss();

                if (Objects.equals(tag, "mul_sel")) {
                    Intent multiSel = new Intent("MultiFileSel");
                    multiSel.putExtra("intent_extra_param",
                            activity.tabLayout.getSelectedTabPosition() + 1);
                    activity.sendBroadcast(multiSel);
                } else if (Objects.equals(tag, "add")) {
                    Intent addAlbum = new Intent("MultiFileAddAlbum");
                    addAlbum.putExtra("intent_extra_param",
                            activity.tabLayout.getSelectedTabPosition() + 1);
                    activity.sendBroadcast(addAlbum);
                } else if (Objects.equals(tag, "add_all")) {
                    Intent addAllAlbum = new Intent("AllFileAddAlbum");
                    addAllAlbum.putExtra("intent_extra_param",
                            activity.tabLayout.getSelectedTabPosition() + 1);
                    activity.sendBroadcast(addAllAlbum);
                } else if (Objects.equals(tag, "remove_sel")) {
                    // A click never removes anything; it only shows the hint toast.
                    Toast.makeText(activity, "长按确定移除", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemSelect(int position) {
                MenuAdapter.MenuItem item = popup.getItem(position);
                String tag = item != null ? item.tag : "";
                popup.dismiss();

                // Only the remove tag acts on selection; any other tag just closes the popup.
                if (Objects.equals(tag, "remove_sel")) {
                    Intent removeMultiFile = new Intent("MultiFileRemove");
                    removeMultiFile.putExtra("intent_extra_param",
                            activity.tabLayout.getSelectedTabPosition() + 1);
                    activity.sendBroadcast(removeMultiFile);
                }
            }
        };
        // Size is set a second time with width 160 and height from getItemCount, so four entries
        // give 160 by 160.
        popup.setSize(160f, popup.getItemCount() * 40f);
        popup.showAsDropDown(v);
    }
}
