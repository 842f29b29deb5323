/*
 * Shows a two-item drop-down popup under the clicked view for changing the stored lyric text size.
 * Clicking an item adds or subtracts one from the "last_lyric_text_size" preference, which
 * defaults to 15. Selecting either item instead resets it to 15. After any change, if the activity
 * has a lyric adapter, the adapter is refreshed and an "ActionFontSizeChange" broadcast is sent.
 * The popup is then dismissed.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.Util.PlayDataManager;

import app.recorder.MenuPopup;

import java.util.ArrayList;

public final class LyricFontMenuListener implements View.OnClickListener {
    public final LyricModeActivity activity;

    public LyricFontMenuListener(LyricModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MenuPopup popup = new MenuPopup(activity, null);
        ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
        // The tag, not the visible label, is what both callbacks branch on.
        menuItems.add(new MenuAdapter.MenuItem("字幕大 长按复原", "zoom_out_lyric", R.mipmap.icon_add));
        menuItems.add(new MenuAdapter.MenuItem("字幕小 长按复原", "zoom_in_lyric", R.mipmap.no_ab_repeat));
        popup.listener = new MenuPopup.MenuPopupListener() {
            @Override
            public void onItemClick(int position) {
                MenuAdapter.MenuItem item = popup.getItem(position);
                // A position with no item yields an empty tag, which matches neither branch, so
                // only the dismiss runs.
                String tag = item != null ? item.tag : "";

                if (tag == "zoom_out_lyric") {
                    // Reads the current size, falling back to 15, adds one and stores it as a
                    // string, so a stored 15 becomes "16". No upper bound is applied, so repeated
                    // clicks keep growing it.
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "" + (PlayDataManager.getInstance().getIntPref("last_lyric_text_size", 15) + 1));
                    LyricAdapter adapter = activity.lyricAdapter;
                    // The preference is already written when the adapter is null; only the refresh
                    // and broadcast are skipped.
                    if (adapter != null) {
                        adapter.refresh();
                        Intent fontSizeChange = new Intent("ActionFontSizeChange");
                        activity.sendBroadcast(fontSizeChange);
                    }
                } else if (tag == "zoom_in_lyric") {
                    // Same read-modify-write with one subtracted, so 15 becomes "14", with no
                    // lower bound.
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "" + (PlayDataManager.getInstance().getIntPref("last_lyric_text_size", 15) - 1));
                    LyricAdapter adapter = activity.lyricAdapter;
                    if (adapter != null) {
                        adapter.refresh();
                        Intent fontSizeChange = new Intent("ActionFontSizeChange");
                        activity.sendBroadcast(fontSizeChange);
                    }
                }
                popup.dismiss();
            }

            @Override
            public void onItemSelect(int position) {
                MenuAdapter.MenuItem item = popup.getItem(position);
                String tag = item != null ? item.tag : "";

                // Both tags reset to the same default of 15 rather than stepping the size.
                if (tag == "zoom_out_lyric") {
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "15");
                    LyricAdapter adapter = activity.lyricAdapter;
                    if (adapter != null) {
                        adapter.refresh();
                        Intent fontSizeChange = new Intent("ActionFontSizeChange");
                        activity.sendBroadcast(fontSizeChange);
                    }
                } else if (tag == "zoom_in_lyric") {
                    PlayDataManager.getInstance().setPlayInfoPref("last_lyric_text_size", "15");
                    LyricAdapter adapter = activity.lyricAdapter;
                    if (adapter != null) {
                        adapter.refresh();
                        Intent fontSizeChange = new Intent("ActionFontSizeChange");
                        activity.sendBroadcast(fontSizeChange);
                    }
                }
                popup.dismiss();
            }
        };
        popup.setItems(menuItems);
        // Height grows by 40 per item, so the two items give 80, at a fixed width of 160.
        popup.setSize(160f, menuItems.size() * 40f);
        popup.showAsDropDown(v);
    }
}
