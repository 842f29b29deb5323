/*
 * Opens the in-app WebBrowser screen from the about-me activity when the bound view is clicked. It
 * passes URL type 2 under the IntentExtraUrlType key.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.WebBrowser;

public final class AboutMeOtherLinkListener implements View.OnClickListener {
    public final AboutMeActivity activity;
    public AboutMeOtherLinkListener(AboutMeActivity activity){this.activity = activity;}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType",2);
        activity.startActivity(intent);
    }
}
