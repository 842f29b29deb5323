package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waiting for the stand-in's replies, which come on background threads, and signing up a user there. */
public final class Net {

    /** A test's start: the app's singletons forget the last test (PlayDataManager, the config map), then AppTest.agreed(). */
    public static void agreed() throws java.io.IOException {
        fresh();
        AppTest.agreed();
    }

    public static void fresh() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);  // a phone's storage
        PlayDataManager.instance = null;
        androidx.appcompat.widget.x_2.a().b.clear();
    }

    /** The fragment of one of HomeActivity's tabs. */
    public static <T extends androidx.fragment.app.Fragment> T tab(HomeActivity home, Class<T> type) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        within(10000, done);
    }

    public static void within(long ms, BooleanSupplier done) throws InterruptedException {
        for (long i = 0; i < ms / 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting");
    }

    /** Registers the account on the stand-in the way RegisterClickListener does and keeps it as the signed-in user. */
    public static void signedIn(String email) {
        RemoteRequest.postRequest("http://203.0.113.10:9090/register",
                "{\"uid\":\"t\",\"email\":\"" + email + "\",\"password\":\"pw123456\"}");
        PlayDataManager.getInstance().setPlayInfoPref("last_user_name", email);
    }
}
