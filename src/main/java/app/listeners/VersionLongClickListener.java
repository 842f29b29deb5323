package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;

public final class VersionLongClickListener implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    public VersionLongClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    // asks the server for the latest version now
    @Override
    public final boolean onLongClick(View v) {
        this.activity.checkVersion();
        return true;
    }
}
