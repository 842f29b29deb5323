/*
 * Tracks play time for one file. onBind stores the path from the bind intent. The binder's
 * setFilePath records a start (1, false) and starts a thread that ticks once a second. The thread
 * broadcasts PlayerInfoAction and records (0, false) every fifth second, and records (0, true)
 * every 61 seconds. onDestroy records (2, true) for the service's path and broadcasts stop_time.
 */
package com.example.ffmpeg_test.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.example.ffmpeg_test.Util.PlayDataManager;

public class PlayerService extends Service {
    public PlayerBinder binder;
    public String filePath;
    public final Intent playerInfoIntent = new Intent("PlayerInfoAction");

    public PlayerService() {
        binder = new PlayerBinder(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Only this bind intent sets the service's filePath, which onDestroy later reports. The
        // binder keeps its own path from setFilePath.
        filePath = intent.getStringExtra("file_path");
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onDestroy() {
        PlayDataManager.getInstance().recordPlayTime(filePath, 2, true);

        playerInfoIntent.putExtra("stop_time",0);
        sendBroadcast(playerInfoIntent);
        super.onDestroy();
    }

    public static final class PlayerBinder extends Binder {
        public PlayerService service;
        public int playSeconds = 0;
        public String filePath;
        public boolean playing = false;
        public Thread playThread;
        public final Intent playerInfoIntent = new Intent("PlayerInfoAction");

        public PlayerBinder(PlayerService p) {
            service = p;
        }

        public final void setFilePath(String file_path) {
            filePath = file_path;
            playing = true;
            PlayDataManager.getInstance().recordPlayTime(filePath, 1, false);

            playThread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    while (playing) {
                        try {
                            Thread.sleep(1000);
                            playSeconds++;
                            // The counter restarts from 0 after each reset, so 61 comes before any
                            // common multiple such as 305. Each 61-second cycle therefore has
                            // twelve 5-second records (5 through 60), then one (0, true) record at
                            // 61.
                            if (playSeconds % 5 == 0) {
                                // One Intent is reused, so each put overwrites the same extra.
                                playerInfoIntent.putExtra("play_time", 0);
                                service.sendBroadcast(playerInfoIntent);
                                PlayDataManager.getInstance().recordPlayTime(filePath, 0, false);
                            } else if (playSeconds % 61 == 0) {
                                PlayDataManager.getInstance().recordPlayTime(filePath, 0, true);
                                playSeconds = 0;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt during sleep ends the loop, whatever playing is.
                            break;
                        }
                    }
                }
            });

            playThread.start();
        }
    }
}
