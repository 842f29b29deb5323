package app.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.example.ffmpeg_test.HomeActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SegmentedControlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The skin picker on the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Before
    public void agreed() {
        PlayDataManager.instance = null;
        PlayDataManager.getInstance().setPlayInfoPref("last_init_privacy", "1");
    }

    static int colorY0(HomeActivity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorY0, value, true);
        return value.data;
    }

    static int windowBackground(HomeActivity activity) {
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }

    /**
     * From 黑紫, tapping "白色" saves skin 2 and the home screen is recreated in Theme.Ffmpeg_test_2, its window light and
     * the player shown the one it acts on; "黑紫" brings Theme.Ffmpeg_test back.
     */
    @Test
    public void switchingSkinRecreatesHomeInTheNewTheme() {
        PlayDataManager.getInstance().setPlayInfoPref("last_skin_item", "1");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity before = home.get();
        assertEquals(0xFF121212, windowBackground(before));
        before.tabLayout.selectTab(before.tabLayout.getTabAt(2), true);
        ShadowLooper.idleMainLooper();
        tap(before.findViewById(R.id.segmented_control), 1);

        assertEquals(2, PlayDataManager.getInstance().getIntPref("last_skin_item", 3));
        assertNotSame(before, home.get());
        assertEquals(0xFFFF8F00, colorY0(home.get()));
        assertEquals(0xFFFAFAFA, windowBackground(home.get()));
        assertTrue(home.get().homeFragment.isAdded());

        home.get().tabLayout.selectTab(home.get().tabLayout.getTabAt(2), true);
        ShadowLooper.idleMainLooper();
        tap(home.get().findViewById(R.id.segmented_control), 0);
        assertEquals(1, PlayDataManager.getInstance().getIntPref("last_skin_item", 3));
        assertEquals(0xFFFFC107, colorY0(home.get()));
        assertEquals(0xFF121212, windowBackground(home.get()));
    }

    static void tap(SegmentedControlView control, int index) {
        float x = control.getWidth() * (index + 0.5f) / 3, y = control.getHeight() / 2f;
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** "跟随系统" (the default) picks the light skin by day and the dark one at night. */
    @Test
    public void followSystemSkinTracksNightMode() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(0xFFFF8F00, colorY0(home.get()));
        RuntimeEnvironment.setQualifiers("+night");
        home.recreate();
        assertEquals(0xFFFFC107, colorY0(home.get()));
    }
}
