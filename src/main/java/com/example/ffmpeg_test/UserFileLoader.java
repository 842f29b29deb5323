/*
 * Fills the user list adapter from a JSON array of strings, then appends stored users matching
 * names found in those strings. Each element becomes a titled row, and its user_name value, when
 * non-empty, is recorded as seen. The activity's users list is then scanned for entries whose
 * action equals a seen name. The adapter is refreshed at the end, even after a parse error.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ReportApi;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import app.listeners.UserListCallback4;

public final class UserFileLoader implements Runnable {
    public final String json;
    public final UserListCallback4 target;

    @Override
    public final void run() {
        try {
            // Only the keys are read; the value 1 just marks a user name as seen, so a duplicate
            // name counts once.
            HashMap hashMap = new HashMap();
            JSONArray jSONArray = new JSONArray(this.json);
            for (int i = 0; i < jSONArray.length(); i++) {
                String string = jSONArray.getString(i);
                UserListAdapter.ListItem listItem = new UserListAdapter.ListItem();
                listItem.title = string;
                this.target.activity.adapter.addItem(listItem);
                String parseJsonStringOrNull = ReportApi.parseJsonStringOrNull(string, "user_name");
                if (parseJsonStringOrNull != null && parseJsonStringOrNull.length() > 0) {
                    hashMap.put(parseJsonStringOrNull, 1);
                }
            }
            // also add the known items whose user names appeared in the list
            int i2 = 0;
            for (int i3 = 0; i3 < this.target.activity.users.size(); i3++) {
                UserListAdapter.ListItem listItem2 = this.target.activity.users.get(i3);
                if (hashMap.containsKey(listItem2.action)) {
                    this.target.activity.adapter.addItem(listItem2);
                    i2++;
                    // With two distinct names, the scan stops right after the third matching user
                    // is added.
                    if (i2 > hashMap.size()) {
                        break;
                    }
                }
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        this.target.activity.adapter.notifyDataSetChanged();
    }

    public UserFileLoader(UserListCallback4 UserListCallback4, String str) {
        this.target = UserListCallback4;
        this.json = str;
    }
}
