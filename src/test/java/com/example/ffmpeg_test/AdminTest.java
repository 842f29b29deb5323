package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.SingleChatView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.listeners.AboutMeFragment;
import per.goweii.actionbarex.ActionBarEx;
import standin.StandInServer;

/** The admin console: a long press on the Me tab's time data, for the admin accounts only. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    @Before
    public void start() throws Exception {
        Net.agreed();
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    /** The console as the app opens it for an admin: the long press on the Me tab, the list loaded. */
    static UserListActivity console() throws Exception {
        Net.signedIn("admin1@mail.example");
        HomeActivity home = AppTest.home();
        Net.tab(home, AboutMeFragment.class).rootLayout.findViewById(R.id.about_me_time_data).performLongClick();
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Net.until(() -> list.adapter.getItemCount() > 0);
        return list;
    }

    @Test
    public void adminSeesTheUserList() throws Exception {
        UserListActivity list = console();
        boolean admin = false;
        for (int i = 0; i < list.adapter.getItemCount(); i++)
            admin |= "admin1@mail.example".equals(list.adapter.getItem(i).action);
        assertTrue(admin);
        TextView title = (TextView) ((ActionBarEx) list.findViewById(R.id.user_list_abc)).b(R.id.abc_common_title);
        assertTrue(title.getText().toString().startsWith("用户列表: "));
    }

    @Test
    public void vipGrantIsRefusedByTheServer() throws Exception {
        UserListActivity list = console();
        int row = 0;
        while (!"admin1@mail.example".equals(list.adapter.getItem(row).action)) row++;
        FilesTab.rows(list.findViewById(R.id.rv_user_list)).get(row).findViewById(R.id.btn_item_more).performClick();
        FilesTab.menu(0, false);  // 设置vip
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("userName: admin1@mail.example", ((TextView) dlg.findViewById(R.id.tv_vip_charge_username)).getText().toString());
        ((EditText) dlg.findViewById(R.id.edit_vip_month)).setText("30");
        FilesTab.click(dlg, R.id.toast_ok);
        Net.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("测试服务器不授予VIP"));
        assertEquals("admin1@mail.example", StandInServer.received("/chargeVip").get(0).get("userName"));
    }

    @Test
    public void searchListsTheUsersWhoseUidMatches() throws Exception {
        UserListActivity list = console();
        int all = list.adapter.getItemCount();
        list.findViewById(R.id.btn_menu_more).performClick();
        FilesTab.menu(0, false);  // 查找
        assertEquals(View.VISIBLE, list.findViewById(R.id.panel_search).getVisibility());
        String uid = FileUtils.getDeviceId();
        ((EditText) list.findViewById(R.id.edit_uid)).setText(uid);
        list.findViewById(R.id.btn_search).performClick();
        Net.until(() -> !StandInServer.received("/findUidUser").isEmpty() && list.adapter.getItemCount() < all);
        assertEquals(1, list.adapter.getItemCount());
        assertEquals(uid, list.adapter.getItem(0).sentence);
    }

    @Test
    public void othersOnlyToggleTheDeviceId() throws Exception {
        Net.signedIn("learner@mail.example");
        HomeActivity home = AppTest.home();
        AboutMeFragment me = Net.tab(home, AboutMeFragment.class);
        int shown = me.rootLayout.findViewById(R.id.about_me_serial_id).getVisibility();
        me.rootLayout.findViewById(R.id.about_me_time_data).performLongClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(shown == View.GONE ? View.VISIBLE : View.GONE, me.rootLayout.findViewById(R.id.about_me_serial_id).getVisibility());
    }

    @Test
    public void dayAndMonthStatisticsAreCharted() throws Exception {
        Net.signedIn("admin1@mail.example");
        UserDayStatActivity day = Robolectric.buildActivity(UserDayStatActivity.class).setup().get();
        SingleChatView uids = day.findViewById(R.id.uid_cnt_chart_view);
        Net.until(() -> uids.bottomLabels != null && !uids.bottomLabels.isEmpty());
        assertEquals(8, uids.bottomLabels.size());  // seven days and the total
        assertEquals("total", uids.bottomLabels.get(7));
        assertTrue(Integer.parseInt(uids.valueTexts.get(6)) >= 1);  // today: this device

        UserMonthStatActivity month = Robolectric.buildActivity(UserMonthStatActivity.class).setup().get();
        SingleChatView devices = month.findViewById(R.id.uid_cnt_chart_view);
        Net.until(() -> devices.bottomLabels != null && !devices.bottomLabels.isEmpty());
        assertTrue(devices.valueTexts.stream().anyMatch(v -> Integer.parseInt(v) >= 1));  // devices seen this month
    }
}
