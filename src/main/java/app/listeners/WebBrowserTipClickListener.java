/*
 * Opens a tip page in the in-app browser from the About Me fragment and logs which tip was opened.
 * URL, title and tip name are fixed at construction, so each listener serves a single tip.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.WebBrowser;
import com.example.ffmpeg_test.Util.ReportApi;

public final class WebBrowserTipClickListener implements View.OnClickListener {
    public final AboutMeFragment fragment;
    public final String url;
    public final String title;
    public final String tipName;

    public WebBrowserTipClickListener(AboutMeFragment aboutMeFragment, String str, String str2, String str3) {
        this.fragment = aboutMeFragment;
        this.url = str;
        this.title = str2;
        this.tipName = str3;
    }

    @Override
    public final void onClick(View v) {
        String POST_KEY_RE_CHECK_RETRY_CNT = "IntentExtraUrlType";
        // Every tip opened this way passes URL type 7.
        int intValue = 7;
        String POST_KEY_RE_CHECK_REPEAT_SPAN = "IntentExtraUrlPath";
        String POST_VIEW_MAX = "IntentExtraUrlTitle";
        Intent intent = new Intent();
        // The fragment's context builds the intent, but the fragment itself starts the activity.
        intent.setClass(this.fragment.context, WebBrowser.class);
        intent.putExtra(POST_KEY_RE_CHECK_RETRY_CNT, intValue);
        intent.putExtra(POST_KEY_RE_CHECK_REPEAT_SPAN, this.url);
        intent.putExtra(POST_VIEW_MAX, this.title);
        this.fragment.startActivity(intent);
        // The variables are reused for the event, logged under "activity" with detail "common_tip:
        // " plus the tip name, e.g. "common_tip: faq".
        POST_KEY_RE_CHECK_RETRY_CNT = "activity";
        POST_KEY_RE_CHECK_REPEAT_SPAN = "common_tip: ";
        POST_VIEW_MAX =  POST_KEY_RE_CHECK_REPEAT_SPAN + this.tipName;
        ReportApi.trackEvent(POST_KEY_RE_CHECK_RETRY_CNT, POST_VIEW_MAX);
    }
}
