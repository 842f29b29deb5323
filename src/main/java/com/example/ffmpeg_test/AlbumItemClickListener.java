/*
 * Handles taps in an album list: tapping a row adds the stored file list to that album through the
 * PlayDataManager singleton and shows a short toast with the outcome. Detail clicks and long
 * clicks do nothing.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.BaseDialog;

public final class AlbumItemClickListener implements RecordListAdapter.OnItemActionListener {
    public final RecordListAdapter adapter;
    public final ArrayList list; 
    public final Context context; 
    public final BaseDialog dialog;

    public AlbumItemClickListener(RecordListAdapter adapter, ArrayList list,
            Context context, BaseDialog dialog) {
        this.adapter = adapter;
        this.list = list;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onItemDetailClick(View view, int position) { }

    @Override
    public void onItemClick(View view, int position) { //加入合集
        String name = adapter.getItem(position).name;
        PlayDataManager store = PlayDataManager.getInstance();
        int addCount = store.addAlbumFiles(name, list);
        // The context is cast to Activity, so a context of any other type throws
        // ClassCastException here before the toast is shown.
        Toast.makeText((Activity) context, addCount > 0 ? "添加成功" : "添加失败", Toast.LENGTH_SHORT).show();
        // If the add count is zero, the dialog stays open.
        if (addCount > 0) dialog.dismiss();
    }

    @Override
    public void onItemLongClick(View view, int position) { }
}
