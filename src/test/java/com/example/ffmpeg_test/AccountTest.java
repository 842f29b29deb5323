package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.listeners.AboutMeFragment;
import standin.StandInServer;

/** Register, log out, log in and cancel an account from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    HomeActivity home;
    AboutMeFragment me;

    @Before
    public void start() throws Exception {
        Net.agreed();
        home = AppTest.home();
        me = Net.tab(home, AboutMeFragment.class);
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    LoginActivity openLogin() {
        me.rootLayout.findViewById(R.id.about_me_account).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    String account() {
        return ((TextView) me.rootLayout.findViewById(R.id.tv_about_me_account)).getText().toString();
    }

    @Test
    public void registerLogoutLoginCancel() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        type(login, R.id.register_email, "learner@mail.example");
        type(login, R.id.register_password, "secret1");
        type(login, R.id.register_password2, "secret1");
        login.findViewById(R.id.btn_register).performClick();
        Net.until(login::isFinishing);
        assertEquals("learner@mail.example", account());

        me.rootLayout.findViewById(R.id.tv_quit_account).performLongClick();
        assertEquals("登录账户", account());
        assertEquals("", PlayDataManager.getInstance().getPlayInfoPref("last_user_name"));

        LoginActivity again = openLogin();
        type(again, R.id.login_email, "learner@mail.example");
        type(again, R.id.login_password, "secret1");
        again.findViewById(R.id.btn_login).performClick();
        Net.until(again::isFinishing);
        assertEquals("learner@mail.example", account());
        assertEquals(1, StandInServer.received("/login").size());

        me.rootLayout.findViewById(R.id.tv_cancel_user).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_ok).performClick();
        Net.until(() -> !StandInServer.received("/cancelUser").isEmpty());
        assertEquals("learner@mail.example", StandInServer.received("/cancelUser").get(0).get("email"));
        assertEquals("登录账户", account());
    }

    @Test
    public void wrongPasswordIsRefusedAndOffersPasswordHelp() throws Exception {
        Net.signedIn("learner@mail.example");
        PlayDataManager.getInstance().setPlayInfoPref("last_user_name", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_email, "learner@mail.example");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        Net.until(() -> login.findViewById(R.id.tv_find_password).getVisibility() == android.view.View.VISIBLE);
        assertEquals("数据错误: 密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(false, login.isFinishing());
    }
}
