/*
 * Click handler that starts the WebBrowser activity from the about screen, passing only the
 * integer 3 under IntentExtraUrlType, with no URL, path or title extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.WebBrowser;

public final class OpenAboutWebClickListener implements View.OnClickListener {
    public final AboutMeActivity activity;

    public OpenAboutWebClickListener(AboutMeActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType", 3);
        this.activity.startActivity(intent);
    }

}
