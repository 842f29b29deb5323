/*
 * Reacts to the album-creation callback: when it reports true, the adapter is emptied and refilled
 * through ThemeHelper.fillAlbumList with 0, and on false nothing changes.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ThemeHelper;

public final class ClearListConfirmCallbackAlt
        implements ThemeHelper.AlbumCreateCallback {

    public final RecordListAdapter adapter;

    public ClearListConfirmCallbackAlt(RecordListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAlbumCreated(boolean z) {
        RecordListAdapter adapter = this.adapter;
        if (z) {
            adapter.clear();
            ThemeHelper.fillAlbumList(adapter, 0);
        }
    }
}
