/*
 * Runnable that requests one page of the current directory's file list, building the query from
 * the activity's token and current directory. It passes the request to ReportApi with the type
 * fileList, and the supplied callback receives the reply.
 */
package app.listeners;

import com.example.ffmpeg_test.BaiduPanActivity;
import com.example.ffmpeg_test.Util.ReportApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class BaiduPanFileListTask implements Runnable {
  public final BaiduPanActivity activity;
  public final int dirIndex;
  public final ReportApi.ResponseCallback callback;
  @Override public final void run() {
    BaiduPanActivity activity = this.activity;
    String url = activity.token;
    String dir = activity.getCurrentDir();
    try {
      // The path is encoded as a query value, so "/My Docs" becomes "%2FMy+Docs"; if encoding
      // throws, the raw path is sent unchanged.
      dir = URLEncoder.encode(dir, StandardCharsets.UTF_8.toString());
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    // dirIndex is appended as the from parameter after the directory.
    ReportApi.sendBaiduPanRequest(
        new StringBuilder().append(url + "&dir=" + dir).append("&from=")
            .append(this.dirIndex)
            .toString(),
        "fileList",
        this.callback);
  }
  public BaiduPanFileListTask(BaiduPanActivity activity, int dirIndex, ReportApi.ResponseCallback callback) {
    this.activity = activity;
    this.dirIndex = dirIndex;
    this.callback = callback;
  }
}
