/*
 * On click, records a pay_privacy event labelled with the activity's selected index. It then opens
 * WebBrowser from that activity, with the IntentExtraUrlType extra set to 8.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.WebBrowser;

public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final UpdateProActivity activity;

    public PrivacyPolicyClickListener(UpdateProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Concatenating with an empty string turns the index into its decimal text, so 2 becomes
        // "2".
        String label = "" + this.activity.selectedIndex;
        ReportApi.trackEvent("pay_privacy", label);
        

        Intent intent = new Intent();
        Class clazz = WebBrowser.class;
        intent.setClass(this.activity, clazz);

        String extraName = "IntentExtraUrlType";
        int type = 8;
        intent.putExtra(extraName, type);
        
        // The event is already logged by the time the browser activity is requested.
        this.activity.startActivity(intent);
    }
}
