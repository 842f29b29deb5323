/*
 * Scans the folder holding the first given path for media files on whichever thread runs it. Each
 * file found is added to MusicLibrary in the map's iteration order. It then broadcasts
 * RecvScanFile with intent_extra_scan_file set to 1. Nothing is added or broadcast unless the scan
 * returns more than one entry.
 */
package com.example.ffmpeg_test;

import android.content.Context;
import android.content.Intent;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ScanFilesRunnable implements Runnable {

    public final ArrayList filePaths;
    public final Context context;

    public ScanFilesRunnable(ArrayList filePaths, Context context) {
        this.filePaths = filePaths;
        this.context = context;
    }

    @Override
    public void run() {
        // Only the first path is used, to find its parent directory; an empty list throws
        // IndexOutOfBoundsException.
        String parentDir = new File((String) filePaths.get(0)).getParent();
        LinkedHashMap<String, ?> scannedFiles = FileUtils.scanMediaFiles(parentDir);
        if (scannedFiles != null && scannedFiles.size() > 1) {
            int i = 0;
            for (String filePath : scannedFiles.keySet()) {
                // The second argument is true only for the final key: with 3 files i runs 0, 1, 2
                // and only i == 2 passes true.
                MusicLibrary.addSong(filePath, i == scannedFiles.size() - 1);
                i++;
            }
            Intent intent = new Intent("RecvScanFile");
            intent.putExtra("intent_extra_scan_file", 1);
            context.sendBroadcast(intent);
        }
    }
}
