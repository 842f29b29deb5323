/*
 * Builds the login screen by applying the theme, inflating activity_login and recording the device
 * id as userId. It then sets the title text to "登录" and hands this activity to each click
 * listener. The title bar's quit button gets LoginCloseListener. The register and login mode links
 * also receive the title TextView. The login, register and find-password controls get their own
 * listeners.
 */
package com.example.ffmpeg_test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.ThemeHelper;

import per.goweii.actionbarex.ActionBarEx;

import app.listeners.FindPasswordClickListener;
import app.listeners.LoginClickListener;
import app.listeners.LoginCloseListener;
import app.listeners.LoginModeSwitchClickListener;
import app.listeners.LoginRegisterSwitchListener;
import app.listeners.RegisterClickListener;

import app.base.AppBaseActivity;

public class LoginActivity extends AppBaseActivity {
    /**
     * Both start null; only userId is filled in onCreate, from FileUtils.getDeviceId, while
     * loginName is never assigned in this class.
     */
    public String loginName = null;
    public String userId = null;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);

        setContentView(R.layout.activity_login);
        ThemeHelper.applyLightStatusBar(this);
        this.userId = FileUtils.getDeviceId();
        ActionBarEx title = (ActionBarEx) this.findViewById(R.id.title_content_abc);
        TextView title_text = (TextView)title.b(R.id.abc_common_title);
        title_text.setText("登录");
        title.b(R.id.btn_menu_quit).setOnClickListener(new LoginCloseListener(this));
        View menu = this.findViewById(R.id.btn_menu_more);
        // The more-menu, register and login views are null-checked and skipped when the layout
        // lacks them; INVISIBLE hides the menu while keeping its space.
        if(menu != null) {
            menu.setVisibility(View.INVISIBLE);
        }

        View register = this.findViewById(R.id.tv_register);
        if(register != null) {
            register.setOnClickListener(new LoginRegisterSwitchListener(this, title_text));
        }

        View login = this.findViewById(R.id.tv_login);
        if(login != null) {
            login.setOnClickListener(new LoginModeSwitchClickListener(this, title_text));
        }

        // These three lookups are not null-checked, so activity_login must contain btn_login,
        // btn_register and tv_find_password or onCreate throws NullPointerException.
        this.findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
        this.findViewById(R.id.btn_register).setOnClickListener(new RegisterClickListener(this));
        this.findViewById(R.id.tv_find_password).setOnClickListener(new FindPasswordClickListener(this));
    }

}
