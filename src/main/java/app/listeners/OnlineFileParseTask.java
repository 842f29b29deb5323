/*
 * Parses a JSON array of online file entries into the activity's fileList and signals the result
 * on its UI handler. It sends message 1 after a successful parse, and message 2 when the code is
 * nonzero or parsing fails.
 */
package app.listeners;

import android.os.Message;

import com.example.ffmpeg_test.OnlineFileDetailActivity;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineFileParseTask implements Runnable {
    public final OnlineFileCallback owner;
    public final int code;
    public final String json;

    public OnlineFileParseTask(OnlineFileCallback callback, int errorCode, String jsonText) {
        this.owner = callback;
        this.code = errorCode;
        this.json = jsonText;
    }

    @Override
    public final void run() {
        // A nonzero code skips parsing and sends message 2 with the raw text as obj, leaving
        // fileList as it was.
        if (this.code != 0) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = this.json;
            this.owner.activity.uiHandler.sendMessage(msg);
            return;
        }

        OnlineFileDetailActivity activity = this.owner.activity;
        String jsonStr = this.json;
        Objects.requireNonNull(activity);
        ArrayList<OnlineFileDetailActivity.OnlineFileItem> parsedList = null;

        try {
            ArrayList<OnlineFileDetailActivity.OnlineFileItem> list = new ArrayList<>();
            // Items are collected in a local list and only published once the whole array parses,
            // so a JSONException leaves parsedList null.
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject entry = jsonArray.optJSONObject(i);
                // Entries with disable set to 1 are skipped, and a missing or other value keeps
                // the entry.
                if (entry.optInt("disable") != 1) {
                    String name = entry.optString("name");
                    String url = entry.optString("url");
                    String lyricUrl = entry.optString("lyricUrl");
                    int duration = entry.optInt("duration");

                    OnlineFileDetailActivity.OnlineFileItem item = new OnlineFileDetailActivity.OnlineFileItem();
                    item.fileName = name;
                    item.downloadUrl = url;
                    // remotePath is filled from the entry's lyricUrl field.
                    item.remotePath = lyricUrl;
                    item.duration = duration;
                    list.add(item);
                }
            }
            parsedList = list;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A failed parse sets fileList to null, replacing any earlier list.
        activity.fileList = parsedList;

        // An empty array still counts as success and sends message 1.
        if (this.owner.activity.fileList == null) {
            this.owner.activity.uiHandler.sendEmptyMessage(2);
        } else {
            this.owner.activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
