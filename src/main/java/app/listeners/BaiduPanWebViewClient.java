/*
 * WebView client for the in-app browser. It catches the Baidu Pan authorization redirect, hands
 * its token part to BaiduPanActivity and closes the browser. Other links go to an outside viewer.
 * Load errors are counted on the shared WebBrowser and, in mode 3, fall back to a bundled help
 * page.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.WebBrowser;

public final class BaiduPanWebViewClient extends WebViewClient {
    public final WebBrowser browser;
    public final int mode;
    public final WebView webView;

    public BaiduPanWebViewClient(WebBrowser webBrowser, int i2, WebView webView) {
        this.browser = webBrowser;
        this.mode = i2;
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(
            WebView webView, WebResourceRequest webResourceRequest) {
        WebBrowser webBrowser = this.browser;
        Uri parse = webResourceRequest.getUrl();
        String urlStr = parse.toString();
        // The notify URL carries the access token, so only the path is logged
        Log.d("12345678", "shouldOverrideUrlLoading urlParam: " + parse.getPath());
        // Only a path containing baiduPanNotify is treated as the redirect; a match in the query
        // text alone does not count here.
        if (parse.getPath() != null && parse.getPath().contains("baiduPanNotify")) {
            Log.d(
                    "12345678",
                    "baiduPanNotify urlParam: " + parse.getPath());
            int tokenIndex = urlStr.indexOf("access_token");
            // Keeps everything from access_token on, e.g. ...?access_token=abc&expires_in=9 yields
            // access_token=abc&expires_in=9; with no token an empty string is passed.
            String urlParamStr = tokenIndex >= 0 ? urlStr.substring(tokenIndex) : "";
            Intent intent = new Intent();
            intent.setClass(webBrowser, BaiduPanActivity.class);
            intent.putExtra("intent_extra_param", urlParamStr);
            webBrowser.startActivity(intent);
            webBrowser.finish();
            return false;
        }
        else {
            // A Baidu OpenAPI URL that mentions baiduPanNotify only outside its path stays inside
            // the WebView.
            if (urlStr.contains("openapi.baidu.com")
                    && urlStr.contains("baiduPanNotify")) {
                return false;
            }
            Intent openIntent = new Intent("android.intent.action.VIEW", parse);
            webBrowser.startActivity(openIntent);
        }
        // Returning true stops the WebView from loading the URL, since it was handed to another
        // app.
        return true;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
    }

    @Override
    public final void onReceivedError(
            WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        WebBrowser webBrowser = this.browser;
        int clickCount = webBrowser.clickCount;
        clickCount += 1;
        webBrowser.clickCount = clickCount;
        // From the sixth error on, nothing is logged or reloaded, so a failing help page cannot
        // reload itself forever.
        if(clickCount > 5) {
            return;
        }
        Log.e("12345678", "load url err: " + webResourceError);
        int mode = this.mode;
        if(mode == 3){
            this.webView.loadUrl("file:///android_asset/help.html");
        }

    }
}
