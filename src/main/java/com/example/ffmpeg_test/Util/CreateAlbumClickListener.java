/*
 * Handles the create button in the new-album dialog. It checks the album limit in the expired
 * state, validates the typed name and asks PlayDataManager to create the album. On success it
 * clears the input and hides the panel, then it passes the result to the callback and sends a
 * tracking event.
 */
package com.example.ffmpeg_test.Util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.R;

import java.util.LinkedHashMap;

/**
 * 新件专辑点击监听器
 */
public final class CreateAlbumClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final EditText nameInput;
    public final TextView tipView;
    public final ThemeHelper.AlbumCreateCallback callback;

    public CreateAlbumClickListener(Dialog dialog, EditText nameInput, TextView tipView, ThemeHelper.AlbumCreateCallback callback) {
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.tipView = tipView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        PlayDataManager dm = PlayDataManager.getInstance();
        int expire = dm.getIntPref("expire_state", 0);
        // With expire_state 1, creation is refused once two or more albums already exist; any
        // other state skips this check.
        if (expire == 1) {
            LinkedHashMap<String, PlayDataManager.Album> albums = PlayDataManager.getInstance().loadAlbums();
            if (albums != null && albums.size() > 1) {
                FileUtils.showVipToast(dialog.getContext(), "非vip用户只能创建一个合集 请升级为Pro版");
                return;
            }
        }
        String albumName = nameInput.getText().toString();
        // Names must be 1 to 30 characters long; a 31-character name, for example, shows the
        // length toast and creates nothing.
        if (albumName.length() == 0) {
            Toast.makeText(dialog.getContext(), "请输入名字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (albumName.length() > 30) {
            Toast.makeText(dialog.getContext(), "字符不能超过30个", Toast.LENGTH_SHORT).show();
            return;
        }
        // On false, the input and the panel are left unchanged so the name can be edited. The
        // callback and the tracking event run for both results.
        boolean success = PlayDataManager.getInstance().createAlbum(albumName);
        if (success) {
            Toast.makeText(dialog.getContext(), "创建成功 " + albumName, Toast.LENGTH_SHORT).show();
            nameInput.setText("");
            dialog.findViewById(R.id.panel_new_album).setVisibility(View.GONE);
            tipView.setText("新建合集");
        } else {
            Toast.makeText(dialog.getContext(), "创建失败，该专辑名已存在 " + albumName, Toast.LENGTH_SHORT).show();
        }
        callback.onAlbumCreated(success);
        // 上报埋点
        ReportApi.trackEvent("create_album", albumName);
    }
}
