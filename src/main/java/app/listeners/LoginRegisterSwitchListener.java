/*
 * Switches the login screen to registration mode on click. It hides the login input and button
 * panels, shows the register ones, and relabels actionLabel. Nothing here reverses the change.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.LoginActivity;
import com.example.ffmpeg_test.R;

/** Toggle to register panel. */
public final class LoginRegisterSwitchListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final TextView actionLabel;

    public LoginRegisterSwitchListener(LoginActivity activity, TextView actionLabel) {
        this.activity = activity;
        this.actionLabel = actionLabel;
    }

    @Override
    public final void onClick(View v) {
        activity.findViewById(R.id.panel_login_input).setVisibility(View.GONE);
        activity.findViewById(R.id.panel_login_click).setVisibility(View.GONE);
        activity.findViewById(R.id.panel_register_input).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.panel_register_click).setVisibility(View.VISIBLE);
        actionLabel.setText("注册");
    }
}
