/*
 * Turns a server reply into UpdateProActivity's list of VIP purchase choices and signals the
 * activity's UI handler. The handler gets message 1 when a list was set. It gets message 2 when
 * the result code is nonzero, the choice block is disabled, or the JSON cannot be parsed.
 */
package app.listeners;

import com.example.ffmpeg_test.UpdateProActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ParseChoiceTask implements Runnable {
    public final UpdateProCallback callback;
    public final int resultCode;
    public final String json;

    @Override
    public void run() {
        // Any nonzero code counts as failure; activity.choices is left untouched in that case.
        if (this.resultCode != 0) {
            callback.activity.uiHandler.sendEmptyMessage(2);
            return;
        }

        UpdateProActivity activity = callback.activity;
        ArrayList choices = null;
        try {
            // The "choice" field holds JSON encoded as a string, so it is parsed a second time.
            // Likewise "detail" is a string holding a JSON array.
            String choiceJson = new JSONObject(json).optString("choice");
            JSONObject choice = new JSONObject(choiceJson);
            // A block whose disable value is 1 leaves choices null, which leads to message 2
            // below.
            if (choice.optInt("disable") != 1) {
                ArrayList parsed = new ArrayList<>();
                JSONArray detail = new JSONArray(choice.optString("detail"));
                for (int i = 0; i < detail.length(); i++) {
                    JSONObject item = detail.optJSONObject(i);
                    // Items marked disable 1 are skipped. A list whose items are all disabled
                    // still yields an empty, non-null list and message 1.
                    if (item.optInt("disable") != 1) {
                        String id = item.optString("id");
                        String title = item.optString("title");
                        String desc = item.optString("desc");
                        // The numeric fee is read and dropped; only the feeShow and feeDesc texts
                        // reach the VipChoice.
                        item.optInt("fee");
                        String feeShow = item.optString("feeShow");
                        String feeDesc = item.optString("feeDesc");
                        UpdateProActivity.VipChoice vipChoice = new UpdateProActivity.VipChoice();
                        vipChoice.payId = id;
                        vipChoice.title = title;
                        vipChoice.description = desc;
                        vipChoice.feeText = feeShow;
                        vipChoice.feeDesc = feeDesc;
                        parsed.add(vipChoice);
                    }
                }
                choices = parsed;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This assignment also runs when parsing failed, so any earlier list is replaced by null
        // and the check below sends message 2.
        activity.choices = choices;

        if (callback.activity.choices == null) {
            callback.activity.uiHandler.sendEmptyMessage(2);
            return;
        }

        callback.activity.uiHandler.sendEmptyMessage(1);
    }

    public ParseChoiceTask(UpdateProCallback callback, int resultCode, String json) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.json = json;
    }
}
