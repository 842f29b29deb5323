/*
 * Click handler that switches the login screen to login mode: it shows the login input and login
 * button panels, hides both register panels and sets the status label to the login text.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.LoginActivity;
import com.example.ffmpeg_test.R;

public final class LoginModeSwitchClickListener implements View.OnClickListener {
    public final TextView statusText;
    public final LoginActivity activity;

    public LoginModeSwitchClickListener(LoginActivity activity, TextView statusText) {
        this.activity = activity;
        this.statusText = statusText;
    }

    @Override
    public final void onClick(View view) {
        // All four panels are set on every click, so repeated clicks leave the same state.
        activity.findViewById(R.id.panel_login_input).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.panel_login_click).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.panel_register_click).setVisibility(View.GONE);
        activity.findViewById(R.id.panel_register_input).setVisibility(View.GONE);
        statusText.setText("登录");
    }
}
