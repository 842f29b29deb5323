/*
 * Clears the album list adapter and refills it through ThemeHelper when the theme helper reports
 * that creating an album succeeded.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ThemeHelper;

public final class AlbumDialogCallback implements ThemeHelper.AlbumCreateCallback { //实现回调接口
    public final RecordListAdapter recordAdapter;

    public AlbumDialogCallback(RecordListAdapter adapter) {
        this.recordAdapter = adapter;
    }

    @Override
    public void onAlbumCreated(boolean success) {
        // On failure the current list is left as it is.
        if (success) {
            recordAdapter.clear();
            ThemeHelper.fillAlbumList(recordAdapter,0);
        }
    }
}
