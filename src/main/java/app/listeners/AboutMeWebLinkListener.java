/*
 * Opens the in-app WebBrowser screen from the about-me activity when the bound view is clicked. It
 * passes URL type 1 under the same IntentExtraUrlType key that the other link listeners use.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.WebBrowser;

public final class AboutMeWebLinkListener implements View.OnClickListener {
    public final AboutMeActivity activity;
    public AboutMeWebLinkListener(AboutMeActivity activity){this.activity = activity;}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType",1);
        activity.startActivity(intent);
    }
}
