/*
 * Shows online files as a tab bar of groups over a list of entries, all requested from a server.
 * onCreate wires the list adapter and posts the device id to "/getOnlineFile" with a group
 * callback holding this activity. The main-thread MessageHandler then acts on message 1 by
 * building one tab per group in the shared tabs list and loading tab 0 into the adapter. On
 * message 2 it turns the loading panel into an error tip. Tapping a row opens the detail screen,
 * or the login screen when no user name is stored. Each onResume posts a score request and a
 * download-address request.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.CircleIndicatorView;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.BaseActivity;
import app.listeners.ConfigDownloadCallback;
import app.listeners.DownloadTipListener;
import app.listeners.OnlineTabClickListener;
import app.listeners.OnlineTabSelectedListener;
import app.listeners.OnlineFileGroupCallback;
import app.listeners.OnlineFileResultListener;

/**
 * Implementing the adapter's listener lets onCreate set adapter.listener to this, so row taps
 * arrive in onItemClick.
 */
public class OnlineFileActivity extends BaseActivity implements OnlineFileAdapter.OnlineFileListener{
    /**
     * Tab that message 1 selects and loads once the tabs are built; loadTab then reads
     * tabs.get(0).
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Bound to the main looper, so handleMessage touches views on the UI thread whichever thread
     * sends the message.
     */
    public static final class MessageHandler extends Handler {
        public OnlineFileActivity activity;
        public MessageHandler(OnlineFileActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A message 1 with null or empty tabs adds no tabs and leaves the loading panel
                // showing.
                if (activity.tabs == null || activity.tabs.size() == 0) {
                    return;
                }
                activity.findViewById(R.id.panel_online_file_tips).setVisibility(View.GONE);
                // Built-in icons keyed by group id, used only when the icon URL marks a default
                // picture.
                HashMap<String, Integer> picMap = new HashMap<String, Integer>();
                picMap.put("movie", R.mipmap.movie);
                picMap.put("new_concept", R.mipmap.mp3);
                picMap.put("IELTS", R.mipmap.album);
                activity.tabLayout = (TabLayout)activity.findViewById(R.id.tl_online_file);
                activity.tabLayout.setVisibility(View.VISIBLE);
                for(TabGroup group:activity.tabs) {
                    TabLayout.Tab tab = activity.tabLayout.newTab();
                    // Provide custom view for each tab
                    View customView = LayoutInflater.from(activity).inflate(R.layout.online_item_list, null);
                    // Access the TextView inside the custom view
                    TextView textView = customView.findViewById(R.id.online_text_desc);
                    if (textView != null) {
                        textView.setText(group.title);
                    }
                    ImageView imageView = customView.findViewById(R.id.online_pic_desc);
                    if (imageView != null) {
                        // A click on the icon hands this tab to OnlineTabClickListener.
                        imageView.setOnClickListener(new OnlineTabClickListener(activity, tab));
                        // Example: id "movie" with an iconUrl containing "_default_" gets
                        // R.mipmap.movie, while an id missing from picMap falls through to the
                        // cached-file path even with such a URL.
                        boolean defaultPic = group.iconUrl != null && group.iconUrl.length() > 0 && group.iconUrl.contains("_default_");
                        if (defaultPic && picMap.containsKey(group.id)) {
                            imageView.setImageResource(picMap.get(group.id));
                        }
                        else {
                            // Each group's icon is looked for at download/online/pic/<id>.jpg; if
                            // absent and a URL exists, PicDownloadThread is given that URL, this
                            // same file name and the image view.
                            String filePath = FileUtils.getAppSubDir("download/online/pic") + "/";
                            final String fileName = filePath + group.id + ".jpg";
                            if(new File(fileName).exists()) {
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                                    imageView.setImageBitmap(bitmap);
                                }
                                catch (Exception ex) {
                                    // A failed decode is only logged, and the layout's own image
                                    // stays.
                                    ex.printStackTrace();
                                }
                            }
                            else if (group.iconUrl != null && group.iconUrl.length() > 0){
                                // 本地没有图标时下载
                                new OnlineFileAdapter.PicDownloadThread("" + group.iconUrl, fileName, activity, imageView).start();
                            }
                        }
                    }
                    tab.setCustomView(customView);

                    // Add the tab to the tab layout
                    activity.tabLayout.addTab(tab, false);
                }
                // 设置一个指示器
                CircleIndicatorView indicator = activity.findViewById(R.id.chapter_indicator);
                if (indicator != null) {
                    indicator.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setRadius(15);
                    // One indicator dot per group.
                    indicator.setCount(activity.tabs.size());
                }

                // Handle tab selection events
                activity.tabLayout.addOnTabSelectedListener(new OnlineTabSelectedListener(activity, indicator));
                TabLayout.Tab tab0 = activity.tabLayout.getTabAt(DEFAULT_INDEX);
                activity.tabLayout.selectTab(tab0, true);
                // Fills the list for tab 0 directly as well.
                activity.loadTab(DEFAULT_INDEX);
            }
            else if (msg.what == 2) {
                // Message 2 hides the progress bar and shows the error text and image in the tip
                // panel; tabs are not touched.
                ProgressBar pb = activity.findViewById(R.id.pb_online_file_tips);
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                TextView tv = activity.findViewById(R.id.tv_online_file_tips);
                if (tv != null) {
                    tv.setText("加载出错");
                }
                ImageView img = activity.findViewById(R.id.img_online_file_tips);
                if (img != null) {
                    img.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    public OnlineFileAdapter adapter;  // 在线文件列表适配器
    /**
     * Read by handleMessage and loadTab; it must hold at least one group before message 1 has any
     * effect.
     */
    public ArrayList<TabGroup> tabs;
    public TabLayout tabLayout;
    public int currentIndex = 0;
    /**
     * Device id from onCreate, sent as "uid" in every request here.
     */
    public String uid;

    public MessageHandler handler = new MessageHandler(this);

    // 加载当前TAB
    public void loadTab(int first) {
        // The list is cleared first, so an index past the end or a group with no subItems leaves
        // it empty.
        adapter.clear();
        adapter.notifyDataSetChanged();
        if (first >= tabs.size()) return;
        TabGroup group = tabs.get(first);
        if (group.subItems == null || group.subItems.size() <= 0) return;
        // Each TabEntry becomes one row: name is the row text, id goes into time, url into desc,
        // path into path. Example: an entry with id "42" yields a row whose time "42" onItemClick
        // later sends as OnlineFileId.
        for (int i = 0; i < group.subItems.size(); i ++) {
            String item = group.subItems.get(i).name;
            OnlineFileAdapter.OnlineFileItem data = new OnlineFileAdapter.OnlineFileItem(item, this);
            data.time = group.subItems.get(i).id;
            data.desc = group.subItems.get(i).url;
            data.path = group.subItems.get(i).path;;
            adapter.addItem(data);
        }
    }
    /**
     * Reports the event as "<name>_<id>" before choosing where to go.
     */
    public void onItemClick(View view, int position) {
        final String fileName = adapter.getFileName(position);
        final String fileId = adapter.getFileDetail(position).time;
        ReportApi.trackEvent("online_file_item", fileName + "_" + fileId);
        Intent intentDetail = new Intent();
        String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
        // With no stored user name a toast is shown and LoginActivity starts with no extras;
        // otherwise the file name and id go to OnlineFileDetailActivity.
        if (userName.length() == 0) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            intentDetail.setClass(OnlineFileActivity.this, LoginActivity.class);
        }
        else {
            intentDetail.setClass(OnlineFileActivity.this, OnlineFileDetailActivity.class);
            intentDetail.putExtra("OnlineFileName", fileName);
            intentDetail.putExtra("OnlineFileId", fileId);
        }
        startActivity(intentDetail);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied before setContentView and the light status bar after it.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_online_file);
        ThemeHelper.applyLightStatusBar(this);
        // Title bar fields are set before setupTitleBar is called.
        titleBarId = R.id.online_file_abc;
        titleText = "在线资源";
        setupTitleBar();
        uid = FileUtils.getDeviceId();
        View moreView = findViewById(R.id.tv_menu_more);
        if (moreView != null) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new DownloadTipListener(this));
        }

        RecyclerView rvDataList = (RecyclerView)findViewById(R.id.rv_online_file_detail);
        adapter = new OnlineFileAdapter();
        rvDataList.setLayoutManager(new LinearLayoutManager(OnlineFileActivity.this, LinearLayoutManager.VERTICAL, false));
        rvDataList.setAdapter(adapter);
        // Routes row taps back to onItemClick.
        adapter.listener = this;

        // 请求在线资源列表
        JSONObject json = new JSONObject();
        // A JSONException is only logged; the request is still sent, possibly without uid.
        try {
            json.put("uid", uid);
        }
        catch (JSONException je) {
            je.printStackTrace();
        }
        // The group list reply goes to OnlineFileGroupCallback, which holds this activity.
        ReportApi.postToServer("/getOnlineFile", json, new OnlineFileGroupCallback(this));
    }
    @Override
    public void onResume() {
        // Both requests below are sent again on every resume, not just once.
        super.onResume();

        // 读取用户分数记录
        JSONObject postJson = new JSONObject();
        String userName = "";
        try {
            postJson.put("uid", uid);
            userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (userName.length() > 0) {
                postJson.put("userName", userName);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // The score request is sent only when a user name is stored.
        if (userName.length() > 0) {
            ReportApi.postToServer("/getDownScore", postJson, new OnlineFileResultListener(this));
        }
        // The download-address request adds user name and device brand only when they are
        // non-empty.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            String lastUserName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            if (lastUserName.length() > 0) {
                json.put("userName", lastUserName);
            }
            String deviceName = PlayDataManager.getInstance().getPlayInfoPref("device_brand");
            if (deviceName != null && deviceName.length() > 0) {
                json.put("device", deviceName);
            }
            String version = FileUtils.getAppVersionName();
            // 没有版本号时不请求下载地址
            if (version == null || version.length() <= 0) {
                return;
            }
            json.put("version", version);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Sent as a raw JSON string through RemoteRequest, with a callback that gets no reference
        // to this activity.
        RemoteRequest.sendDirect("http://203.0.113.5:10210/getDownUrl", json.toString(), new ConfigDownloadCallback());
    }
    /**
     * One tab: title is its label, id keys picMap and the cached icon file name, and subItems
     * become the rows loadTab shows.
     */
    public static final class TabGroup {
        public int type = 0;
        public String title;
        public String id;
        public String iconUrl;  // 图标
        public ArrayList<TabEntry> subItems;
        /**
         * One row in a tab, copied field by field into an OnlineFileItem by loadTab.
         */
        public static final class TabEntry {
            public String name;
            public String id;
            public String url;
            public String path;
        }
    }
}
