package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.ffmpeg_test.ChargeVipActivity;

public final class ChargeVipWebViewClient extends WebViewClient {
    public final ChargeVipActivity activity;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                activity.startActivity(intent);
                // True tells the web view the link is handled, so it never tries to load the
                // custom scheme.
                return true;
            } catch (Exception e) {
                // startActivity throws when no app takes the intent; after the toast the method
                // falls through to false.
                e.printStackTrace();
                Toast.makeText(activity, "出现错误，可能没有安装微信", Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    public ChargeVipWebViewClient(ChargeVipActivity activity) {
        super();
        this.activity = activity;
    }
}
