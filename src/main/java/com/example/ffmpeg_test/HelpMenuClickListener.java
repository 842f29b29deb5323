/*
 * Shows a drop-down popup under the tapped view with a single help entry tagged "local"; picking
 * it loads the bundled help page into the held WebView. The popup is rebuilt on every click, and
 * its item callback closes the popup whether or not a page was loaded.
 */
package com.example.ffmpeg_test;

import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import app.recorder.MenuPopup;

public final class HelpMenuClickListener implements View.OnClickListener {
    public final WebBrowser browser;
    public final WebView webView;

    public HelpMenuClickListener(WebBrowser browser, WebView webView) {
        this.browser = browser;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        MenuPopup menu = new MenuPopup(browser, null);
        ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
        items.add(new MenuAdapter.MenuItem("本地帮助文档", "local", 0));
        menu.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int i) {
                MenuAdapter.MenuItem item = menu.getItem(i);
                // A missing item gives an empty tag, which loads nothing.
                String tag = item != null ? item.tag : "";
                if (tag == "local") {
                    webView.loadUrl("file:///android_asset/help.html");
                }
                menu.dismiss();
            }

            @Override
            public void onItemSelect(int i) {
            }
        };
        menu.setItems(items);
        // Height scales with the item count at 40 per row, so one item gives 140 by 40.
        menu.setSize(140.0f, items.size() * 40.0f);
        menu.showAsDropDown(v);
    }
}
