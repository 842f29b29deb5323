/*
 * Opens a discount page on click. A non-empty url opens the in-app WebBrowser with that url and
 * title; otherwise the upgrade screen opens. Either way, a discount event is reported afterwards.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.WebBrowser;

public final class DiscountClickListener implements View.OnClickListener {
    public final String title;
    public final String url;
    public final AboutMeFragment helper;

    public DiscountClickListener(AboutMeFragment aboutMeFragment, String str, String str2) {
        this.helper = aboutMeFragment;
        this.url = str;
        this.title = str2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent;
        String str = this.url;
        // A null or empty url falls back to UpdateProActivity. The null test comes first, so a
        // null url never reaches length().
        if (str == null || str.length() <= 0) {
            intent = new Intent();
            intent.setClass(helper.context, UpdateProActivity.class);
            // The level extra is always the fixed value 99999 on this path.
            intent.putExtra("intent_extra_update_pro_level", 99999);
        } else {
            intent = new Intent();
            intent.setClass(helper.context, WebBrowser.class);
            intent.putExtra("IntentExtraUrlType", 10);
            intent.putExtra("IntentExtraUrlPath", this.url);
            intent.putExtra("IntentExtraUrlTitle", this.title);
        }
        helper.startActivity(intent);
        // Tracking runs after startActivity returns, on both branches.
        ReportApi.trackEvent("activity", "discount");
    }
}
