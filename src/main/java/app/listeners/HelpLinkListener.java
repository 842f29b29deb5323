/*
 * Opens the in-app WebBrowser with URL type 3 from the about-me fragment, building the intent with
 * the fragment's context. After the launch it records a show_help analytics event.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.WebBrowser;

public final class HelpLinkListener implements View.OnClickListener {
    public final AboutMeFragment owner;
    public HelpLinkListener(AboutMeFragment owner){this.owner = owner;}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(owner.context, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType",3);
        owner.startActivity(intent);

        ReportApi.trackEvent("about_me", "show_help");
    }
}
