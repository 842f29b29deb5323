/*
 * Handles a long press on the main activity by opening the detail screen, with DetailType 2, for
 * the folder that holds the current file. It does this only when a file is loaded.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.DetailFileActivity;
import com.example.ffmpeg_test.MainActivity;

import java.io.File;

public final class DetailLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public DetailLongClickListener(MainActivity activity){this.activity = activity;}
    @Override
    public boolean onLongClick(View v) {
        if(MainActivity.hasFileLoaded(activity)){
            Intent intent = new Intent();
            intent.putExtra("DetailType",2);
            File file = new File(activity.currentFile);
            // The title is the parent directory: a current file of /sdcard/music/a.mp3 gives
            // /sdcard/music.
            intent.putExtra("DetailTitle", file.getParent());
            intent.setClass(activity, DetailFileActivity.class);
            activity.startActivity(intent);
        }
        // Returning true consumes the long press even when nothing was opened, so no click is
        // dispatched after it.
        return true;
    }
}
