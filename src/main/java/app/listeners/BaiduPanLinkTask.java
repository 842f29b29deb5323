/*
 * Acts on the result of a download-link request. On code 0 it parses the body as a JSON array and
 * finds entries whose fs_id equals the owner's startTime and that carry a dlink. Each such entry
 * goes to the activity's startDownload. A parse error or a nonzero code ends in a short toast on
 * the owner's activity. It returns without a toast whenever parsing succeeds, even if no entry
 * matched.
 */
package app.listeners;

import android.widget.Toast;

import com.example.ffmpeg_test.BaiduPanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaiduPanLinkTask implements Runnable {
  public final BaiduPanCallback owner;
  public final int code;
  public final String body;
  @Override public final void run() {
    BaiduPanActivity context;
    String message;
    if (this.code == 0) {
      final BaiduPanCallback callback = this.owner;
      BaiduPanActivity activity = callback.activity;
      // The owner's startTime value is the file id that each entry's fs_id is compared against.
      long fsId = callback.startTime;
      String path = callback.path;
      int result;
      try {
        // A body that is not a JSON array throws JSONException and so ends in the parse-failure
        // toast.
        JSONArray array = new JSONArray(this.body);
        for (int i = 0; i < array.length(); i++) {
          JSONObject jsonObject = array.getJSONObject(i);
          // Every matching entry starts its own download, so repeated matches in the array start
          // several.
          if (jsonObject.has("fs_id") && jsonObject.getLong("fs_id") == fsId && jsonObject.has("dlink")) {
            String dlink = jsonObject.getString("dlink");
            // When filename is absent, the id's decimal text is used: fsId 12345 gives "12345".
            String fallbackName = "" + fsId;
            activity.startDownload(dlink, fsId,
                jsonObject.has("filename") ? jsonObject.getString("filename") : fallbackName, path);
          }
        }
        result = 0;
      } catch (JSONException e) {
        e.printStackTrace();
        result = 1;
      }

      if (result == 0) {
        return;
      }
      context = this.owner.activity;
      message = "解析下载链接失败";
    } else {
      context = this.owner.activity;
      message = "获取下载链接失败";
    }

    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }
  public BaiduPanLinkTask(BaiduPanCallback owner, int code, String body) {
    this.owner = owner;
    this.code = code;
    this.body = body;
  }
}
