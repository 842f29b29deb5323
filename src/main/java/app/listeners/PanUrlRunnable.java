/*
 * Pulls the url field out of a JSON response string with ReportApi.parseJsonString and opens it in
 * the app's WebBrowser activity from the listener's owner. When no usable url comes back, it shows
 * the invalid-address toast instead.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.example.ffmpeg_test.WebBrowser;
import com.example.ffmpeg_test.Util.ReportApi;

public final class PanUrlRunnable implements Runnable {
    public final BaiduPanClickListener listener;
    public final String url;

    public PanUrlRunnable(BaiduPanClickListener listener, String str) {
        this.listener = listener;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String parseJsonString = ReportApi.parseJsonString(this.url, "url");
        // Only a non-empty extracted url opens the browser. An empty result falls through to the
        // error toast.
        if (parseJsonString.length() > 0) {
            Intent intent = new Intent();
            intent.setClass(this.listener.owner.requireContext(), WebBrowser.class);
            // The browser receives a type extra and the extracted url as its path extra.
            intent.putExtra("IntentExtraUrlType", 9);
            intent.putExtra("IntentExtraUrlPath", parseJsonString);
            this.listener.owner.startActivity(intent);
            return;
        }
        Toast.makeText(this.listener.owner.requireContext(), "网盘地址错误", Toast.LENGTH_SHORT).show();
    }
}
