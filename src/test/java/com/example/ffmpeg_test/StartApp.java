package com.example.ffmpeg_test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.StandInServer;

/**
 * The start: runs the app the way Android would, under Robolectric. The stand-in server from stubs/ answers the app's
 * requests; the Application comes from the manifest; the launcher activity is started, the privacy notice agreed
 * to as a user would, and a picture of each tab is saved under target/screens/.
 * Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone's 1080x1920 screen
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> launcher =
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // Robolectric's MediaPlayer knows no file's length: tell it the first-run sample's (one level byte per 20 ms),
        // for the path the app copies the asset to
        int sampleMs = new MyPlayer().sound(new File("src/main/assets/sample/NCE_Lesson_1.mp3").getAbsolutePath()).length * 20;
        File sample = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("sample"), "NCE_Lesson_1.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sample.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(sampleMs, 0));
        Activity home = Robolectric.buildActivity(launcher, main).setup().get();

        Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        if (next != null) {
            Robolectric.buildActivity(InitPrivacyActivity.class, next).setup();
            Dialog privacy = ShadowDialog.getLatestDialog();
            privacy.findViewById(R.id.toast_ok).performClick();
            ShadowLooper.idleMainLooper();
        }

        File dir = new File("target/screens");
        dir.mkdirs();
        TabLayout tabs = home.findViewById(R.id.tl_home);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.selectTab(tabs.getTabAt(i), true);
            ShadowLooper.idleMainLooper();
            View root = home.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, "tab-" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("screens saved in " + dir.getAbsolutePath());
    }
}
