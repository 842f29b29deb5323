/*
 * Long-press handler for one menu row. It reports its bound position to the adapter listener's
 * onItemClick and returns true to consume the gesture, so no tap follows.
 */
package com.example.ffmpeg_test;

import android.view.View;

// 每个 item 绑定自己的长按逻辑
public final class MenuItemLongClickListener implements View.OnLongClickListener {
    public final MenuAdapter adapter;
    public final int position;

    public MenuItemLongClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.listener.onItemClick(position);
        return true;
    }
}
