/*
 * Shows a one-entry drop-down menu under the tapped view. Selecting that entry deletes every
 * recorded file, removes each one from MusicLibrary, then empties the PlayDataManager record list
 * and the activity's adapter. The work runs in onItemSelect, while onItemClick is empty, so a
 * plain click on the entry does nothing.
 */
package com.example.ffmpeg_test;

import android.view.View;

import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.MenuPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public final class DeleteAllClickListener implements View.OnClickListener {

    public final RecordFileActivity activity;

    public DeleteAllClickListener(RecordFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MenuPopup actionPopupMenu = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> itemsList = new ArrayList<>();
        MenuAdapter.MenuItem removeAllItem =
                new MenuAdapter.MenuItem("长按全部删除", "remove_all", R.mipmap.icon_del);
        itemsList.add(removeAllItem);
        actionPopupMenu.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public final void onItemClick(int position) {
            }

            @Override
            public final void onItemSelect(int position) {
                LinkedList<String> records = PlayDataManager.getInstance().getRecords();
                try {
                    // The record list is only read inside the loop and cleared after it, so its
                    // size stays fixed while iterating.
                    int i = 0;
                    while (i < records.size()) {
                        String filePath = records.get(i);
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                            int size = records.size();
                            // The flag is true only at the final index; with 3 records, only the
                            // path at index 2 is removed with true. Paths whose file no longer
                            // exists are not passed to removeSong.
                            boolean isLast = (i == size - 1);
                            MusicLibrary.removeSong(filePath, isLast);
                        }
                        i++;
                    }
                    PlayDataManager.getInstance().clearRecords();
                    DeleteAllClickListener.this.activity.adapter.clearItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionPopupMenu.dismiss();
            }
        };

        actionPopupMenu.setItems(itemsList);
        // One entry gives a 160 by 40 popup.
        actionPopupMenu.setSize(160.0f, itemsList.size() * 40.0f);
        actionPopupMenu.showAsDropDown(view);
    }
}
