package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class PanUrlRunnable implements Runnable {
    public final PanHolder PanHolder;
    public final String url;

    public PanUrlRunnable(PanHolder panHolder, String str) {
        this.PanHolder = panHolder;
        this.url = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String parseJsonString = ReportApi.parseJsonString(this.url, "url");
        if (parseJsonString.length() > 0) {
            Intent intent = new Intent();
            intent.setClass(this.PanHolder.outer.fragment.rootLayout, BaiduPanActivity.class);
            intent.putExtra("IntentExtraUrlType", 9);
            intent.putExtra("IntentExtraUrlPath", parseJsonString);
            PanHolder.outer.fragment.s0(intent);
            return;
        }
        Toast.makeText(PanHolder.outer.fragment.rootLayout, "网盘地址错误", 0).show();
    }
}
