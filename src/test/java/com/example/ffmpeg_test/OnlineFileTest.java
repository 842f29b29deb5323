package com.example.ffmpeg_test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** Online files: the list, one resource's files, a download, and the download list. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File served;

    @Before
    public void start() throws Exception {
        File files = tmp.newFolder("server");
        served = AppTest.wav(new File(files, "lessons/lesson1.wav"), 400, 200, 400);
        StandInServer.start(files);
        Net.agreed();
    }

    @After
    public void stop() {
        StandInServer.stop();
    }

    static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    OnlineFileDetailActivity openLessons() throws Exception {
        OnlineFileActivity online = Robolectric.buildActivity(OnlineFileActivity.class).setup().get();
        Net.until(() -> online.adapter != null && online.adapter.getItemCount() == 1);
        assertEquals("lessons", online.adapter.getFileName(0));
        row(online.findViewById(R.id.rv_online_file_detail), 0).performClick();
        Intent next = shadowOf(online).getNextStartedActivity();
        if (!OnlineFileDetailActivity.class.getName().equals(next.getComponent().getClassName())) return null;
        OnlineFileDetailActivity detail = Robolectric.buildActivity(OnlineFileDetailActivity.class, next).setup().get();
        ViewGroup list = detail.findViewById(R.id.content_download_list);
        Net.until(() -> list.getChildCount() == 1);
        return detail;
    }

    @Test
    public void listOpenDownloadAndFindInDownloads() throws Exception {
        Net.signedIn("learner@mail.example");
        OnlineFileDetailActivity detail = openLessons();
        View item = ((ViewGroup) detail.findViewById(R.id.content_download_list)).getChildAt(0);
        assertEquals("lesson1.wav", ((TextView) item.findViewById(R.id.text_file)).getText().toString());
        item.findViewById(R.id.pic_download).performClick();
        File saved = new File(FileUtils.getStoragePath("download/online/media/lessons"), "lesson1.wav");
        Net.until(() -> item.findViewById(R.id.pic_play).getVisibility() == View.VISIBLE);
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
        Net.until(() -> !StandInServer.received("/updateDownScore").isEmpty());
        assertEquals(-10L, StandInServer.received("/updateDownScore").get(0).get("score"));

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(1, downloads.adapter.getItemCount());
        assertEquals(saved.getPath(), downloads.adapter.getItem(0).path);
        assertEquals("lessons", downloads.categories.get(0));
    }

    @Test
    public void detailsNeedAnAccount() throws Exception {
        assertEquals(null, openLessons());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
