package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SegmentedControlView;
import java.util.ArrayList;
import com.example.ffmpeg_test.MenuAdapter.MenuItem;
import app.player.SegmentItem;
import app.recorder.MenuPopup;
import app.recorder.BaseDialog;
import app.ui.player.ExtendedPlayerBinding;

public class HomeFragment extends Fragment {
    public MediaPlayerManager player = null;
    public ExtendedPlayerBinding binding;
    public String filePath;
    public int duration = 0;

    public MyPlayer player2 = new MyPlayer();
    public String lastPath = null;
    public int intervalMs = 5000;

    public int ignoreVolumeChange = 0, lyricExist=0;
    public byte lyricLineState = 3;
    public boolean isLyricHidden = false;
    public boolean isExpired = false; public boolean isExpireShown = false;

    public String lyricPath;
    public int lyricOffsetMs = 0;
    public LyricAdapter fileSource;
    public String lyricText = "";

    public int cursorPos = 0;
    public int repeatCount = 3;
    public int stepSize = 10;
    public PlayDataManager settings = null;
    public int playMode = 0;
    public int startIndex = 0;
    public int endIndex = 0;

    public int albumRepeatIndex = 0;

    public final class MenuClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            MenuPopup menu = new MenuPopup(k(), null);
            ArrayList<MenuItem> items = new ArrayList<>();
            android.support.v4.media.a_2.k("播放设置", "setting", R.mipmap.video_setting, items);
            if(FileUtils.isVideoFile(HomeFragment.this.filePath)) { android.support.v4.media.a_2.k("遮挡设置", "hide_mask", R.mipmap.icon_eye, items); }
            if(HomeFragment.this.lyricExist == 1) { android.support.v4.media.a_2.k("字幕设置", "lyric_setting", R.mipmap.icon_lyric, items); }
            if(FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                android.support.v4.media.a_2.k("全屏显示", "landscape", R.mipmap.screen_rotation, items);
            }
            android.support.v4.media.a_2.k("词汇详情", "show_words", R.mipmap.icon_word, items);
            if(!FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                android.support.v4.media.a_2.k("波形开关", "hide_wave", R.mipmap.icon_eye, items);
            }
            items.add(new MenuItem("蓝牙控制器设置", "remote_ctl", R.mipmap.icon_remote));

            menu.listener = new MenuPopup.OnMenuItemClickListener() {
                @Override
                public void onItemSelect(int i) {
                    String cmdTag;
                    MenuItem item = menu.getItem(i);
                    if (item != null) {
                        cmdTag = item.tag;
                    } else {
                        cmdTag = "";
                    }

                    // Triggered when the user do selection
                    if(cmdTag == "hide_mask") // '遮挡设置'
                    {
                        if (FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                            int drawLyric = HomeFragment.this.binding.volumeLabel.getVisibility();
                            HomeFragment.this.binding.volumeLabel.setVisibility(drawLyric == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                    else if(cmdTag == "lyric_setting") // '字幕设置'
                    {
                        if((HomeFragment.this.isLyricHidden = !HomeFragment.this.isLyricHidden)) {
                            HomeFragment.this.binding.bitrateLabel.setVisibility(View.INVISIBLE);
                            HomeFragment.this.lyricLineState = 0;
                        }
                        else
                            HomeFragment.this.lyricLineState = 3;

                        HomeFragment.this.settings.setPlayInfoPref("last_lyric_line_state", "" + HomeFragment.this.lyricLineState);
                        if(HomeFragment.this.binding.rightPanel.getVisibility() == View.VISIBLE && HomeFragment.this.fileSource != null) {
                            setListMode(true);
                        }
                    }
                    menu.dismiss();
                }

                @Override
                public void onItemClick(int i) {
                    String cmdTag = "";
                    MenuItem item = menu.getItem(i);
                    if (item != null) {
                        cmdTag = item.tag;

                        ReportApi.trackEvent("menu", "main_menu cmd: " + cmdTag);
                    }
                    if(cmdTag == "landscape") {
                        menu.dismiss();
                        openLandscapePlayer(HomeFragment.this);
                    }
                    else if(cmdTag == "mirror") {
                        menu.dismiss();
                    }
                    else if(cmdTag == "show_words") {
                        if(HomeFragment.this.lyricExist == 0) { // 无字幕文件
                            android.support.v4.media.a_2.j(HomeFragment.this, "没有字幕文件", 0);
                        }
                        else {
                            Intent intentToView = new Intent();
                            if (HomeFragment.this.lyricPath != null && HomeFragment.this.lyricPath.length() > 0) {
                                intentToView.putExtra("file_path", HomeFragment.this.filePath);
                                intentToView.putExtra("lyric_file_path", HomeFragment.this.lyricPath);
                            }

                            intentToView.setClass(HomeFragment.this.o(), WordInfoActivity.class);
                            startActivity(intentToView);
                        }
                    }
                    else if(cmdTag == "word2speech") {
                        Intent intentToView = new Intent();
                        intentToView.setClass(HomeFragment.this.o(), WordToSpeechActivity.class);
                        intentToView.putExtra("intent_extra_expire", (HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) ? 1: 0);
                        startActivity(intentToView);
                    }
                    else if(cmdTag == "hide_wave") {
                        int showWave = HomeFragment.this.binding.waveView.getVisibility();
                        showWave = (showWave == View.VISIBLE) ? 1 : 0;

                        HomeFragment.this.binding.waveView.setVisibility((showWave != 0 ? View.GONE : View.VISIBLE));
                        HomeFragment.this.settings.setPlayInfoPref("last_show_wave", showWave != 0 ? "0" : "1");

                    } else if(cmdTag == "remote_ctl") {
                        BaseDialog blueSettingDlg = new BaseDialog(HomeFragment.this.k(), R.layout.bt_remote_setting_dialog, 280, 240, false);
                        blueSettingDlg.bindButton(R.id.btn_dlg_quit, new ToastConfirmListenerSL(blueSettingDlg));
                        blueSettingDlg.bindButton(R.id.ToastContent, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {

                            }

                            @Override
                            public void onLongPress() {
                                Intent intentToView = new Intent();
                                intentToView.setClass(HomeFragment.this.o(), WordToSpeechActivity.class);
                                intentToView.putExtra("intent_extra_expire", (HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) ? 1: 0);
                                startActivity(intentToView);
                            }
                        });

                        Switch showVideo = (Switch)blueSettingDlg.findViewById(R.id.switch_left_right_ctrl);
                        boolean isLeftRightCtrl = PlayDataManager.getInstance().getIntPref("left_right_ctrl", 0) == 1;
                        showVideo.setChecked(isLeftRightCtrl);
                        showVideo.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            HomeFragment.this.settings.setPlayInfoPref("left_right_ctrl",  isChecked ? "1": "0");
                        });

                        // 快捷开关
                        showVideo.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                HomeFragment.this.binding.flangerButton.setVisibility(View.VISIBLE);
                                return true;
                            }
                        });

                        int volumeOrSpeed = PlayDataManager.getInstance().getIntPref("volume_or_speed", 0);
                        SegmentedControlView segmentedControl = (SegmentedControlView)blueSettingDlg.findViewById(R.id.segmented_control);
                        segmentedControl.addItem(new SegmentItem("音量"));
                        segmentedControl.addItem(new SegmentItem("变速"));
                        segmentedControl.addItem(new SegmentItem("上下句(快进退)"));
                        segmentedControl.addItem(new SegmentItem("重复当前句"));
                        segmentedControl.setSelectedItem(volumeOrSpeed);
                        segmentedControl.setOnSegItemClickListener(new SegmentedControlView.SegmentListener() {
                            @Override
                            public void onSegItemClick(SegmentItem segmentItem, int id) {
                                HomeFragment.this.settings.setPlayInfoPref("volume_or_speed", id + "");
                                ReportApi.trackEvent("remote_ctrl", "sw: " + segmentItem.text);
                            }
                        });

                        blueSettingDlg.show();
                    } else if(cmdTag == "setting") {
                        Intent intentToSetting = new Intent();
                        intentToSetting.putExtra("file_path", HomeFragment.this.filePath);
                        Bundle bundle = new Bundle();
                        bundle.putInt("setting_speed", player.speedPercent);
                        bundle.putInt("setting_pitch", player.pitchPercent);
                        bundle.putInt("intent_extra_expire", (HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) ? 1: 0);
                        intentToSetting.putExtra("setting_bundle", bundle);
                        intentToSetting.setClass(HomeFragment.this.o(), SettingActivity.class);
                        startActivity(intentToSetting);
                    }
                    else if(cmdTag == "lyric_setting") {
                        BaseDialog lyricSettingDlg = new BaseDialog(HomeFragment.this.k(), R.layout.lyric_setting_dialog, 320, 380, false);

                        Switch lyricOnMain = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric);
                        lyricOnMain.setChecked(!HomeFragment.this.isLyricHidden);

                        Switch lyricLine1SettingSwitch = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric_line1);
                        Switch lyricLine2SettingSwitch = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric_line2);
                        lyricLine1SettingSwitch.setChecked((HomeFragment.this.lyricLineState & 2) == 2);
                        lyricLine2SettingSwitch.setChecked((HomeFragment.this.lyricLineState & 1) == 1);

                        if(HomeFragment.this.isLyricHidden) {
                            lyricLine1SettingSwitch.setVisibility(View.GONE);
                            lyricLine2SettingSwitch.setVisibility(View.GONE);
                        }

                        final  TextView lyricOffsetVal = (TextView)lyricSettingDlg.findViewById(R.id.lyric_time_offset_val);
                        lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                            boolean initChecked = (HomeFragment.this.binding.previewSwitch.getVisibility() == View.VISIBLE);
                        Switch lyricOnButnMain = (Switch) lyricSettingDlg.findViewById(R.id.switch_lyric_on_main);
                        lyricOnButnMain.setChecked(initChecked);

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_on_main, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {
                                boolean isVisible = (HomeFragment.this.binding.previewSwitch.getVisibility() == View.VISIBLE);
                                if(isVisible) {
                                    HomeFragment.this.binding.previewSwitch.setVisibility(View.GONE);
                                    HomeFragment.this.binding.loopSwitch.setVisibility(View.GONE);
                                    HomeFragment.this.binding.autoSwitch.setVisibility(View.GONE);
                                    HomeFragment.this.settings.setPlayInfoPref("last_lyric_on_main", "0");
                                }
                                else{
                                    HomeFragment.this.binding.previewSwitch.setVisibility(View.VISIBLE);
                                    HomeFragment.this.binding.loopSwitch.setVisibility(View.VISIBLE);
                                    HomeFragment.this.binding.autoSwitch.setVisibility(View.VISIBLE);

                                    HomeFragment.this.binding.previewSwitch.setChecked(!HomeFragment.this.isLyricHidden);
                                    HomeFragment.this.binding.loopSwitch.setChecked((HomeFragment.this.lyricLineState & 2) == 2);
                                    HomeFragment.this.binding.autoSwitch.setChecked((HomeFragment.this.lyricLineState & 1) == 1);

                                    HomeFragment.this.settings.setPlayInfoPref("last_lyric_on_main", "1");
                                }
                            }

                            @Override
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                toggleLyricLine(HomeFragment.this, 0, lyricOnMain, lyricLine1SettingSwitch, lyricLine2SettingSwitch);
                                HomeFragment.this.binding.previewSwitch.setChecked(lyricOnMain.isChecked());
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_line1, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                toggleLyricLine(HomeFragment.this, 1, lyricOnMain, lyricLine1SettingSwitch, lyricLine2SettingSwitch);
                                HomeFragment.this.binding.loopSwitch.setChecked(lyricLine1SettingSwitch.isChecked());
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_line2, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                toggleLyricLine(HomeFragment.this, 2, lyricOnMain, lyricLine1SettingSwitch, lyricLine2SettingSwitch);
                                HomeFragment.this.binding.autoSwitch.setChecked(lyricLine2SettingSwitch.isChecked());
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_zoom_out, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                float fontSize = HomeFragment.this.binding.bitrateLabel.getTextSize();
                                int px_size = FileUtils.px2sp(HomeFragment.this.o(), fontSize);
                                HomeFragment.this.binding.bitrateLabel.setTextSize(px_size + 1);
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_text_size", "" + (px_size + 1));

                                if(HomeFragment.this.fileSource != null)
                                    HomeFragment.this.fileSource.refresh();
                            }
                            public void onLongPress() {
                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_zoom_in, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                float fontSize = HomeFragment.this.binding.bitrateLabel.getTextSize();
                                int px_size = FileUtils.px2sp(HomeFragment.this.o(), fontSize);
                                HomeFragment.this.binding.bitrateLabel.setTextSize(px_size - 1);
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_text_size", "" + (px_size - 1));

                                if(HomeFragment.this.fileSource != null)
                                    HomeFragment.this.fileSource.refresh();
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_zoom_default, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.binding.bitrateLabel.setTextSize(15);
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_text_size", "15");

                                if(HomeFragment.this.fileSource != null)
                                    HomeFragment.this.fileSource.refresh();
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.btn_lyric_charset, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                String charset = HomeFragment.this.settings.getPlayInfoPref("last_lyric_charset");
                                if(charset == null || charset.length() == 0) charset = "utf-8";

                                if(charset.compareTo("utf-8") == 0) {
                                    android.support.v4.media.a_2.j(HomeFragment.this, "切换为GBK编码集", 0);
                                    charset = "gbk";
                                }
                                else {
                                    android.support.v4.media.a_2.j(HomeFragment.this, "切换为utf-8编码集", 0);
                                    charset = "utf-8";
                                }

                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_charset", charset);
                                if(HomeFragment.this.binding.rightPanel.getVisibility() == View.VISIBLE) {
                                    setListMode(true);
                                }

                                if(HomeFragment.this.lyricPath != null && HomeFragment.this.lyricPath.length() > 0) binding.lyricView.loadLyric(HomeFragment.this.lyricPath);
                            }
                            public void onLongPress() {

                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_time_offset_in, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.lyricOffsetMs -= 100;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }
                            }
                            public void onLongPress() {
                                HomeFragment.this.lyricOffsetMs -= 1000;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }
                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_time_offset_out, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.lyricOffsetMs += 100;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }

                                if (HomeFragment.this.lyricOffsetMs != -1) {
                                    PlayDataManager.WaveExtraInfo extraInfo = new PlayDataManager.WaveExtraInfo();
                                    extraInfo.lyricOffset = HomeFragment.this.lyricOffsetMs;
                                    HomeFragment.this.settings.saveExtraInfo(HomeFragment.this.filePath, extraInfo);
                                }
                            }
                            public void onLongPress() {
                                HomeFragment.this.lyricOffsetMs += 1000;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }

                                if (HomeFragment.this.lyricOffsetMs != -1) {
                                    PlayDataManager.WaveExtraInfo extraInfo = new PlayDataManager.WaveExtraInfo();
                                    extraInfo.lyricOffset = HomeFragment.this.lyricOffsetMs;
                                    HomeFragment.this.settings.saveExtraInfo(HomeFragment.this.filePath, extraInfo);
                                }
                            }
                        });

                        lyricSettingDlg.bindButtonAlt(R.id.lyric_time_offset_val, new BaseDialog.ButtonCallback() {
                            @Override
                            public void onPress() {

                            }

                            @Override
                            public void onLongPress() {
                                HomeFragment.this.lyricOffsetMs = 0;
                                lyricOffsetVal.setText("" + HomeFragment.this.lyricOffsetMs + "ms");

                                if(HomeFragment.this.albumRepeatIndex == 1) {
                                    HomeFragment.this.binding.waveView.reload(1, HomeFragment.this.lyricOffsetMs);
                                    HomeFragment.this.selectSegment();
                                }
                            }
                        });

                        Switch moveLyricChecked = (Switch) lyricSettingDlg.findViewById(R.id.switch_lyric_move);
                        moveLyricChecked.setChecked(HomeFragment.this.settings.getIntPref("last_lyric_move", 0) == 1);

                        lyricSettingDlg.bindButtonAlt(R.id.switch_lyric_move, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_move",  (moveLyricChecked.isChecked() ? "1" : "0"));
                            }
                            public void onLongPress() {
                            }
                        });

                        Switch wordItemListChecked = (Switch) lyricSettingDlg.findViewById(R.id.switch_word_list_item);
                        wordItemListChecked.setChecked(HomeFragment.this.settings.getIntPref("last_lyric_word_item_list", 1) == 1);

                        lyricSettingDlg.bindButtonAlt(R.id.switch_word_list_item, new BaseDialog.ButtonCallback() {
                            public void onPress() {
                                HomeFragment.this.settings.setPlayInfoPref("last_lyric_word_item_list",  (wordItemListChecked.isChecked() ? "1" : "0"));
                            }
                            public void onLongPress() {
                            }
                        });

                        if(HomeFragment.this.isExpired && !HomeFragment.this.isExpireShown) {
                            TextView textView = (TextView) lyricSettingDlg.findViewById(R.id.ToastContent);
                            textView.setText("字幕设置 (部分不可用, 请升级Pro版)");

                            lyricSettingDlg.findViewById(R.id.switch_lyric_on_main).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.switch_lyric_line1).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.switch_lyric_line2).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_zoom_out).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_zoom_in).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_time_offset_in).setEnabled(false);
                            lyricSettingDlg.findViewById(R.id.lyric_time_offset_out).setEnabled(false);
                        }

                        lyricSettingDlg.bindButton(R.id.btn_dlg_quit, new ToastConfirmListenerSJ(lyricSettingDlg));
                        lyricSettingDlg.showAtBottom();
                    }
                    else if (cmdTag == "hide_mask") {
                        BaseDialog lyricSettingDlg = new BaseDialog(HomeFragment.this.k(), R.layout.hide_mask_setting_dialog, 280, 240, false);
                        lyricSettingDlg.bindButton(R.id.btn_dlg_quit, new ToastConfirmListenerSK(lyricSettingDlg));

                        Switch showVideo = (Switch)lyricSettingDlg.findViewById(R.id.switch_show_video);
                        showVideo.setChecked(HomeFragment.this.binding.topSurface.getVisibility() == View.VISIBLE);
                        showVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                                    boolean showVideo = HomeFragment.this.binding.topSurface.getVisibility() == View.VISIBLE;
                                    HomeFragment.this.binding.topSurface.setVisibility((showVideo?View.INVISIBLE:View.VISIBLE));
                                }
                            }
                        });
                        Switch showLyricMask = (Switch)lyricSettingDlg.findViewById(R.id.switch_show_lyric_mask);
                        showLyricMask.setChecked(HomeFragment.this.binding.volumeLabel.getVisibility() == View.VISIBLE);
                        showLyricMask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (FileUtils.isVideoFile(HomeFragment.this.filePath)) {
                                    int drawLyric = HomeFragment.this.binding.volumeLabel.getVisibility();
                                    HomeFragment.this.binding.volumeLabel.setVisibility(drawLyric == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                }
                            }
                        });
                        Switch showWave = (Switch)lyricSettingDlg.findViewById(R.id.switch_show_wave);
                        showWave.setChecked(HomeFragment.this.binding.waveView.getVisibility() == View.VISIBLE);
                        showWave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int showWave = HomeFragment.this.binding.waveView.getVisibility();
                                showWave = (showWave == View.VISIBLE) ? 1 : 0;

                                HomeFragment.this.binding.waveView.setVisibility((showWave != 0 ? View.GONE : View.VISIBLE));
                                HomeFragment.this.settings.setPlayInfoPref("last_show_wave", showWave != 0 ? "0" : "1");
                            }
                        });

                        Switch showLyricMaskTop = (Switch)lyricSettingDlg.findViewById(R.id.switch_lyric_mask_top);
                        boolean preferTop = PlayDataManager.getInstance().getIntPref("last_lyric_mask_top", 1) == 1;
                        showLyricMaskTop.setChecked(preferTop);
                        showLyricMaskTop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            if(isChecked) {
                                HomeFragment.this.binding.volumeLabel.bringToFront();
                            }
                            else {
                                HomeFragment.this.binding.bitrateLabel.bringToFront();
                            }
                            HomeFragment.this.settings.setPlayInfoPref("last_lyric_mask_top",  isChecked ? "1": "0");
                        });
                        lyricSettingDlg.show();
                    }
                    menu.dismiss();
                }
            };

            menu.setItems(items);
            menu.setSize(180, items.size() * 40);

            menu.showAsDropDown(v);
        }
    }

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
            }
        }
    }
}
