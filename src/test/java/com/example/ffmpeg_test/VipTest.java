package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import androidx.appcompat.widget.x_2;
import androidx.recyclerview.widget.RecyclerView;


import app.listeners.AboutMeFragment;
import app.recorder.MenuPopup;
import standin.StandInServer;

/** VIP status, paying (which the stand-in leaves unpaid) and redeem codes (which it refuses). */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void start() throws Exception {
        Net.agreed();
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    UpdateProActivity planScreen() throws Exception {
        UpdateProActivity pro = Robolectric.buildActivity(UpdateProActivity.class).setup().get();
        Net.until(() -> pro.tabLayout != null && pro.tabLayout.getTabCount() == 3);
        return pro;
    }

    static boolean paid() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("ActionPayResult".equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void meTabShowsTheTrialExpired() throws Exception {
        AboutMeFragment me = Net.tab(AppTest.home(), AboutMeFragment.class);
        TextView left = me.rootLayout.findViewById(R.id.tv_show_left_time);
        Net.until(() -> left.getText().length() > 0);
        assertEquals("体验时间已完成 ", left.getText().toString());
        assertEquals("升级为Pro版", ((TextView) me.rootLayout.findViewById(R.id.tv_update_show_desc)).getText().toString());
    }

    @Test
    public void wechatPayEndsUnpaid() throws Exception {
        Net.signedIn("payer@mail.example");
        UpdateProActivity pro = planScreen();
        pro.tabLayout.selectTab(pro.tabLayout.getTabAt(1), true);
        pro.findViewById(R.id.btn_buy_vip).performClick();
        Intent next = shadowOf(pro).getNextStartedActivity();
        assertEquals("vip_year", next.getStringExtra("intent_extra_update_pro_pay_id"));
        ActivityController<ChargeVipActivity> c = Robolectric.buildActivity(ChargeVipActivity.class, next).setup();
        Net.until(() -> c.get().payState == 1);
        assertEquals("vip_year", StandInServer.received("/payReq").get(0).get("payId"));
        c.pause().resume();  // back from the pay page
        Net.until(() -> c.get().isFinishing());
        assertEquals("query error : 未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(c.get().tradeNo, StandInServer.received("/payQuery").get(0).get("tradeNo"));
        assertTrue(!paid());
    }

    @Test
    public void serverConfigOffersAlipayWhichEndsUnpaid() throws Exception {
        AppTest.home();  // the Files tab fetches /getConfig
        Net.until(() -> "12".equals(x_2.a().b("payType")));
        assertEquals("0", x_2.a().b("AIParse"));
        Net.signedIn("payer@mail.example");
        UpdateProActivity pro = planScreen();
        pro.findViewById(R.id.btn_buy_vip).performClick();
        MenuPopup menu = (MenuPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("支付宝支付", menu.getItem(2).title);
        RecyclerView items = menu.getContentView().findViewById(R.id.main_menu_view);
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 600);
        items.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_ok).performClick();  // payDlgTip "1": confirm first
        ActivityController<ChargeVipZFBActivity> c =
                Robolectric.buildActivity(ChargeVipZFBActivity.class, shadowOf(pro).getNextStartedActivity()).setup();
        Net.until(() -> c.get().payState == 1);
        Intent browser = shadowOf(c.get()).getNextStartedActivity();  // the pay page opens in the browser
        assertTrue(browser.getDataString().contains("/payPage?trade_no=" + c.get().tradeNo));
        c.pause().resume();
        Net.until(() -> c.get().isFinishing());
        assertEquals("query error : 未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(!paid());
    }

    @Test
    public void payingNeedsAnAccount() throws Exception {
        UpdateProActivity pro = planScreen();
        pro.findViewById(R.id.btn_buy_vip).performClick();
        assertEquals("请先登录或注册", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redeemCodeIsRefusedAndChecksAreThrottled() throws Exception {
        UpdateProActivity pro = planScreen();
        pro.findViewById(R.id.btn_exchange_vip).performClick();
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dlg.findViewById(R.id.edit_vip_code)).setText("VIP-2024-FREE");
        dlg.findViewById(R.id.tv_check_exchange).performClick();
        TextView val = dlg.findViewById(R.id.tv_exchange_val);
        Net.until(() -> val.getText().length() > 0);
        assertEquals("兑换码无效", val.getText().toString());
        assertEquals("VIP-2024-FREE", StandInServer.received("/checkBeforeExchange").get(0).get("vipCode"));
        assertEquals(View.GONE, dlg.findViewById(R.id.toast_ok).getVisibility());
        dlg.findViewById(R.id.tv_check_exchange).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("慢一点，手速太快了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandInServer.received("/checkBeforeExchange").size());
    }
}
