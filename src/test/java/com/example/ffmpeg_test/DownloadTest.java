package com.example.ffmpeg_test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import per.goweii.actionbarex.ActionBarEx;
import standin.StandInServer;

/** Downloads: online files (list, one resource, download, the download list) and Baidu Pan with a token. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File served;

    @Before
    public void start() throws Exception {
        File files = tmp.newFolder("server");
        served = AppTest.wav(new File(files, "lessons/lesson1.wav"), 400, 200, 400);
        Files.write(new File(files, "readme.txt").toPath(), "hello".getBytes());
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
        File saved = new File(FileUtils.getStoragePath("download/online/media/lessons"), "lesson1.wav");
        ShadowMediaMetadataRetriever.addMetadata(saved.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");  // what the decoder reads
        item.findViewById(R.id.pic_download).performClick();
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

    static String names(BaiduPanActivity pan) {
        ViewGroup list = pan.findViewById(R.id.content_download_list);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            b.append(((TextView) list.getChildAt(i).findViewById(R.id.text_file)).getText()).append(' ');
        return b.toString().trim();
    }

    static String path(BaiduPanActivity pan) {
        return ((TextView) pan.findViewById(R.id.tv_baidu_pan_path)).getText().toString();
    }

    @Test
    public void browseAFolderAndDownloadAFile() throws Exception {
        Intent intent = new Intent().putExtra("intent_extra_param", "access_token=tok123&expires_in=2592000");
        BaiduPanActivity pan = Robolectric.buildActivity(BaiduPanActivity.class, intent).setup().get();
        Net.until(() -> names(pan).equals("lessons readme.txt"));
        assertTrue(((TextView) pan.findViewById(R.id.tv_baidu_pan_user)).getText().toString().startsWith("用户: 网盘用户tok123"));

        ViewGroup list = pan.findViewById(R.id.content_download_list);
        list.getChildAt(0).performClick();  // the folder
        Net.until(() -> names(pan).equals("lesson1.wav"));
        assertEquals("/lessons/", path(pan));

        pan.findViewById(R.id.btn_baidu_pan_back).performClick();
        Net.until(() -> names(pan).equals("lessons readme.txt"));
        assertEquals("/", path(pan));

        list.getChildAt(0).performClick();
        Net.until(() -> names(pan).equals("lesson1.wav"));
        list.getChildAt(0).findViewById(R.id.pic_download).performClick();
        File saved = new File(FileUtils.getStoragePath("download/baidu_pan"), "lesson1.wav");
        Net.until(() -> {
            PlayDataManager.DownloadInfo d = PlayDataManager.getInstance().getDownload(saved.getPath());
            return d != null && d.fileSize > 0 && d.progressSize == d.fileSize;
        });
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));

        ActionBarEx bar = pan.findViewById(R.id.baidu_pan_abc);
        bar.b(R.id.btn_menu_more).performClick();
        FilesTab.menu(0, false); // 已下载文件
        assertEquals(DownloadActivity.class.getName(), shadowOf(pan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPanFileOverTwoGigabytesShowsItsSize() throws Exception {
        try (RandomAccessFile film = new RandomAccessFile(new File(tmp.getRoot(), "server/film.mp4"), "rw")) {
            film.setLength(3L << 30); // sparse: no disk taken
        }
        Intent intent = new Intent().putExtra("intent_extra_param", "access_token=film42&expires_in=2592000");
        BaiduPanActivity pan = Robolectric.buildActivity(BaiduPanActivity.class, intent).setup().get();
        Net.until(() -> names(pan).equals("film.mp4 lessons readme.txt"));
        View film = ((ViewGroup) pan.findViewById(R.id.content_download_list)).getChildAt(0);
        assertEquals("文件大小: 3072.00 MB", ((TextView) film.findViewById(R.id.text_duration)).getText().toString());
    }
}
