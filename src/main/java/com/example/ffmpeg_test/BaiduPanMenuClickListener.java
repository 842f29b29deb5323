/*
 * Shows a dropdown menu of two tagged items anchored to the clicked view and routes the popup's
 * two callbacks by item tag. Selecting the "quit" item clears and flushes WebView cookies, then
 * finishes the owning activity. Clicking the "downloaded" item opens DownloadActivity. Both
 * callbacks dismiss the popup afterwards.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Objects;

import app.recorder.MenuPopup;

public final class BaiduPanMenuClickListener implements View.OnClickListener {
    public final BaiduPanActivity activity;

    @Override
    public void onClick(View v) {
        final MenuPopup menu = new MenuPopup(this.activity, null);
        ArrayList menuItems = new ArrayList();
        ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("已下载文件", "downloaded", 0));
        ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("退出登录[长按]", "quit", 0));
        menu.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public void onItemSelect(int position) {
                MenuAdapter.MenuItem selected = menu.getItem(position);
                // A missing item maps to an empty tag, which matches neither branch, so the popup
                // is only dismissed.
                String op = selected != null?selected.tag:"";
                if (Objects.equals(op, "quit")) {
                    try {
                        // The null callback means removal finishes without notification, and flush
                        // then persists the cleared store. Any exception is only printed, so the
                        // activity still finishes.
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    BaiduPanMenuClickListener.this.activity.finish();
                }

                menu.dismiss();
            }

            @Override
            public void onItemClick(int position) {
                MenuAdapter.MenuItem selected = menu.getItem(position);
                String op = selected != null?selected.tag:"";
                if (Objects.equals(op, "downloaded")) {
                    Intent intent = new Intent();
                    intent.setClass(BaiduPanMenuClickListener.this.activity.context, DownloadActivity.class);
                    BaiduPanMenuClickListener.this.activity.startActivity(intent);
                }

                menu.dismiss();
            }
        };
        menu.setItems(menuItems);
        // Height scales with the item count, so two items give a 120 by 80 menu.
        menu.setSize(120.0F, (float)(menuItems.size()* 40));
        menu.showAsDropDown(v);
    }

    public BaiduPanMenuClickListener(BaiduPanActivity activity) {
        this.activity = activity;
    }
}
