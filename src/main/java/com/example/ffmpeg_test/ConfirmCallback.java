/*
 * When album creation reports true, it empties the adapter and refills it through
 * ThemeHelper.fillAlbumList with 0. When it reports false, the list is left unchanged.
 */
package com.example.ffmpeg_test;

public final class ConfirmCallback implements
        com.example.ffmpeg_test.Util.ThemeHelper.AlbumCreateCallback {
    public final RecordListAdapter adapter;
    public ConfirmCallback(RecordListAdapter adapter) { this.adapter = adapter; }
    @Override
    public void onAlbumCreated(boolean isAlbum) {
        if (isAlbum) {
            adapter.clear();
            com.example.ffmpeg_test.Util.ThemeHelper.fillAlbumList(adapter, 0);
        }
    }
}
