package com.example.ffmpeg_test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** Baidu Pan with a token: list the root, open a folder, go back, download a file. */
@RunWith(RobolectricTestRunner.class)
public class BaiduPanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        StandInServer.stop();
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
        File files = tmp.newFolder("server");
        File served = AppTest.wav(new File(files, "lessons/lesson1.wav"), 300, 100, 300);
        Files.write(new File(files, "readme.txt").toPath(), "hello".getBytes());
        StandInServer.start(files);
        Net.agreed();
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
    }
}
