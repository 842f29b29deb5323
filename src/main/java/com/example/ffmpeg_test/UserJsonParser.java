/*
 * Turns a JSON array of strings into list items for the activity behind a UserListResultCallback,
 * one item per element with the string as its title. It then notifies the adapter.
 */
package com.example.ffmpeg_test;

import org.json.JSONArray;
import org.json.JSONException;

import app.listeners.UserListResultCallback;

public final class UserJsonParser implements Runnable {
    public final UserListResultCallback loader;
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
            // A parse failure ends the loop early; items already added are kept and the refresh
            // below still runs.
            e.printStackTrace();
        }
        this.loader.activity.adapter.notifyDataSetChanged();
    }

    public UserJsonParser(
            UserListResultCallback loader,
            String jsonText) {
        this.loader = loader;
        this.jsonText = jsonText;
    }
}
