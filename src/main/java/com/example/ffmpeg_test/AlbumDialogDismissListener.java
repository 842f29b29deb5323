/*
 * Refreshes an album list after a new album is created: on success the adapter is emptied and then
 * refilled through ThemeHelper.fillAlbumList, so no row appears twice.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ThemeHelper;

public final class AlbumDialogDismissListener implements ThemeHelper.AlbumCreateCallback {
    public final RecordListAdapter adapter;

    @Override
    public final void onAlbumCreated(boolean success) {
        if (success) {
            adapter.clear();
            ThemeHelper.fillAlbumList(adapter, 0);
        }
    }

    public AlbumDialogDismissListener(RecordListAdapter adapter) {
        this.adapter = adapter;
    }
}
