package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.example.ffmpeg_test.AppTest;
import com.example.ffmpeg_test.HomeActivity;
import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SettingActivity;
import com.example.ffmpeg_test.SettingActivityTest;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SeekBarWithText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

/** The playing notification with its control buttons, and the float window shown while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void agreed() {
        PlayDataManager.instance = null;
        FloatWindowManager.instance = null;
        PlayDataManager.getInstance().setPlayInfoPref("last_init_privacy", "1");
    }

    static HomeFragment play(HomeActivity home) throws Exception {
        File wav = AppTest.wav(new File(home.getExternalFilesDir(null), "talk.wav"), 1000, 500, 1000);
        home.sendBroadcast(new Intent("FileListAction").putExtra("file_path", wav.getAbsolutePath()));
        ShadowLooper.idleMainLooper();
        return home.homeFragment;
    }

    /** Loading a file posts the notification; its play button pauses the player and plays it again. */
    @Test
    public void notificationButtonsControlPlayback() throws Exception {
        HomeFragment player = play(AppTest.home());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertNotNull(shown);
        View panel = shown.contentView.apply(app, new FrameLayout(app));
        boolean playing = player.player.isPlayingOrStarted();
        panel.findViewById(R.id.btn_notification_play).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(!playing, player.player.isPlayingOrStarted());
        panel.findViewById(R.id.btn_notification_play).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(playing, player.player.isPlayingOrStarted());
    }

    /** With the float switch on and overlay permission granted, going to the background shows the float window at the set alpha. */
    @Test
    public void floatWindowShowsInBackgroundWithItsAlpha() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<SettingActivity> settings = SettingActivityTest.open(home.get());
        settings.get().findViewById(R.id.switch_background_float).performClick();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        settings = SettingActivityTest.open(home.get());
        SeekBarWithText alpha = settings.get().findViewById(R.id.seekBarFloatAlpha);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        alpha.setProgress(30);
        shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
        assertEquals("30", alpha.progressText);
        settings.get().finish();
        settings.pause().stop().destroy();
        home.pause().stop();
        ShadowLooper.idleMainLooper();

        FloatWindowManager manager = FloatWindowManager.getInstance(app);
        assertNotNull(manager.floatView);
        assertTrue(manager.floatView.isAttachedToWindow());
        assertEquals(0.3f, manager.floatView.getAlpha(), 0.001f);
    }

    /** Turning the notification switch off in settings removes the notification; the next file posts none. */
    @Test
    public void notificationSwitchOffRemovesIt() throws Exception {
        HomeActivity home = AppTest.home();
        play(home);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertNotNull(notifications.getNotification(1));
        ActivityController<SettingActivity> settings = SettingActivityTest.open(home);
        settings.get().findViewById(R.id.switch_notify).performClick();
        assertEquals(0, notifications.size());
        settings.get().finish();
        settings.pause().stop().destroy();
        play(home);
        assertEquals(0, notifications.size());
    }

    /** Without overlay permission the float switch asks for it, and the background shows no float window. */
    @Test
    public void noFloatWindowWithoutOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<SettingActivity> settings = SettingActivityTest.open(home.get());
        settings.get().findViewById(R.id.switch_background_float).performClick();
        assertEquals("请先设置悬浮权限", ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                shadowOf(settings.get()).getNextStartedActivity().getAction());
        assertFalse(settings.get().isFinishing());
        settings.get().finish();
        settings.pause().stop().destroy();
        home.pause().stop();
        assertNull(FloatWindowManager.getInstance(app).floatView);
    }
}
