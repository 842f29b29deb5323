/*
 * Saves the text typed in a row's mark editor. It closes the editor, then, in adapter mode 1 or 3,
 * loads the matching segment map from PlayDataManager and finds the segment with the same start
 * and end time under the adapter's file name. It sets that segment's mark and writes the whole map
 * as JSON to the app data file, then to a backup copy. Only after the main write succeeds does it
 * show a toast, update the item's markText, refresh the row and send a tracking event. In any
 * other mode nothing is saved and none of that follows.
 */
package com.example.ffmpeg_test.Util;

import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.json.JSONObject;

public final class PartMarkConfirmListener implements View.OnClickListener {
    public final PartListAdapter adapter;

    public final PartListAdapter.PartViewHolder holder;

    public final PartListAdapter.PartItem item;

    public final int position;

    public PartMarkConfirmListener(PartListAdapter adapter, PartListAdapter.PartViewHolder holder, PartListAdapter.PartItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.markEdit.setVisibility(View.GONE);
        this.holder.markButton.setVisibility(View.GONE);
        this.holder.markCancelButton.setVisibility(View.GONE);
        this.holder.markInfo.setVisibility(View.VISIBLE);
        this.item.editing = false;
        // The EditText keeps its text while hidden, so the editor can be closed before the text is
        // read.
        String str = this.holder.markEdit.getText().toString();
        // Set true only after the main file is written. It gates the backup write and the toast,
        // row refresh and event.
        boolean bool = false;
        if (this.adapter.mode == 1) {
            PlayDataManager manager = PlayDataManager.getInstance();
            JSONObject json = null;
            try {
                manager.loadPlayParts();
                PlayDataManager.PartList partList = manager.playParts.get(this.adapter.fileName);
                if (partList != null) {
                    // Segments are matched by start and end time, not by row position, so adapter
                    // order need not match the stored list. A negative index means no match, and
                    // nothing is written.
                    int index = partList.indexOf(this.item.startTime, this.item.endTime);
                    if (index >= 0) {
                        partList.parts.get(index).mark = str;
                        json = new JSONObject();
                        // Every file's entry goes into the JSON because the one file holds the map
                        // for all files.
                        for (String key : manager.playParts.keySet())
                            json.putOpt(key, manager.playParts.get(key));
                        // Any exception from loading through close leaves bool false, so no toast
                        // or row update follows. The in-memory mark may already have changed by
                        // then.
                        FileOutputStream stream = new FileOutputStream(FileUtils.getAppSubDir("play_data") + "/play_part.txt");
                        stream.write(json.toString().getBytes());
                        stream.close();
                        bool = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // a failed backup copy does not undo the saved mark
            if (bool) {
                try {
                    FileOutputStream stream = new FileOutputStream(FileUtils.getBackupSubDir("play_data") + "/play_part.txt");
                    stream.write(json.toString().getBytes());
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (this.adapter.mode == 3) {
            // Same steps as mode 1, using the xySegments map and seg_xy.txt.
            PlayDataManager manager = PlayDataManager.getInstance();
            JSONObject json = null;
            try {
                manager.loadXySegments();
                PlayDataManager.PartList partList = manager.xySegments.get(this.adapter.fileName);
                if (partList != null) {
                    int index = partList.indexOf(this.item.startTime, this.item.endTime);
                    if (index >= 0) {
                        partList.parts.get(index).mark = str;
                        json = new JSONObject();
                        for (String key : manager.xySegments.keySet())
                            json.putOpt(key, manager.xySegments.get(key));
                        FileOutputStream stream = new FileOutputStream(FileUtils.getAppSubDir("play_data") + "/seg_xy.txt");
                        stream.write(json.toString().getBytes());
                        stream.close();
                        bool = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bool) {
                try {
                    FileOutputStream stream = new FileOutputStream(FileUtils.getBackupSubDir("play_data") + "/seg_xy.txt");
                    stream.write(json.toString().getBytes());
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When bool is false the row keeps showing the old markText, because the item is not
        // updated.
        if (bool) {
            Toast.makeText(this.adapter.context, "标注成功", Toast.LENGTH_SHORT).show();
            this.item.markText = str;
            this.adapter.notifyItemChanged(this.position);
            ReportApi.trackEvent("partDlg", "mark file: " + this.adapter.fileName + ", mark: " + str);
        }
    }
}
