/*
 * Click handler on the about-me fragment that records an updatePro event and opens the upgrade
 * screen, passing the fragment's vipDays as intent_extra_cur_vip_level.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UpdateProClickListener implements View.OnClickListener {
    public final AboutMeFragment activity;

    @Override
    public final void onClick(View view) {
        ReportApi.trackEvent("updatePro", "");
        Intent it = new Intent();
        it.setClass(activity.context, UpdateProActivity.class);
        it.putExtra("intent_extra_cur_vip_level", activity.vipDays);
        activity.startActivity(it);
    }

    public UpdateProClickListener(AboutMeFragment activity) {
        this.activity = activity;
    }
}
