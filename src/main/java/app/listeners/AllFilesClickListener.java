/*
 * Opens the all-files screen from the main activity, but only once write-storage permission is
 * held. On a click it first calls MainActivity.requestStorageAccess and then checks the
 * permission. If the permission is missing, it requests read and write access and stops, so the
 * user has to click again after granting it.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.ffmpeg_test.AllFileActivity;
import com.example.ffmpeg_test.MainActivity;

public final class AllFilesClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public AllFilesClickListener(MainActivity activity){this.activity = activity;}
    @Override
    public void onClick(View v) {
        MainActivity.requestStorageAccess(activity);
        // flag stays true only when the check passes without an exception. Any other outcome
        // returns before the screen is launched.
        boolean flag = true;
        try{
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                flag = false;
            }
        }catch (Exception e){
            flag = false;
            e.printStackTrace();
        }
        if(!flag) return;

        Intent intent = new Intent();
        // The new screen receives the main activity's current play source and album name.
        intent.putExtra("PlayFileContainerMode", activity.playSource);
        intent.putExtra("AlbumName",activity.albumName);
        intent.setClass(activity,AllFileActivity.class);
        activity.startActivity(intent);
    }
}
