/*
 * Copies the folder at sourcePath into FileUtils' external "superplayer" directory, on whichever
 * thread runs it.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.FileUtils;

public final class PlayFileRunnable implements Runnable {

    public final String sourcePath;

    public PlayFileRunnable(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public void run() {
        FileUtils.copyFolder(sourcePath, FileUtils.getExternalDir("superplayer"));
    }
}
