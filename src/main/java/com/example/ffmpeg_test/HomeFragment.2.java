package com.example.ffmpeg_test;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.ui.player.ExtendedPlayerBinding;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.example.ffmpeg_test.Util.TouchGestureListener;
import com.google.android.material.tabs.TabLayout;
import app.recorder.DictionaryDialog;
import app.player.FloatWindowManager;
import helper.PathUtil;
import app.listeners.HomeTickTask;
import text.WordPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

public class HomeFragment extends androidx.fragment.app.Fragment {
    public PlayControlReceiver playControlReceiver;
    public FloatActionReceiver floatActionReceiver;
    public LyricReceiver lyricReceiver;
    public SettingsReceiver settingsReceiver;
    public HeadsetReceiver headsetReceiver;
    public BluetoothReceiver bluetoothReceiver;
    public ExpireReceiver expireReceiver;
    public LinkedList<PlayDataManager.FavoriteItem> favorites;
    public String albumName;
    public ExtendedPlayerBinding binding;
    public ConstraintLayout rootLayout;
    public MediaSessionCompat mediaSession;
    public String currentPath;
    public HomeHelper homeHelper;
    public String lyricPath;
    public boolean firstLoad = true;
    public PlayerController player = null;
    public int duration = 0;
    public MyPlayer myPlayer = new MyPlayer();
    public String pendingPath = null;
    public int updateInterval = 5000;
    public int progress = 0;
    public int progressMax = 100;
    public int repeatStart = 0;
    public int repeatEnd = 0;
    public boolean autoPlay = true;
    public boolean isLooping = false;
    public boolean favoriteMode = false;
    public int sentenceIndex = 0;
    public int favoriteIndex = 0;
    public int favoriteRound = 1;
    public int repeatCount = 3;
    public int repeatMode = 2;
    public PlayDataManager dataManager = null;
    public int playMode = 1;
    public LinkedList<String> albumFiles = null;
    public int albumIndex = 0;
    public int albumLoaded = 0;
    public int lyricExist = 0;
    public byte lyricState = 3;
    public int pendingSeekPos = 0;
    public boolean lyricOff = false;
    public boolean inBackground = false;
    public int backgroundPaused = 0;
    public int loadFlag = 0;
    public String lastWord = "";
    public long lastActionTime = 0L;
    public int breakMode = 0;
    public ArrayList<String> filterTabs = new ArrayList<>();
    public boolean expired = false;
    public int clickCount = 0;
    public boolean dialogShowing = false;
    public String currentModeName = "";
    public int selectedFileIndex = 0;
    public int timerMinutes = 0;

    public final class AbButtonClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            String point;
            if (id == R.id.btn_A) {
                HomeFragment.this.setRepeatPoint(-1, -1);
                point = "A";
            } else if (id == R.id.btn_B) {
                HomeFragment.this.setRepeatPoint(1, -1);
                point = "B";
            } else {
                point = "A";
            }
            HomeFragment.this.dataManager.logAction("ab set " + point);
        }
    }

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            int what = message.what;
        }
    }

    @Override
    public final void L() {
        D = true;
        if (floatActionReceiver != null) {
            o().unregisterReceiver(floatActionReceiver);
        }
        if (playControlReceiver != null) {
            o().unregisterReceiver(playControlReceiver);
        }
        if (lyricReceiver != null) {
            o().unregisterReceiver(lyricReceiver);
        }
        if (settingsReceiver != null) {
            o().unregisterReceiver(settingsReceiver);
        }
        if (headsetReceiver != null) {
            o().unregisterReceiver(headsetReceiver);
        }
        if (bluetoothReceiver != null) {
            o().unregisterReceiver(bluetoothReceiver);
        }
        if (expireReceiver != null) {
            o().unregisterReceiver(expireReceiver);
        }
        FloatWindowManager.getInstance(o()).hide();
        try {
            MediaSessionCompat session = mediaSession;
            if (session != null) {
                // release the media session
                MediaSessionCompat.c_2 impl = session.a;
                impl.e = true;
                impl.a.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlayerController controller = player;
        if (controller != null) {
            if (controller.isPlaying()) {
                player.pause();
            }
            player.stop();
            player.release();
        }
        if (PlayDataManager.getInstance().getInt("last_init_privacy", -1) != -1) {
            new Thread(new DestroyTask()).start();
        }
    }

    public final void copyLegacyData() {
        StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath());
        String separator = File.separator;
        String legacyDir = PathUtil.join(builder, separator, "superplayer");
        String infoDir = FileUtils.getStoragePath("superplayer") + separator + "info";
        if (android.support.v4.media.a_2.l(legacyDir) && !android.support.v4.media.a_2.l(infoDir)) {
            Log.d("123456", "FileUtils.copyFolder: " + legacyDir);
            new Thread(new CopyFolderTask(legacyDir)).start();
        }
    }

    public final void initMediaSession() {
        ComponentName name = new ComponentName(k().getPackageName(), HomeActivity.class.getName());
        mediaSession = new MediaSessionCompat(o(), name);
        mediaSession.a.a.setFlags(3);
        mediaSession.b(new MediaSessionCompat.a_2() {
            @Override
            public final boolean b(Intent intent) {
                KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                if (keyEvent == null) {
                    return true;
                }
                Context context = HomeFragment.this.o();
                int bluetoothControl = PlayDataManager.getInstance().getInt("last_bluetooth_control", 1);
                Intent controlIntent;
                // key codes: 127 pause, 126 play, 88 previous, 87 next; action 1 is key up
                if (keyEvent.getKeyCode() == 127 && keyEvent.getAction() == 1) {
                    if (bluetoothControl != 1) {
                        return true;
                    }
                    controlIntent = new Intent("PlayCtrolPlay");
                } else if (keyEvent.getKeyCode() == 126 && keyEvent.getAction() == 1) {
                    if (bluetoothControl != 1) {
                        return true;
                    }
                    controlIntent = new Intent("PlayCtrolPlay");
                } else if (keyEvent.getKeyCode() == 88 && keyEvent.getAction() == 1) {
                    controlIntent = new Intent("PlayCtrolPrev");
                } else {
                    if (keyEvent.getKeyCode() != 87 || keyEvent.getAction() != 1) {
                        return true;
                    }
                    controlIntent = new Intent("PlayCtrolNext");
                }
                context.sendBroadcast(controlIntent);
                return true;
            }
        });
        if (!mediaSession.a.a.isActive()) {
            MediaSessionCompat session = mediaSession;
            session.a.a.setActive(true);
            for (MediaSessionCompat.e_2 listener : session.b) {
                listener.a();
            }
        }
    }

    @Override
    public final void R() {
        D = true;
        inBackground = false;
        if (backgroundPaused == 1 && player.isPaused()) {
            resumePlayback(0);
            backgroundPaused = 0;
        }
        if (PlayDataManager.getInstance().getInt("last_init_privacy", -1) != -1) {
            new Thread(new HomeTickTask(this)).start();
        }
        long expireTime = PlayDataManager.getInstance().getLong("expire_time");
        if (expireTime == 0L || expireTime * 1000L < System.currentTimeMillis()) {
            expired = true;
            dataManager.putString("expire_state", "1");
        }
    }

    public final void loadLyric(String path) {
        if (FileUtils.isAudioFile(path)) {
            binding.videoContainer.setVisibility(4);
            binding.videoMask.setVisibility(4);
            binding.audioCover.setVisibility(0);
        } else {
            binding.videoContainer.setVisibility(0);
            binding.audioCover.setVisibility(4);
        }
        File lrcFile = new File(FileUtils.changeExtension(path, "lrc"));
        int found;
        if (lrcFile.exists()) {
            binding.lyricView.load(lrcFile.getPath());
            lyricPath = lrcFile.getPath();
            found = 1;
        } else {
            found = 0;
        }
        File srtFile = new File(FileUtils.changeExtension(path, "srt"));
        if (srtFile.exists()) {
            binding.lyricView.load(srtFile.getPath());
            lyricPath = srtFile.getPath();
            found = 1;
        }
        if (found == 0) {
            binding.lyricView.load(null);
            lyricExist = 0;
        } else {
            lyricExist = 1;
        }
        if ((lyricState = (byte) PlayDataManager.getInstance().getInt("last_lyric_line_state", 3)) == 0) {
            lyricOff = true;
        }
        int lyricOnMain = PlayDataManager.getInstance().getInt("last_lyric_on_main", 0);
        if (lyricExist == 1 && lyricOnMain == 1) {
            binding.lyricSwitch.setVisibility(0);
            binding.lyricUpperCheck.setVisibility(0);
            binding.lyricLowerCheck.setVisibility(0);
            // lyric state: 0 hidden, bit 2 and bit 1 select the shown lines
            binding.lyricSwitch.setChecked(lyricState != 0);
            binding.lyricUpperCheck.setChecked((lyricState & 2) == 2);
            binding.lyricLowerCheck.setChecked((lyricState & 1) == 1);
        }
        if (PlayDataManager.getInstance().getInt("last_repeat_cnt_on_main", 0) == 1) {
            binding.repeatCountLabel.setVisibility(0);
            binding.repeatCountText.setVisibility(0);
        }
        TouchGestureListener touchHelper = new TouchGestureListener();
        touchHelper.callback = new TouchGestureListener.Callback() {
            @Override
            public final boolean onMove(int dx, int dy) {
                if (HomeFragment.this.dataManager.getInt("last_lyric_move", 0) == 0) {
                    return true;
                }
                float x = HomeFragment.this.binding.subtitleText.getX() + dx;
                float y = HomeFragment.this.binding.subtitleText.getY() + dy;
                HomeFragment.this.binding.subtitleText.setX(x);
                HomeFragment.this.binding.subtitleText.setY(y);
                return true;
            }

            @Override
            public final void onLongPress() {
                try {
                    TextView view = HomeFragment.this.binding.subtitleText;
                    String word = WordPicker.getWordAt(view, touchHelper.touchX, touchHelper.touchY);
                    HomeFragment fragment = HomeFragment.this;
                    new DictionaryDialog(fragment.k(), 320, 400)
                            .show(new PlayDataManager.WordInfo(word, fragment.currentPath,
                            fragment.player.getCurrentPosition()));
                    if (PlayDataManager.getInstance().getInt("last_fetch_word_pause", 1) == 1
                            && HomeFragment.this.player.isPlaying()) {
                        HomeFragment.this.pausePlayback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final boolean onSwipe(int direction) {
                return true;
            }

            @Override
            public final void onTap() {}
        };
        binding.subtitleText.setOnTouchListener(touchHelper);
    }

    @Override
    public final void U() {
        D = true;
        PlayerController controller = player;
        if (controller != null) {
            int position = controller.getCurrentPosition();
            dataManager.putString("last_cur_pos", "" + position);
            String path = currentPath;
            PlayDataManager.PlayInfo info = new PlayDataManager.PlayInfo();
            info.position = position;
            dataManager.savePlayInfo(path, info);
            int backgroundPause = dataManager.getInt("last_background_pause", 0);
            if (!SuperPlayerApplication.isAppForeground() && backgroundPause == 1 && player.isPlaying()) {
                pausePlayback();
                backgroundPaused = 1;
            }
        }
    }

    public final void initPlayModeTabs() {
        if (dataManager.getString("last_album_name").equals(albumName) && favoriteMode && playMode == 2 && albumLoaded == 1) {
            return;
        }
        filterTabs.clear();
        filterTabs.add("\u667a\u80fd\u65ad\u53e5");
        filterTabs.add("\u5b57\u5e55\u65ad\u53e5");
        filterTabs.add("AB\u6a21\u5f0f");
        if (lyricExist == 1) {
            filterTabs.add("\u5b57\u5e55\u5217\u8868");
        }
        LinkedList<PlayDataManager.FavoriteItem> list = dataManager.getFavorites(currentPath);
        favorites = list;
        if (list != null && list.size() > 0) {
            filterTabs.add("\u64ad\u653e\u6536\u85cf");
        }
        binding.modeTabs.l();
        int tabIndex = 0;
        for (int i = 0; i < filterTabs.size(); i++) {
            TabLayout.Tab tab = binding.modeTabs.j();
            View view = LayoutInflater.from(o())
                    .inflate(R.layout.label_play_mode_item, null);
            ((TextView) view).setText(filterTabs.get(i));
            tab.a(view);
            binding.modeTabs.c(tab, false);
        }
        binding.modeTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void c(TabLayout.Tab tab) {
                int position = tab.d;
                HomeFragment fragment = HomeFragment.this;
                int size = fragment.filterTabs.size();
                if (position < size) {
                    int normalColor = ThemeHelper.getAttrColor(fragment.o(), R.attr.colorG5,
                            R.color.Grey500);
                    int selectedColor = ThemeHelper.getAttrColor(fragment.o(),
                            R.attr.colorBtnText1, R.color.colorBtnText1);
                    for (int i = 0; i < size; i++) {
                        TabLayout.Tab item = fragment.binding.modeTabs.i(i);
                        if (item == null) {
                            break;
                        }
                        View customView = item.e;
                        if (customView != null) {
                            float alpha;
                            if (i == position) {
                                customView.setBackgroundResource(R.drawable.btn_bg_gradient);
                                ((TextView) customView).setTextColor(selectedColor);
                                alpha = 1.0F;
                            } else {
                                customView.setBackgroundResource(R.drawable.lab_no_select);
                                ((TextView) customView).setTextColor(normalColor);
                                alpha = 0.7F;
                            }
                            customView.setAlpha(alpha);
                        }
                    }
                }
                String modeName = fragment.filterTabs.get(position);
                fragment.showSubtitleList(false);
                fragment.binding.modeCheck.setVisibility(0);
                fragment.binding.modeCheck.setChecked(false);
                fragment.favoriteMode = false;
                fragment.dataManager.logAction("selectPlayMode " + modeName);
                fragment.currentModeName = modeName;
                fragment.binding.progressView.postInvalidate();
                if (!Objects.equals(modeName, "\u667a\u80fd\u65ad\u53e5") && !Objects.equals(modeName, "\u5b57\u5e55\u65ad\u53e5")) {
                    if (Objects.equals(modeName, "AB\u6a21\u5f0f")) {
                        fragment.repeatMode = 2;
                        fragment.binding.abPanel.setVisibility(0);
                        fragment.binding.prevButton.setVisibility(4);
                        fragment.binding.nextButton.setVisibility(4);
                        fragment.binding.repeatButton.setVisibility(4);
                        fragment.binding.collectButton.setVisibility(4);
                        fragment.binding.setAButton.setVisibility(0);
                        fragment.binding.setBButton.setVisibility(0);
                        fragment.binding.sentenceInfo.setVisibility(4);
                        fragment.binding.sentenceNav.setVisibility(4);
                        fragment.binding.repeatCountLabel.setVisibility(8);
                        fragment.binding.repeatCountText.setVisibility(8);
                        fragment.binding.breakSettingButton.setVisibility(8);
                        fragment.binding.progressView.setModePlay(2);
                        fragment.dataManager.putString("last_repeat_mode", "2");
                        if (fragment.isPlayerReady()) {
                            PlayDataManager.PlayInfo info = fragment.dataManager.getPlayInfo(fragment.currentPath);
                            int start;
                            int end;
                            int resumePos;
                            if (info != null && (start = info.repeatStart) >= 0 && (end = info.repeatEnd) > 0) {
                                fragment.repeatStart = start;
                                fragment.repeatEnd = end;
                                fragment.setRepeatPoint(-1, start);
                                fragment.setRepeatPoint(1, fragment.repeatEnd);
                                fragment.seekTo(fragment.repeatStart);
                                resumePos = info.position;
                            } else {
                                fragment.setRepeatPoint(0, -1);
                                resumePos = 0;
                            }
                            // in album mode an untouched A-B range skips the album's head and tail
                            if (fragment.playMode == 2 && fragment.repeatStart == 0 && fragment.repeatEnd == fragment.duration) {
                                PlayDataManager.AlbumInfo albumInfo = fragment.dataManager.getAlbumInfo(fragment.albumName);
                                int headSkip;
                                boolean changed;
                                if (albumInfo != null && (headSkip = albumInfo.headSkip) > 0 && headSkip < fragment.duration) {
                                    fragment.repeatStart = headSkip;
                                    changed = true;
                                } else {
                                    changed = false;
                                }
                                if (albumInfo != null) {
                                    int tailSkip = albumInfo.tailSkip;
                                    if (tailSkip > 0) {
                                        int total = fragment.duration;
                                        if (tailSkip < total) {
                                            int end2 = total - tailSkip;
                                            if (end2 - fragment.repeatStart > 1000) {
                                                fragment.repeatEnd = end2;
                                                changed = true;
                                            }
                                        }
                                    }
                                }
                                if (changed) {
                                    fragment.binding.abMarkerView.setMarker(0, fragment.repeatStart, "A");
                                    fragment.binding.progressView.setRepeatPosA(fragment.repeatStart);
                                    fragment.binding.abMarkerView.setMarker(1, fragment.repeatEnd, "B");
                                    fragment.binding.progressView.setRepeatPosB(fragment.repeatEnd);
                                    fragment.seekTo(fragment.repeatStart);
                                }
                            }
                            if (resumePos > 0) {
                                fragment.seekTo(resumePos);
                            }
                        }
                        fragment.isLooping = false;
                        fragment.binding.sentenceTools.setVisibility(8);
                        fragment.binding.segmentDurationText.setText(android.support.v4.media.a_2.h("\u8be5\u6bb5\u65f6\u957f:")
                                .append(FileUtils.formatTime(fragment.repeatEnd - fragment.repeatStart, 0)).toString());
                    } else if (Objects.equals(modeName, "\u5b57\u5e55\u5217\u8868")) {
                        if (fragment.isSubtitleListEmpty()) {
                            return;
                        }
                        fragment.repeatMode = 1;
                        fragment.dataManager.putString("last_repeat_mode", "1");
                        fragment.showSubtitleList(true);
                        fragment.binding.modeCheck.setVisibility(8);
                        fragment.binding.repeatButton.setVisibility(0);
                        fragment.binding.collectButton.setVisibility(0);
                        fragment.binding.setAButton.setVisibility(4);
                        fragment.binding.setBButton.setVisibility(4);
                    } else if (Objects.equals(modeName, "\u64ad\u653e\u6536\u85cf")) {
                        LinkedList<PlayDataManager.FavoriteItem> list = fragment.dataManager.getFavorites(fragment.currentPath);
                        fragment.favorites = list;
                        if (list != null && list.size() > 0) {
                            fragment.repeatMode = 1;
                            fragment.favoriteMode = true;
                            fragment.favoriteIndex = 0;
                            fragment.favoriteRound = 1;
                            int startPos = fragment.getFavoriteStartPosition();
                            fragment.player.seekTo(startPos);
                            fragment.binding.abPanel.setVisibility(4);
                            fragment.binding.prevButton.setVisibility(0);
                            fragment.binding.nextButton.setVisibility(0);
                            fragment.binding.repeatButton.setVisibility(0);
                            fragment.binding.collectButton.setVisibility(0);
                            fragment.binding.setAButton.setVisibility(4);
                            fragment.binding.setBButton.setVisibility(4);
                            fragment.binding.sentenceInfo.setVisibility(0);
                            fragment.binding.sentenceTools.setVisibility(0);
                            fragment.binding.sentenceNav.setVisibility(0);
                            fragment.binding.progressView.setModePlay(1);
                            fragment.dataManager.putString("last_repeat_mode", "1");
                        } else {
                            android.support.v4.media.a_2.j(fragment, "\u6ca1\u6709\u6536\u85cf", 0);
                        }
                    }
                } else {
                    fragment.repeatMode = 1;
                    fragment.binding.abPanel.setVisibility(4);
                    fragment.binding.prevButton.setVisibility(0);
                    fragment.binding.nextButton.setVisibility(0);
                    fragment.binding.repeatButton.setVisibility(0);
                    fragment.binding.collectButton.setVisibility(0);
                    fragment.binding.setAButton.setVisibility(4);
                    fragment.binding.setBButton.setVisibility(4);
                    fragment.binding.sentenceInfo.setVisibility(0);
                    fragment.binding.sentenceTools.setVisibility(0);
                    fragment.binding.sentenceNav.setVisibility(0);
                    fragment.binding.breakSettingButton.setVisibility(0);
                    fragment.binding.progressView.setModePlay(1);
                    fragment.dataManager.putString("last_repeat_mode", "1");
                    if (PlayDataManager.getInstance().getInt("last_repeat_cnt_on_main", 0) == 1) {
                        fragment.binding.repeatCountLabel.setVisibility(0);
                        fragment.binding.repeatCountText.setVisibility(0);
                    }
                    if (fragment.isPlayerReady()) {
                        fragment.sentenceIndex = fragment.binding.progressView.getSentenceIndex(fragment.player.getCurrentPosition());
                        PlayDataManager.PlayInfo info = new PlayDataManager.PlayInfo();
                        if (Objects.equals(modeName, "\u667a\u80fd\u65ad\u53e5")) {
                            fragment.breakMode = 0;
                            fragment.setBreakMode(0);
                            info.breakMode = 0;
                        } else {
                            if (fragment.lyricExist == 0) {
                                android.support.v4.media.a_2.j(fragment, "\u6ca1\u6709\u5b57\u5e55\u6587\u4ef6", 0);
                                TabLayout tabs = fragment.binding.modeTabs;
                                tabs.m(tabs.i(0), true);
                                return;
                            }
                            fragment.breakMode = 1;
                            fragment.setBreakMode(1);
                            info.breakMode = 1;
                        }
                        fragment.dataManager.savePlayInfo(fragment.currentPath, info);
                    }
                }
                try {
                    Intent intent = new Intent("PlayActionOnFloat");
                    intent.putExtra("play_state", fragment.player.isPlaying() ? 1 : 2);
                    intent.putExtra("intent_extra_param", fragment.isLooping ? 1 : 2);
                    intent.putExtra("intent_extra_param2", fragment.playMode == 2 ? 1 : 0);
                    fragment.o().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void a() {}

            @Override
            public final void b() {}
        });
        if (dataManager.getInt("last_repeat_mode", 1) == 2) {
            TabLayout tabs = binding.modeTabs;
            tabs.m(tabs.i(2), true);
        } else {
            if (lyricExist == 1) {
                PlayDataManager.PlayInfo info = dataManager.getPlayInfo(currentPath);
                if (info != null) {
                    int savedMode = info.breakMode;
                    if (savedMode != -1) {
                        tabIndex = savedMode;
                    }
                }
            }
            TabLayout tabs = binding.modeTabs;
            tabs.m(tabs.i(tabIndex), true);
        }
    }
}
