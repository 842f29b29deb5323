/*
 * Parses a JSON array of strings into list items. It appends one item per element, titled with
 * that string, to the adapter of the callback's activity, then refreshes the list.
 */
package com.example.ffmpeg_test;

import org.json.JSONArray;
import org.json.JSONException;

import app.listeners.UserListUploadCallback;

public final class FeedbackJsonParser implements Runnable {
    public final UserListUploadCallback loader;
    public final String jsonText;

    @Override
    public void run() {
        try {
            JSONArray jsonArray = new JSONArray(this.jsonText);
            for(int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                UserListAdapter.ListItem item = new UserListAdapter.ListItem();
                item.title = str;
                this.loader.activity.adapter.addItem(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a JSONException, so items parsed before the failure stay in the
        // adapter and are shown.
        this.loader.activity.adapter.notifyDataSetChanged();
    }
    public FeedbackJsonParser(
            UserListUploadCallback loader,
            String jsonText) {
        this.loader = loader;
        this.jsonText = jsonText;
    }
}
