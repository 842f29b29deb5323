/*
 * Walks a directory tree and collects audio and video files at least five seconds long, reading
 * album, artist and duration metadata for each. A bound client gets the ScanBinder from onBind and
 * calls scanDirectory on its own thread. scanDirectory recurses into non-hidden subdirectories up
 * to a depth limit read from preferences. Results go into one of two path-keyed maps chosen by
 * mode, and progress is broadcast as an Intent during the scan.
 */
package com.example.ffmpeg_test.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;

import java.io.File;
import java.util.LinkedHashMap;

public class ScanFileService extends Service {
    /**
     * Each service instance has one binder, so every bind returns the same object and all clients
     * share its result maps.
     */
    public final ScanBinder binder = new ScanBinder(this);

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    public static final class ScanBinder extends Binder {
        public ScanFileService service;
        /**
         * Keyed by absolute path, so scanning a file again overwrites its entry; order follows
         * scan order, and entries build up across calls because nothing here clears them.
         */
        public LinkedHashMap<String, MusicLibrary.SongInfo> musicFiles = new LinkedHashMap<>();
        public LinkedHashMap<String, MusicLibrary.SongInfo> otherFiles = new LinkedHashMap<>();

        public ScanBinder(ScanFileService s) {
            service = s;
        }

        /**
         * deep is the current recursion level, normally 0 at the top; mode 1 stores into
         * musicFiles and 2 into otherFiles, while any other value stores nothing but still
         * broadcasts progress using otherFiles' size.
         */
        public final void scanDirectory(File dir, int deep, int mode) {
            PlayDataManager dm = PlayDataManager.getInstance();
            // The limit is 80 levels when the last_scan_deep preference is 1, otherwise 8; with
            // the default, a call at deep 9 returns without listing anything.
            if (deep > (dm.getIntPref("last_scan_deep", 0) == 1 ? 80 : 8)) {
                return;
            }
            File[] files = dir.listFiles();
            // listFiles gives null for unreadable or non-directory paths, and both null and an
            // empty array end the call.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        // Process the media file
                        String fileName = FileUtils.removeExtension(file.getName());
                        String folder = file.getParentFile().getName();
                        if (FileUtils.isAudioFile(file.getName()) || FileUtils.isVideoFile(file.getName())) {
                            String audioFilePath = file.getAbsolutePath();
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(audioFilePath);
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                                String album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                                String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // Duration is in milliseconds; a file without it is skipped, and a
                                // non-numeric value makes parseInt throw into the catch below.
                                if (duration != null && duration.length() != 0) {
                                    int dur = Integer.parseInt(duration);
                                    // Drops clips shorter than 5 seconds, so a 4999 ms file is not
                                    // stored.
                                    if (dur >= 5000) {
                                        MusicLibrary.SongInfo song = new MusicLibrary.SongInfo();
                                        song.path = audioFilePath;
                                        // The title comes from the file name without its
                                        // extension, not from the metadata tag.
                                        if (fileName != null) {
                                            song.title = fileName;
                                        }
                                        song.folder = folder;
                                        if (album != null) {
                                            song.album = album;
                                        }
                                        if (artist != null) {
                                            song.artist = artist;
                                        }
                                        song.duration = dur;
                                        if (mode == 1) {
                                            musicFiles.put(audioFilePath, song);
                                        } else if (mode == 2) {
                                            otherFiles.put(audioFilePath, song);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.w("123456", "parseFile error: " + audioFilePath);
                                e.printStackTrace();
                            } finally {
                                try {
                                    // Release runs in finally so the retriever is freed even when
                                    // setDataSource or parsing fails, and errors from release are
                                    // swallowed.
                                    retriever.release();
                                } catch (Exception ignored) {
                                }
                            }
                            // Report the scan progress after every 5 files
                            Intent intent = null;
                            if (mode == 1) {
                                // This check runs for every media file, stored or not, so a
                                // skipped file can resend the same count, and an empty map of size
                                // 0 also triggers a broadcast.
                                if (musicFiles.size() % 5 == 0) {
                                    intent = new Intent("ScanFileNumAction");
                                    intent.putExtra("intent_extra_scan_file_num", musicFiles.size());
                                }
                            } else {
                                if (otherFiles.size() % 5 == 0) {
                                    intent = new Intent("ScanFileNumAction");
                                    // Progress for other files sends only a flag, not a count.
                                    intent.putExtra("intent_extra_scan_file_def", 1);
                                }
                            }
                            if (intent != null) {
                                service.sendBroadcast(intent);
                            }
                        }
                    } else if (file.isDirectory()) {
                        // Process directory (recursive call)
                        if (!file.isHidden()) {
                            // Hidden directories are skipped, but hidden files in the loop above
                            // are still scanned.
                            scanDirectory(file, deep + 1, mode);
                        }
                    }
                }
            }
        }
    }
}
