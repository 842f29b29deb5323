package com.example.ffmpeg_test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.listeners.AboutMeFragment;
import standin.StandInServer;

/** Feedback from the Me tab: sent to the server, at most once a minute. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void feedbackIsSentOnceAMinute() throws Exception {
        Net.agreed();
        HomeActivity home = AppTest.home();
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof AboutMeFragment) ((AboutMeFragment) f).rootLayout.findViewById(R.id.about_me_feedback).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        ((EditText) fb.findViewById(R.id.edit_feedback_content)).setText("字幕偏移设置找不到");
        ((EditText) fb.findViewById(R.id.edit_feedback_contact)).setText("me@mail.example");
        fb.findViewById(R.id.btn_feedback_commit).performClick();
        Net.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = StandInServer.received("/feedback").get(0);
        assertEquals("字幕偏移设置找不到", sent.get("content"));
        assertEquals("me@mail.example", sent.get("contact"));

        fb.findViewById(R.id.btn_feedback_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提交过于频繁，请1分钟后再试", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(1, StandInServer.received("/feedback").size());

        // the next visit offers the last text again
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("字幕偏移设置找不到", ((EditText) again.findViewById(R.id.edit_feedback_content)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Net.agreed();
        FeedbackActivity fb = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        fb.findViewById(R.id.btn_feedback_commit).performClick();
        assertEquals("意见为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertEquals(0, StandInServer.received("/feedback").size());
    }
}
