/*
 * Shows or hides the new-album input panel when its label is tapped, and switches the label
 * between the create and cancel texts. The same expired-state album limit as in
 * CreateAlbumClickListener blocks the toggle.
 */
package com.example.ffmpeg_test.Util;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;

// 自定义监听器，用来处理新建合集面板的显示和隐藏
public final class ToggleNewAlbumClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final View panel;
    public final TextView tipView;

    public ToggleNewAlbumClickListener(Dialog dialog, View panel, TextView tipView) {
        this.dialog = dialog;
        this.panel = panel;
        this.tipView = tipView;
    }

    @Override
    public final void onClick(View view) {
        PlayDataManager dm = PlayDataManager.getInstance();
        int expire = dm.getIntPref("expire_state", 0);
        // With expire_state 1 and two or more albums, the click only shows the VIP toast, so the
        // panel cannot be toggled in either direction.
        if (expire == 1) {
            LinkedHashMap<String, PlayDataManager.Album> albums = PlayDataManager.getInstance().loadAlbums();
            if (albums != null && albums.size() > 1) {
                FileUtils.showVipToast(dialog.getContext(), "非vip用户只能创建一个合集 请升级为Pro版");
                return;
            }
        }
        if (panel.getVisibility() == View.VISIBLE) {
            // 如果 面板可见 就改变为不可见
            panel.setVisibility(View.GONE);
            // 改变标签名字
            tipView.setText("新建合集");
        } else {
            // 如果 面板不可见 就改变为可见
            panel.setVisibility(View.VISIBLE);
            // 改变标签名字
            tipView.setText("取消新建");
        }
    }
}
