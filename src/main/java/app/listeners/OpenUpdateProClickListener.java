/*
 * On click, starts UpdateProActivity from the About Me activity, using an intent with no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.UpdateProActivity;

public final class OpenUpdateProClickListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    public OpenUpdateProClickListener(AboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        Class clazz = UpdateProActivity.class;
        // Setting the class makes the intent explicit, so no action or filter matching is
        // involved.
        intent.setClass(this.activity, clazz);
        this.activity.startActivity(intent);
    }
}
