/*
 * Activity that shows a page in a WebView and picks both its title and its address from the
 * integer extra IntentExtraUrlType. A fixed table gives titles for types 1 to 9, and a non-empty
 * IntentExtraUrlTitle overrides them. Each type maps to a bundled asset page, a fixed web page or
 * a caller-supplied IntentExtraUrlPath. JavaScript is enabled before anything loads. A custom
 * WebViewClient, given the activity, the link type and the view, is installed last.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.BaiduPanWebViewClient;
import app.listeners.WebBrowserCloseListener;
import per.goweii.actionbarex.ActionBarEx;
import app.base.AppBaseActivity;

public class WebBrowser extends AppBaseActivity {
    public int clickCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_web_browser);
        ThemeHelper.applyLightStatusBar(this);

        Intent intent = getIntent();
        // A missing extra gives 1, the agreement page; type 10 and other unlisted values leave the
        // title empty unless IntentExtraUrlTitle supplies one.
        int linkType = intent.getIntExtra("IntentExtraUrlType", 1);

        String title = "";
        if (linkType == 1) {
            title = "用户协议";
        } else if (linkType == 2) {
            title = "隐私政策";
        } else if (linkType == 3) {
            title = "功能介绍";
        } else if (linkType == 4) {
            title = "app备案";
        } else if (linkType == 5) {
            title = "分享得福利";
        } else if (linkType == 6) {
            title = "常见问题";
        } else if (linkType == 7) {
            title = "公告";
        } else if (linkType == 8) {
            title = "购买协议";
        } else if (linkType == 9) {
            title = "网盘登录中";
        }

        Intent reqIntent = getIntent();
        String extraTitle = reqIntent.getStringExtra("IntentExtraUrlTitle");
        // A non-empty title extra wins over the type table; an empty one is treated as missing.
        if (extraTitle != null && extraTitle.length() > 0) {
            title = extraTitle;
        }

        final WebView webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        ActionBarEx abc = (ActionBarEx) findViewById(R.id.title_content_abc);
        TextView titleTv = (TextView) abc.b(R.id.abc_common_title);
        titleTv.setText(title);
        View quit = abc.b(R.id.btn_menu_quit);
        quit.setOnClickListener(new WebBrowserCloseListener(this));

        // The more button stays hidden except for type 3, where it opens a help menu that acts on
        // this WebView.
        final View moreBtn = findViewById(R.id.btn_menu_more);
        if (null != moreBtn) moreBtn.setVisibility(View.INVISIBLE);
        if (linkType == 3) {
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setOnClickListener(new HelpMenuClickListener(this, webView));
        }

        // Nothing is loaded below while url stays null
        String url = null;
        // Types 5 and 7 have a default page that a non-empty IntentExtraUrlPath replaces; type 10
        // has no default, so nothing loads without that extra.
        if (linkType == 1) {
            url = "file:///android_asset/agreement.html";
        } else if (linkType == 2) {
            url = "file:///android_asset/privacy.html";
        } else if (linkType == 3) {
            url = "http://www.help-site.example/help/help_app.html";
        } else if (linkType == 4) {
            url = "https://beian.miit.gov.cn/";
        } else if (linkType == 5) {
            url = "http://www.help-site.example/help/app_promotion.html";
            String requestUrl = intent.getStringExtra("IntentExtraUrlPath");
            if (requestUrl != null && requestUrl.length() > 0) {
                url = requestUrl;
            }
        } else if (linkType == 10) {
            String requestUrl = intent.getStringExtra("IntentExtraUrlPath");
            if (requestUrl != null && requestUrl.length() > 0) {
                url = requestUrl;
            }
        } else if (linkType == 6) {
            url = "http://www.help-site.example/help/app_question.html";
        } else if (linkType == 7) {
            url = "http://www.help-site.example/help/app_common_tip.html";
            String requestUrl = intent.getStringExtra("IntentExtraUrlPath");
            if (requestUrl != null && requestUrl.length() > 0) {
                url = requestUrl;
            }
        } else if (linkType == 8) {
            url = "http://www.help-site.example/help/vip_privacy.html";
        } else if (linkType == 9) {
            // Type 9 loads the supplied path directly and records a login tracking event; url
            // stays null, so the load below is skipped.
            String requestUrl = intent.getStringExtra("IntentExtraUrlPath");
            if (requestUrl != null && requestUrl.length() > 0) {
                webView.loadUrl(requestUrl);
                ReportApi.trackEvent("baidu_pan", "login");
            }
        }
        if (url != null) {
            webView.loadUrl(url);
        }

        // The client is set after loadUrl has been called, and it receives the link type and the
        // view.
        webView.setWebViewClient(new BaiduPanWebViewClient(this, linkType, webView));
    }
}
