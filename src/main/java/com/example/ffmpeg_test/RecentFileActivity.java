/*
 * Hosts a three-page tab view of file lists and also serves as the entry point for media shared
 * into the app. onCreate builds one PageFragment per title and hands the parallel fragment and
 * title lists to FileListPagerAdapter. It then gives each tab a custom icon-and-title view and
 * registers FinishReceiver for the "FileListAction" broadcast. onResume reads the launching
 * intent, and when its URI resolves to a local file it either plays audio or video through
 * HomeActivity or a broadcast, or reports the copied path, then finishes.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.AppBaseActivity;
import app.listeners.RecentFileCloseListener;
import app.listeners.RecentTabClickListener;
import app.listeners.RecentTabSelectedListener;
import app.shape.StringTable;
import per.goweii.actionbarex.ActionBarEx;

public class RecentFileActivity extends AppBaseActivity
{
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Holds the PageFragment instances built in onCreate; the adapter is given this same list, so
     * its order is the page order.
     */
    public ArrayList fragments = new ArrayList();
    public int pageIndex = 0;
    /**
     * Kept so onDestroy can unregister the receiver that onCreate registers.
     */
    public FinishReceiver receiver;

    /**
     * Closes this activity on a "FileListAction" broadcast unless the sender sets the no-back
     * extra to 1; a missing extra reads as 0 and also closes it.
     */
    public final class FinishReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("FileListAction")) {
                int no_back = intent.getIntExtra("intent_extra_file_action_no_back", 0);
                if (no_back != 1) {
                    RecentFileActivity.this.finish();
                }
            }
        }
    }

    /**
     * Serves pages from two parallel lists: position i yields fragments[i] and titles[i], so both
     * lists must have the same length and order.
     */
    public static final class FileListPagerAdapter extends FragmentPagerAdapter
    {
        public List<Fragment> fragments;
        public List<String> titles;

        public FileListPagerAdapter(FragmentManager fm, List fragments, List title)
        {
            super(fm);
            this.fragments = fragments;
            this.titles = title;
        }

        // page count
        @Override
        public final int getCount() {
            return fragments.size();
        }

        // page title
        @Override
        public final CharSequence getPageTitle(int position)
        {
            return titles.get(position);
        }

        // page fragment
        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_recent_file);
        ThemeHelper.applyLightStatusBar(this);
        tabLayout = (TabLayout) findViewById(R.id.tlFileList);
        viewPager = (ViewPager) findViewById(R.id.vpFileList);
        ActionBarEx actionBarEx = (ActionBarEx) findViewById(R.id.file_content_abc);
        TextView textView = (TextView) actionBarEx.b(R.id.abc_common_title);
        View closeBtn = actionBarEx.b(R.id.btn_menu_quit);
        closeBtn.setOnClickListener(new RecentFileCloseListener(this));

        View moreBtn = findViewById(R.id.btn_menu_more);
        moreBtn.setOnClickListener(new RecentFileMenuListener(this));

        int count = 0;

        List<String> titles = new ArrayList<>();
        titles.add(StringTable.strings[54]);

        titles.add("AB段列表");
        titles.add(StringTable.strings[56]);

        // One page is built per title, so adding a title adds a page, and the icon array below
        // must grow with it.
        count = titles.size();
        int no = 0;
        for (int i = 0; i < count; i++)
        {
            // Page numbers passed to PageFragment start at 1, so the three pages get 1, 2 and 3.
            no++;
            PageFragment fileListFragment = new PageFragment(no);
            fragments.add(fileListFragment);
        }
        FileListPagerAdapter adapter = new FileListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) below
        // returns a tab for each title.
        tabLayout.setupWithViewPager(viewPager);
        // Indexed by tab position, so it must hold one icon per title or the loop throws
        // ArrayIndexOutOfBoundsException.
        int[] Images = {
                R.mipmap.recent_file,
                R.mipmap.like_file,
                R.mipmap.mark_file
        };

        int count_1 = titles.size();
        for (int i = 0; i < count_1; i++) {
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
                // Icon clicks go to RecentTabClickListener together with the tab the icon belongs
                // to.
                RecentTabClickListener listener = new RecentTabClickListener(this, tab);
                imageView.setOnClickListener(listener);
            }

            tab.setCustomView(view);
        }

        // The listener receives the action bar title view and the title list so that selecting a
        // tab can update the header.
        tabLayout.addOnTabSelectedListener(new RecentTabSelectedListener(this, textView, titles));

        // After setupWithViewPager tab 0 is already selected, and TabLayout reports a repeat
        // selection only as a reselection; clearing the selection first makes the next call a
        // fresh selection, so the listener just added receives onTabSelected for tab 0.
        tabLayout.selectTab(null, true);

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tabLayout.selectTab(tab, true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FileListAction");
        receiver = new FinishReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which includes the
        // package-scoped broadcast sent in onResume.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // A view-style launch carries the URI in getData, while a share carries it in
        // EXTRA_STREAM, which is read only when getData is null.
        Uri uri = intent.getData();
        if (uri == null)
        {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        String path = null;
        Log.d("12345","onResume in recent action:"+action+" type: "+type+ " url: "+uri);
        if (uri != null)
        {
            File file = null;
            try {
                // Any failure while resolving is logged and leaves file null, which leads to the
                // share-failed toast below.
                file = FileUtils.resolveFileFromUri(this, uri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file != null) {
                ReportApi.trackEvent("share_file_to", "url: "+uri);
                path = file.getPath();
                if (FileUtils.isAudioFile(path) || FileUtils.isVideoFile(path)) {
                    String name = file.getName();
                    boolean is_wav = false;
                    if (name.contains(".wav")) {
                        is_wav = true;
                    }
                    // When the tracker's created count is 1, the path is saved as "last_file" and
                    // HomeActivity is started; otherwise the path is broadcast as "file_path" on
                    // "FileListAction" to screens already running.
                    if (SuperPlayerApplication.activityTracker.createdCount == 1) {
                        Intent new_intent = new Intent();
                        PlayDataManager.getInstance().setPlayInfoPref("last_file", path);
                        new_intent.setClass(this, HomeActivity.class);
                        startActivity(new_intent);
                    } else {
                        Intent home_intent = new Intent("FileListAction");
                        home_intent.putExtra("file_path", path);
                        // setPackage keeps the broadcast inside this app; because the no-back
                        // extra is not set to 1, receivers such as FinishReceiver close their
                        // activities when it arrives.
                        home_intent.setPackage(getPackageName());
                        sendBroadcast(home_intent);
                    }
                    // finish only schedules the close, so the addSong call after it still runs and
                    // records the file.
                    finish();
                    MusicLibrary.addSong(file.getPath(), true);
                } else {
                    // Files that are neither audio nor video are not played; the toast reports the
                    // resolved path before the activity closes.
                    Toast.makeText(this, "文件已拷贝至:" + path, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreate reached registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
