/*
 * Opens the in-app web browser from the about-me fragment on the page chosen by the integer extra
 * IntentExtraUrlType set to 6. It then records a "question" event under "about_me"; the event is
 * tracked after the activity is started.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.WebBrowser;

/**
 * 问题按钮监听器
 */
public final class QuestionClickListener implements View.OnClickListener {

    public final AboutMeFragment fragment;

    public QuestionClickListener(AboutMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(fragment.context, WebBrowser.class);
        intent.putExtra("IntentExtraUrlType", 6);
        fragment.startActivity(intent);
        ReportApi.trackEvent("about_me", "question");
    }
}
