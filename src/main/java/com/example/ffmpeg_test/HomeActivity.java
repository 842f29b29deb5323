package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.ffmpeg_test.Service.BgProcessService;
import com.example.ffmpeg_test.Util.MyViewPager;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.AppBaseActivity;
import app.listeners.AboutMeFragment;
import app.listeners.DelayedFinishRunnable;
import app.listeners.HomePagerListener;
import app.listeners.HomeTabClickListener;
import app.listeners.HomeTabColorListener;
import app.player.FloatWindowManager;

public class HomeActivity extends AppBaseActivity
{
    public TabLayout tabLayout;
    public MyViewPager viewPager;

    public ArrayList fragments = new ArrayList();
    public HomeFragment homeFragment;
    public Thread sleepQuitThread;
    public HomeActionReceiver receiver;

    public final class HomeActionReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ActionSleepQuitChange")) {
                // 定时退出: 重新计时或取消
                int on_off = intent.getIntExtra("intent_extra_sleep_quit_on_off", 0);
                int span = intent.getIntExtra("intent_extra_sleep_quit_on_span", 30);
                if (sleepQuitThread != null) {
                    sleepQuitThread.interrupt();
                    sleepQuitThread = null;
                }
                if (on_off == 1) {
                    sleepQuitThread = new Thread(new DelayedFinishRunnable(HomeActivity.this, span));
                    sleepQuitThread.start();
                }
            } else if (action.equals("ActionPlayBgActive")) {
                Intent service = new Intent();
                service.setClass(HomeActivity.this, BgProcessService.class);
                startService(service);
            } else if (action.equals("PlayActionOnFloat")) {
                int play_state = intent.getIntExtra("play_state", 2);
                FloatWindowManager.getInstance(context).updatePlayState(play_state == 1, homeFragment.filePath);
            } else if (action.equals("ActionFloatViewAlpha")) {
                int alpha = intent.getIntExtra("intent_extra_param", 50);
                FloatWindowManager.getInstance(context).setAlpha(alpha);
            } else if (action.equals("FileListAction")) {
                // 选了文件后回到播放页
                int no_back = intent.getIntExtra("intent_extra_file_action_no_back", 0);
                if (no_back != 1) {
                    tabLayout.selectTab(tabLayout.getTabAt(0), true);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // 皮肤先于恢复的页面和窗口
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ThemeHelper.applyLightStatusBar(this);
        tabLayout = (TabLayout) findViewById(R.id.tl_home);
        viewPager = (MyViewPager) findViewById(R.id.vp_home);

        List<String> titles = new ArrayList<>();
        titles.add("播放");
        titles.add("文件");
        titles.add("我的");

        // 换肤重建时显示的是恢复的播放页
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                homeFragment = (HomeFragment) f;
            }
        }
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        fragments.add(homeFragment);
        fragments.add(new FileCategoryFragment());
        fragments.add(new AboutMeFragment());

        RecentFileActivity.FileListPagerAdapter adapter =
                new RecentFileActivity.FileListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        // 播放页不随手指滑动, 蓝牙遥控器(鼠标事件)控制播放
        viewPager.setSingleScroll(false);
        viewPager.setPageIndex(0);
        viewPager.setRemoteCtl(new HomePagerListener(homeFragment));
        tabLayout.setupWithViewPager(viewPager);
        int[] Images = {
                R.mipmap.icon_play,
                R.mipmap.icon_local_file,
                R.mipmap.author
        };

        int count = titles.size();
        for (int i = 0; i < count; i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            // 自定义布局
            View view = LayoutInflater.from(this).inflate(R.layout.common_tab_item_list, null);
            TextView title = (TextView) view.findViewById(R.id.text_desc);
            if (title != null) {
                title.setText(titles.get(i));
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.pic_desc);
            if (imageView != null) {
                imageView.setImageResource(Images[i]);
                imageView.setOnClickListener(new HomeTabClickListener(this, tab));
            }

            tab.setCustomView(view);
        }

        int selectedColor = ThemeHelper.resolveThemeColor(this, R.attr.colorY0, R.color.Yellow50);
        int unselectedColor = ThemeHelper.resolveThemeColor(this, R.attr.colorG4, R.color.Grey400);
        tabLayout.addOnTabSelectedListener(new HomeTabColorListener(this, selectedColor, unselectedColor));

        tabLayout.selectTab(null, true);

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tabLayout.selectTab(tab, true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ActionSleepQuitChange");
        intentFilter.addAction("ActionPlayBgActive");
        intentFilter.addAction("PlayActionOnFloat");
        intentFilter.addAction("ActionFloatViewAlpha");
        intentFilter.addAction("FileListAction");
        receiver = new HomeActionReceiver();
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

        // 首次启动先同意隐私政策
        if (PlayDataManager.getInstance().getIntPref("last_init_privacy", -1) == -1) {
            Intent intent = new Intent();
            intent.setClass(this, InitPrivacyActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 播放时屏幕常亮, 设置页返回后生效
        if (PlayDataManager.getInstance().getConfigInt("screen_on", 0) == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (sleepQuitThread != null) {
            sleepQuitThread.interrupt();
        }
    }
}
