/*
 * On click, shows a drop-down MenuPopup below the clicked view with three contact entries tagged
 * qq, qq_group and vx. Choosing one tries to open the matching app, copies the matching id from
 * the FeedbackActivity to the clipboard, shows a toast and reports an about_me event, and the
 * popup is then dismissed.
 */
package com.example.ffmpeg_test;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.ReportApi;

import app.player.ClipboardHelper;
import app.recorder.MenuPopup;

import java.util.ArrayList;
import java.util.Objects;

public final class ShareMenuClickListener implements View.OnClickListener {
    public final FeedbackActivity activity;

    public ShareMenuClickListener(FeedbackActivity feedbackActivity) {
        this.activity = feedbackActivity;
    }

    @Override
    public final void onClick(View view) {
        final MenuPopup popup = new MenuPopup(this.activity, null);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new MenuAdapter.MenuItem("qq", "qq", R.mipmap.icon_qq));
        arrayList.add(new MenuAdapter.MenuItem("qq 群", "qq_group", R.mipmap.icon_qq_group));
        // appends the WeChat entry to the list
        arrayList.add(new MenuAdapter.MenuItem("微信", "vx", R.mipmap.icon_wx));
        popup.setItems(arrayList);
        // 160 wide and 40 per entry, so three entries give a height of 120.
        popup.setSize(160.0f, ((float) arrayList.size()) * 40.0f);
        popup.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override 
            public void onItemSelect(int i) {
            }

            @Override 
            public void onItemClick(int i) {
                String str = "qq";
                MenuAdapter.MenuItem item = popup.getItem(i);
                // A null item gives an empty tag that matches no branch, so the popup is just
                // dismissed.
                String str2 = item != null ? item.tag : "";
                if (Objects.equals(str2, str)) {
                    String str3 = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + ShareMenuClickListener.this.activity.qqNumber + "&source=qrcode";
                    // If no app handles the URI, startActivity throws and a toast is shown
                    // instead; the clipboard copy below runs either way.
                    try {
                        ShareMenuClickListener.this.activity.holder.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str3)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ShareMenuClickListener.this.activity.holder, "没有安装相关软件", Toast.LENGTH_SHORT).show();
                    }
                    ClipboardHelper.getInstance().copyText(ShareMenuClickListener.this.activity.qqNumber);
                    Toast.makeText(ShareMenuClickListener.this.activity.holder, "已复制QQ号到剪切板", Toast.LENGTH_SHORT).show();
                    ReportApi.trackEvent("about_me", str);
                } else {
                    String str4 = "qq_group";
                    if (Objects.equals(str2, str4)) {
                        // Same as the qq branch, but builds the card URI from qqGroupNumber with
                        // card_type=group.
                        String str5 = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + ShareMenuClickListener.this.activity.qqGroupNumber + "&card_type=group&source=qrcode";
                        try {
                            ShareMenuClickListener.this.activity.holder.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str5)));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Toast.makeText(ShareMenuClickListener.this.activity.holder, "没有安装相关软件", Toast.LENGTH_SHORT).show();
                        }
                        ClipboardHelper.getInstance().copyText(ShareMenuClickListener.this.activity.qqGroupNumber);
                        Toast.makeText(ShareMenuClickListener.this.activity.holder, "已复制QQ群号到剪切板", Toast.LENGTH_SHORT).show();
                        ReportApi.trackEvent("about_me", str4);
                    } else {
                        if (Objects.equals(str2, "vx")) {
                            try {
                                Intent intent = new Intent();
                                // Starts the app's launcher activity by explicit component;
                                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                intent.addFlags(268435456);
                                intent.setComponent(componentName);
                                ShareMenuClickListener.this.activity.startActivity(intent);
                                ShareMenuClickListener.this.activity.holder.startActivity(intent);
                            } catch (Exception e3) {
                                e3.printStackTrace();
                                Toast.makeText(ShareMenuClickListener.this.activity.holder, "没有安装相关软件", Toast.LENGTH_SHORT).show();
                            }
                            ClipboardHelper.getInstance().copyText(ShareMenuClickListener.this.activity.wechatId);
                            Toast.makeText(ShareMenuClickListener.this.activity.holder, "已复制微信号到剪切板", Toast.LENGTH_SHORT).show();
                            ReportApi.trackEvent("about_me", "VX");
                        }
                    }
                }

                // Runs after every click, including one on an unknown tag.
                popup.dismiss();
            }
        };
        popup.showAsDropDown(view);
    }
}
