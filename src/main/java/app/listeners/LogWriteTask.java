/*
 * Runnable that passes its string and the external superplayer directory to FileUtils.copyFolder
 * when run.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.FileUtils;

public final class LogWriteTask implements Runnable {
    public final String message;

    public LogWriteTask(String str) {
        this.message = str;
    }

    @Override
    public final void run() {
        FileUtils.copyFolder(this.message, FileUtils.getExternalDir("superplayer"));
    }
}
