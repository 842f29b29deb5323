/*
 * Rebuilds the song library from a disk scan. The binder collects musicFiles and otherFiles from
 * the two app folders plus either the saved folder list or the external storage root. Music paths
 * sorted by path come first in an ordered map, then other files. The map then either replaces the
 * library or adds only unseen paths to the cached one. The task ends by storing the music file
 * count and broadcasting RecvScanFile.
 */
package com.example.ffmpeg_test.Service;

import android.content.Intent;
import android.os.Environment;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public final class ScanFilesTask implements Runnable {
    public final ScanFileService.ScanBinder binder;
    public final boolean replace;
    public final int mode;

    public ScanFilesTask(ScanFileService.ScanBinder binder, int mode, boolean replace) {
        this.binder = binder;
        this.mode = mode;
        this.replace = replace;
    }

    @Override
    public final void run() {
        // The scan time is stored as a string before scanning starts.
        PlayDataManager.getInstance().setPlayInfoPref("last_scan_time", ""+System.currentTimeMillis());
        String folderList = PlayDataManager.getInstance().getPlayInfoPref("last_scan_folder");
        // Folders are stored one per line. An absent or empty pref yields null and falls back to
        // the storage root. For "a\n\nb" the split gives "a", "" and "b", and the blank entry is
        // skipped below.
        String[] folders = (folderList != null && folderList.length() > 0) ? folderList.split("\n") : null;
        if (folders != null && folders.length > 0) {
            // Both branches scan the two app folders with third argument 2 and the user or root
            // folders with 1.
            binder.scanDirectory(new File(FileUtils.getExternalDir("sample")), 0, 2);
            binder.scanDirectory(new File(FileUtils.getExternalDir("superplayer")), 0, 2);
            for (int i = 0; i < folders.length; i++) {
                if (folders[i].length() > 0)
                    binder.scanDirectory(new File(folders[i]), 0, 1);
            }
        } else {
            binder.scanDirectory(new File(FileUtils.getExternalDir("sample")), 0, 2);
            binder.scanDirectory(new File(FileUtils.getExternalDir("superplayer")), 0, 2);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(path + "/");
            binder.scanDirectory(dir, 0, 1);
        }
        // The LinkedHashMap keeps insertion order. A path found in both maps keeps its music-list
        // position but ends with the otherFiles value.
        LinkedHashMap<String, MusicLibrary.SongInfo> songs = new LinkedHashMap<>();
        LinkedList<String> list = new LinkedList<>();
        LinkedList<String> list2 = new LinkedList<>();
        for (String k : binder.musicFiles.keySet()) {
            list.add(k);
        }
        for (String k : binder.otherFiles.keySet()) {
            list2.add(k);
        }
        list.sort(new FilePathComparator());
        list2.sort(new FilePathOrderComparator());
        for (String k : list) {
            songs.put(k, binder.musicFiles.get(k));
        }
        for (String k : list2) {
            songs.put(k, binder.otherFiles.get(k));
        }
        // Mode 0 or replace saves exactly the scan result and reloads it, dropping paths no longer
        // found.
        if (mode == 0 || replace) {
            MusicLibrary.saveSongs(songs);
            MusicLibrary.getAllSongs(true);
        } else {
            if (songs.size() != 0) {
                // An empty cache is reloaded from storage first. If storage is empty too, the scan
                // result is saved and becomes the cache, and the merge below then adds nothing.
                if (MusicLibrary.songCache == null || MusicLibrary.songCache.size() == 0) {
                    MusicLibrary.songCache = MusicLibrary.getAllSongs(true);
                    if (MusicLibrary.songCache == null || MusicLibrary.songCache.size() == 0) {
                        MusicLibrary.saveSongs(songs);
                        MusicLibrary.songCache = songs;
                    }
                }
                int num = 0;
                for (String k : songs.keySet()) {
                    // Existing entries are kept as they are, and only new paths are appended. For
                    // example, cache {a} and scan {a, b} append b, so num = 1 and the cache is
                    // saved.
                    if (!MusicLibrary.songCache.containsKey(k)) {
                        MusicLibrary.songCache.put(k, songs.get(k));
                        num++;
                    }
                }
                if (num > 0)
                    MusicLibrary.saveSongs(MusicLibrary.songCache);
            }
        }
        // The count covers musicFiles only, not otherFiles.
        PlayDataManager.getInstance().setPlayInfoPref("last_scan_file_count", "" + binder.musicFiles.size());
        Intent intent = new Intent("RecvScanFile");
        // The broadcast is sent even when the scan found nothing and no save happened.
        intent.putExtra("intent_extra_scan_file", 1);
        binder.service.sendBroadcast(intent);
    }
}
