/*
 * Turns a JSON array of strings into list rows. run parses the text held since construction and
 * adds one titled item per element to the adapter reached through the target callback's activity.
 * It then refreshes that adapter.
 */
package com.example.ffmpeg_test;

import org.json.JSONArray;
import org.json.JSONException;

import app.listeners.UserListCallback5;

public final class JsonItemLoader implements Runnable {
    public final String json;
    public final UserListCallback5 target;

    @Override
    public final void run() {
        try {
            JSONArray jSONArray = new JSONArray(this.json);
            for (int i = 0; i < jSONArray.length(); i++) {
                String string = jSONArray.getString(i);
                UserListAdapter.ListItem listItem = new UserListAdapter.ListItem();
                listItem.title = string;
                this.target.activity.adapter.addItem(listItem);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        // This runs even after a parse error, so rows added before a bad element still get shown.
        this.target.activity.adapter.notifyDataSetChanged();
    }

    public JsonItemLoader(UserListCallback5 UserListCallback5, String str) {
        this.target = UserListCallback5;
        this.json = str;
    }
}
