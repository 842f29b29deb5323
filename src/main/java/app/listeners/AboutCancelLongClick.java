/*
 * On a long press, asks the server to cancel the account stored as the last user name, then logs
 * the activity out. The logout happens whether or not a name was stored. The server's reply goes
 * to an AboutMeCallback bound to the same activity.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.AboutMeActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class AboutCancelLongClick implements View.OnLongClickListener {
    public final AboutMeActivity activity;

    @Override
    public boolean onLongClick(View view) {
        // The stored name is sent as the email field of the request; a null or empty value skips
        // the request entirely.
        String email =
                PlayDataManager.getInstance()
                        .getPlayInfoPref("last_user_name");
        if (email != null && email.length() != 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("uid", activity.userId);
                params.put("email", email);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ReportApi.postApi("/cancelUser",
                                     params.toString(),
                                     new AboutMeCallback(
                                             activity));
        }
        // Logout runs right after the request is posted, without waiting for the reply, so it also
        // happens when the request later fails.
        AboutMeActivity.logout(activity);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public AboutCancelLongClick(AboutMeActivity activity) {
        this.activity = activity;
    }
}
