package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ContentTabSelectedListener;
import app.listeners.TabIconClickListener;
import app.player.BaseActivity;
import app.recorder.MenuPopup;
import per.goweii.actionbarex.ActionBarEx;

/**
 * 本地文件: 文件/文件夹/专辑/歌手 四个 LocalFileFragment (fileType 1-4)
 */
public class ContentFileActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ArrayList fragments = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_content_file);
        ThemeHelper.applyLightStatusBar(this);
        tabLayout = (TabLayout) findViewById(R.id.tlFileList);
        viewPager = (ViewPager) findViewById(R.id.vpFileList);
        ActionBarEx actionBarEx = (ActionBarEx) findViewById(R.id.file_content_abc);
        ((TextView) actionBarEx.b(R.id.abc_common_title)).setText("本地文件");
        actionBarEx.b(R.id.btn_menu_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentFileActivity.this.finish();
            }
        });
        actionBarEx.b(R.id.btn_menu_more).setOnClickListener(new ContentMenuClickListener());

        List<String> titles = new ArrayList<>();
        titles.add("文件");
        titles.add("文件夹");
        titles.add("专辑");
        titles.add("歌手");
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(new LocalFileFragment(i + 1));
        }
        viewPager.setAdapter(new RecentFileActivity.FileListPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
        int[] Images = {
                R.mipmap.mp3,
                R.mipmap.folder,
                R.mipmap.album,
                R.mipmap.author
        };

        for (int i = 0; i < titles.size(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.common_tab_item_list, null);
            ((TextView) view.findViewById(R.id.text_desc)).setText(titles.get(i));
            ImageView imageView = (ImageView) view.findViewById(R.id.pic_desc);
            imageView.setImageResource(Images[i]);
            imageView.setOnClickListener(new TabIconClickListener(this, tab));
            tab.setCustomView(view);
        }

        tabLayout.addOnTabSelectedListener(new ContentTabSelectedListener(this));

        tabLayout.selectTab(null, true);

        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tabLayout.selectTab(tab, true);
    }

    // 菜单: 搜索/排序/显示全部, 发给当前页的 LocalFileFragment
    public final class ContentMenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final MenuPopup popup = new MenuPopup(ContentFileActivity.this, null);
            ArrayList<MenuAdapter.MenuItem> items = new ArrayList<>();
            items.add(new MenuAdapter.MenuItem("搜索", "SearchFileFilter", R.mipmap.icon_find));
            items.add(new MenuAdapter.MenuItem("排序", "SortFileMenu", R.mipmap.icon_sort));
            items.add(new MenuAdapter.MenuItem("显示全部文件", "OnlyShowFilterFile", R.mipmap.icon_list));
            popup.setItems(items);
            popup.setSize(160f, items.size() * 40f);
            popup.listener = new MenuPopup.MenuPopupListener() {
                @Override
                public void onItemClick(int position) {
                    MenuAdapter.MenuItem item = popup.getItem(position);
                    popup.dismiss();
                    if (item == null) return;
                    Intent intent = new Intent(item.tag);
                    intent.putExtra("intent_extra_content_pos", tabLayout.getSelectedTabPosition() + 1);
                    intent.putExtra("FileTypeFilter", 0);
                    sendBroadcast(intent);
                }

                @Override
                public void onItemSelect(int position) {
                    popup.dismiss();
                }
            };
            popup.showAsDropDown(v);
        }
    }
}
