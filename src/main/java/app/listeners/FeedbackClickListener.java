/*
 * Click handler on the about-me fragment that opens the feedback screen with an explicit intent
 * built from the fragment's context, then records an about_me/feedback event.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.FeedbackActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class FeedbackClickListener implements View.OnClickListener {
    public final AboutMeFragment holder;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(holder.context, FeedbackActivity.class);
        holder.startActivity(intent);
        ReportApi.trackEvent("about_me", "feedback");
    }

    public FeedbackClickListener(AboutMeFragment holder) {
        this.holder = holder;
    }
}
