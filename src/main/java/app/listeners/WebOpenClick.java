/*
 * A click handler that launches the in-app WebBrowser activity with the extra IntentExtraUrlType
 * set to 1. The activity is started from the fragment, using the fragment's context.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.WebBrowser;

public final class WebOpenClick implements View.OnClickListener {
    public final AboutMeFragment fragment;

    @Override
    public final void onClick(View view) { // android.view.View.OnClickListener
        Intent intent = new Intent();
        intent.setClass(fragment.context, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType", 1);
        fragment.startActivity(intent);
    }

    public WebOpenClick(AboutMeFragment fragment) {
        this.fragment = fragment;
    }
}
