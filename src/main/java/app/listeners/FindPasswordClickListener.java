/*
 * Shows the temporary-password hint on the login screen and logs a find_password event with empty
 * detail.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.LoginActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ReportApi;

public final class FindPasswordClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public FindPasswordClickListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.findViewById(R.id.tv_temp_password).setVisibility(View.VISIBLE);
        // Logged on every tap, so repeated taps record one event each while the hint simply stays
        // visible.
        ReportApi.trackEvent("find_password", "");
    }
}
