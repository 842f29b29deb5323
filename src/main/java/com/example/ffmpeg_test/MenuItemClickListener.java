/*
 * Tap handler for one menu row. It passes its bound position to the adapter listener's
 * onItemLongClick, so that listener must be non-null.
 */
package com.example.ffmpeg_test;

import android.view.View;

// 每个 item 绑定自己的点击逻辑
public final class MenuItemClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int position;

    public MenuItemClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onItemLongClick(position);
    }
}
