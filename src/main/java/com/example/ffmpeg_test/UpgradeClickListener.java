/*
 * Starts the upgrade purchase when tapped. It logs a beforePay event with the activity's
 * selectedIndex, then reads payType and payDlgTip through x_2.a().b. payType picks the charge path
 * and payDlgTip decides whether a confirmation dialog comes first. All payment work is delegated
 * to UpdateProActivity's static methods.
 */
package com.example.ffmpeg_test;

import android.view.View;

import androidx.appcompat.widget.x_2;

import com.example.ffmpeg_test.Util.ReportApi;

import app.recorder.MenuPopup;

import java.util.ArrayList;
import java.util.Objects;

public final class UpgradeClickListener implements View.OnClickListener {

    public final UpdateProActivity activity;

    public UpgradeClickListener(UpdateProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReportApi.trackEvent("beforePay", "" + activity.selectedIndex);
        x_2 instance = x_2.a();
        String key = "payType";
        String payType = instance.b(key);
        // typeVal defaults to 1: payType "2" gives 2 and "12" gives 12, while any other value
        // stays 1. Objects.equals lets a null value compare without error.
        int typeVal = 1;
        if (!Objects.equals(payType, "1")) {
            payType = x_2.a().b(key);
            String s2 = "2";
            if (Objects.equals(payType, s2)) {
                typeVal = 2;
            } else {
                payType = x_2.a().b(key);
                s2 = "12";
                if (Objects.equals(payType, s2)) {
                    typeVal = 12;
                }
            }
        }

        // The labelled block lets the confirm-dialog cases break out instead of also starting the
        // charge.
        choosePayment: {
            String key2 = "payDlgTip";
            String payDlgTip = x_2.a().b(key2);
            // Type 1 uses startChargeVip, the same path as the weixin entry below; a payDlgTip of
            // "1" shows showUpgradeConfirmDialog instead.
            if (typeVal == 1) {
                String s2 = "1";
                if (Objects.equals(payDlgTip, s2)) {
                    UpdateProActivity.showUpgradeConfirmDialog(activity);
                    break choosePayment;
                }
                UpdateProActivity.startChargeVip(activity);
            } else if (typeVal == 2) {
                boolean result = Objects.equals(payDlgTip, "1");
                if (result) {
                    UpdateProActivity.showAlipayConfirmDialog(activity);
                    break choosePayment;
                }
                UpdateProActivity.startChargeVipZfb(activity);
            } else if (typeVal == 12) {
                String wxText = "微信支付";
                String wxTag = "weixin";
                MenuPopup actionPopupMenu = new MenuPopup(activity, null);
                ArrayList<MenuAdapter.MenuItem> menuList = new ArrayList<>();
                MenuAdapter.MenuItem wxItem = new MenuAdapter.MenuItem(wxText, wxTag, R.mipmap.icon_wx);
                menuList.add(wxItem);
                MenuAdapter.MenuItem separatorItem = new MenuAdapter.MenuItem("", "", 0);
                menuList.add(separatorItem);
                MenuAdapter.MenuItem zfbItem = new MenuAdapter.MenuItem("支付宝支付", "zfb", R.mipmap.icon_zfb);
                menuList.add(zfbItem);
                actionPopupMenu.setItems(menuList);
                float menuWidth = 300.0f;
                float menuHeight = (menuList.size() * 40.0f);
                actionPopupMenu.setSize(menuWidth, menuHeight);
                actionPopupMenu.listener = new MenuPopup.OnMenuItemClickListener() {

                    @Override
                    public void onItemSelect(int i) {
                    }

                    @Override
                    public void onItemClick(int i) {
                        // Tapping the spacer, or an index with no item, matches neither tag and
                        // only closes the menu.
                        String tag = "";
                        MenuAdapter.MenuItem item = actionPopupMenu.getItem(i);
                        if (item != null) {
                            tag = item.tag;
                        }
                        if (Objects.equals(tag, wxTag)) {
                            // payDlgTip was read before the menu opened, so both entries follow
                            // the value captured at that moment.
                            if (Objects.equals(payDlgTip, "1")) {
                                UpdateProActivity.showUpgradeConfirmDialog(activity);
                            } else {
                                UpdateProActivity.startChargeVip(activity);
                            }
                        } else if (Objects.equals(tag, "zfb")) {
                            if (Objects.equals(payDlgTip, "1")) {
                                UpdateProActivity.showAlipayConfirmDialog(activity);
                            } else {
                                UpdateProActivity.startChargeVipZfb(activity);
                            }
                        }
                        actionPopupMenu.dismiss();
                    }
                };
                actionPopupMenu.showAsDropDown(view);
            }
        }
    }
}
