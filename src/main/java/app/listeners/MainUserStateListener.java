/*
 * Stores user info reported by the API in the main activity's settings and sets its vipExpired
 * flag from the expiry time.
 */
package app.listeners;

import com.example.ffmpeg_test.MainActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class MainUserStateListener implements ReportApi.UserInfoCallback {
    public final MainActivity activity;

    public MainUserStateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.UserInfoCallback
    public final void onExpireTime(long j) {
        // Only non-negative expiries are saved. The expiry is in seconds and is compared as j
        // times 1000 against the millisecond clock. Only a nonzero time not yet past clears
        // vipExpired, and 0, a past time or a negative value sets it.
        if (j >= 0) {
            this.activity.settings.putString("expire_time", "" + j);
            if (j != 0 && j * 1000 >= System.currentTimeMillis()) {
                this.activity.vipExpired = false;
                return;
            }
        }
        this.activity.vipExpired = true;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.UserInfoCallback
    public final void onUserName(String str) {
        this.activity.settings.putString("last_user_name", str);
    }
}
