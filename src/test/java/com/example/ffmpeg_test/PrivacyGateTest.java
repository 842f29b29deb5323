package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** First start: HomeActivity opens the privacy notice; agreeing reaches the player, refusing ends the app. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyGateTest {
    HomeActivity home;

    @Before
    public void firstStart() throws Exception {
        PlayDataManager.instance = null;
        StandInServer.start();
        home = AppTest.home();
    }

    InitPrivacyActivity privacyNotice() {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InitPrivacyActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InitPrivacyActivity.class, next).setup().get();
    }

    @Test
    public void agreeingReachesThePlayerAndAsksForTips() throws Exception {
        int tips = StandInServer.received("/getTips").size();
        InitPrivacyActivity notice = privacyNotice();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, PlayDataManager.getInstance().getIntPref("last_init_privacy", -1));
        assertTrue(notice.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(0, home.tabLayout.getSelectedTabPosition());
        assertTrue(home.homeFragment.getView().isShown());
        for (int i = 0; i < 100 && StandInServer.received("/getTips").size() == tips; i++) Thread.sleep(50);
        assertEquals(tips + 1, StandInServer.received("/getTips").size());
    }

    @Test
    public void refusingFinishesTheApp() {
        InitPrivacyActivity notice = privacyNotice();
        ShadowDialog.getLatestDialog().findViewById(R.id.toast_quit).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(notice.isFinishing());
        assertTrue(home.isFinishing());
        assertEquals(-1, PlayDataManager.getInstance().getIntPref("last_init_privacy", -1));
    }

    @Test
    public void theNoticeLinksOpenTheShippedAgreementAndPrivacyPages() throws Exception {
        InitPrivacyActivity notice = privacyNotice();
        int[] links = {R.id.ToastContentProtocol, R.id.ToastContentPrivacy};
        String[] pages = {"agreement.html", "privacy.html"};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            ShadowDialog.getLatestDialog().findViewById(links[i]).performClick();
            Intent open = shadowOf(notice).getNextStartedActivity();
            WebBrowser page = Robolectric.buildActivity(WebBrowser.class, open).setup().get();
            WebView web = page.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(pages[i])) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(titles[i]));
            }
        }
    }
}
