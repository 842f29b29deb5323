/*
 * Closes the in-app web browser screen when its close control is tapped.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.WebBrowser;

public final class WebBrowserCloseListener implements View.OnClickListener {
    public final WebBrowser browser;

    public WebBrowserCloseListener(WebBrowser webBrowser) {
        this.browser = webBrowser;
    }

    @Override
    public final void onClick(View v) {
        this.browser.finish();
    }
}
