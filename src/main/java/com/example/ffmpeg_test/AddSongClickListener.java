/*
 * Handles a tap on an album row inside a dialog by adding the held list of items to that album
 * through PlayDataManager. It reports the outcome with a toast and closes the dialog only on
 * success. Long clicks and detail clicks are ignored.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.PlayDataManager;

import java.util.ArrayList;

import app.recorder.BaseDialog;

public final class AddSongClickListener implements RecordListAdapter.OnItemActionListener {

    public final RecordListAdapter adapter;
    public final ArrayList items;
    public final Context context;
    public final BaseDialog dialog;

    public AddSongClickListener(RecordListAdapter adapter, ArrayList items, Context context, BaseDialog dialog) {
        this.adapter = adapter;
        this.items = items;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onItemLongClick(View view, int position) {
    }

    @Override
    public final void onItemClick(View view, int position) {
        String name = adapter.getItem(position).name;
        // A positive result counts as success. Zero or a negative value shows "添加失败" and leaves
        // the dialog open, so another album can be picked.
        int res = PlayDataManager.getInstance().addAlbumFiles(name, items);
        Activity activity = (Activity) context;
        String text = 0 < res ? "添加成功" : "添加失败";
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        if (0 < res) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onItemDetailClick(View view, int position) {
    }
}
