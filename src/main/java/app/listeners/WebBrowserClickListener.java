/*
 * On click, starts the WebBrowser activity from the about-me fragment, using the fragment's
 * context for the class and putting 2 under IntentExtraUrlType.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.WebBrowser;

public final class WebBrowserClickListener implements View.OnClickListener {
    public final AboutMeFragment fragment;

    public WebBrowserClickListener(AboutMeFragment aboutMeFragment) {
        this.fragment = aboutMeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.context, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType", 2);
        this.fragment.startActivity(intent);
    }
}
