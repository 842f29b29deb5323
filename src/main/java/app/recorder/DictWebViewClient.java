package app.recorder;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DictWebViewClient extends WebViewClient {

	@Override
	public final void onPageFinished(WebView webView, String str) {
		super.onPageFinished(webView, str);
	}
}
