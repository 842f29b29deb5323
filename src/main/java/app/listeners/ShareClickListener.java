/*
 * Click handler in the about-me fragment that opens WebBrowser with URL type 5 plus the page path
 * and title given at construction, then records a share tracking event.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.WebBrowser;

public final class ShareClickListener implements View.OnClickListener {
    public final AboutMeFragment owner;
    public final String path;
    public final String title;

    public ShareClickListener(AboutMeFragment fragment, String path2, String title2) {
        this.owner = fragment;
        this.path = path2;
        this.title = title2;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") View v) {
        Intent intent = new Intent();
        // The intent is built with the fragment's context but started through the fragment itself.
        intent.setClass(this.owner.context, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType", 5);
        intent.putExtra("IntentExtraUrlPath", this.path);
        intent.putExtra("IntentExtraUrlTitle", this.title);
        owner.startActivity(intent);
        com.example.ffmpeg_test.Util.ReportApi.trackEvent("activity", "share");
    }
}
