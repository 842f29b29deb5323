/*
 * Shows a two-column grid of eight fixed file categories, each with an icon and a count taken from
 * PlayDataManager, and opens the matching screen when an item is long-pressed. onCreate inflates
 * the layout, wires the adapter, reads the saved container mode and album name, fills the grid and
 * registers a receiver for the file-count action. The receiver only sets needRefresh, and the next
 * onResume rebuilds the list, so counts change when the fragment comes back to the front rather
 * than at broadcast time. onResume also starts a remote config fetch when sixty seconds or more
 * have passed since lastRefreshTime. The grid position decides which screen a long-press opens, so
 * the category arrays and the switch cases must stay in the same order.
 */
package com.example.ffmpeg_test;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.player.OverlayBinding;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;
import app.listeners.BaiduPanClickListener;
import app.listeners.HideBaiduPanClickListener;
import app.listeners.OnlinePanCheckCallback;
import permission.PermissionCallback;
import permission.PermissionRequest;

import java.util.AbstractMap;
import java.util.List;

/**
 * Receives item callbacks from FileListAdapter through adapter.listener; the position it gets is
 * the index into the parallel category arrays built in loadFileCategories.
 */
public class FileCategoryFragment extends androidx.fragment.app.Fragment implements FileListAdapter.ItemClickListener {
    public Context context;
    public FileListAdapter adapter;
    public OverlayBinding binding;

    public FileCountReceiver countReceiver;
    /**
     * Restored from the play-info preferences and passed to AlbumListActivity only when
     * playFileContainerMode is 2.
     */
    public String lastAlbumName;
    /**
     * Read from the last_play_file_from preference, defaulting to 1 when unset.
     */
    public int playFileContainerMode;

    /**
     * Set by FileCountReceiver and cleared by onResume after reloading, so several broadcasts
     * between two resumes cause just one reload.
     */
    public boolean needRefresh = false;
    /**
     * Epoch seconds of the last config check; starting at 0 makes the first onResume fetch, since
     * the current time minus 0 is far above 60.
     */
    public int lastRefreshTime = 0;
    /**
     * Controls category 2: value 1 gives it the short label, 0 makes its long-press open the
     * online file list, and any other value shows a toast instead.
     */
    public int viewMode = 1;
    /**
     * Toast text for category 2 when viewMode is not 0; null or empty falls back to a default
     * message.
     */
    public String emptyMessage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(getActivity());
        // 绑定布局文件
        binding = OverlayBinding.bind(getLayoutInflater().inflate(R.layout.fragment_all_file, null, false));
        // 设置状态栏字体颜色
        ThemeHelper.applyLightStatusBar(getActivity());

        context = requireContext();
        // 初始化RecyclerView
        RecyclerView rv = binding.rootLayout.findViewById(R.id.rv_all_file_detail);
        adapter = new FileListAdapter();
        // 设置 LayoutManager 和 Adapter
        rv.setLayoutManager(new GridLayoutManager(context, 2));
        rv.setAdapter(adapter);
        // Without this the adapter has nowhere to forward item events.
        adapter.listener = this;

        playFileContainerMode = PlayDataManager.getInstance().getIntPref("last_play_file_from", 1);
        // 恢复之前的选择
        lastAlbumName = PlayDataManager.getInstance().getPlayInfoPref("last_album_name");

        // 初始化数据
        loadFileCategories();

        // 注册广播接收器
        IntentFilter filter = new IntentFilter();
        // A broadcast with this action only marks the list stale; the reload waits for onResume.
        filter.addAction("ActionFileCountChange");
        countReceiver = new FileCountReceiver();
        // Registered on the context for the fragment's whole lifetime, from onCreate until the
        // matching unregister in onDestroy.
        context.registerReceiver(countReceiver, filter);

        // 百度网盘按钮点击监听
        final BaiduPanClickListener baiduPanClickListener = new BaiduPanClickListener(this);
        // If either view is absent, findViewById returns null and setOnClickListener throws;
        // catching here keeps onCreate from failing, so the category grid still works without the
        // pan buttons.
        try {
            ConstraintLayout baiduPanLayout = binding.rootLayout.findViewById(R.id.file_baidu_pan);
            baiduPanLayout.setOnClickListener(baiduPanClickListener);

            TextView btnClose = binding.rootLayout.findViewById(R.id.btn_quit_baidu_pan);
            btnClose.setOnClickListener(new HideBaiduPanClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countReceiver is null only if onCreate stopped before creating it, in which case nothing
        // was registered.
        if (countReceiver != null) context.unregisterReceiver(countReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any number of count broadcasts since the last resume collapse into this single rebuild.
        if (needRefresh) {
            loadFileCategories();
            needRefresh = false;
        }

        // Example: with lastRefreshTime 1000, a resume at 1059 gives 59 and skips the fetch, while
        // 1060 gives 60 and fetches.
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);
        if (nowSeconds - lastRefreshTime >= 60) {
            // This method never writes lastRefreshTime; the fragment and nowSeconds are handed to
            // the callback.
            ReportApi.fetchConfig(new OnlinePanCheckCallback(this, nowSeconds));
        }
    }


    // BroadcastReceiver
    public final class FileCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, and this check keeps any other intent from
            // marking the list stale.
            if (intent.getAction().equals("ActionFileCountChange")) {
                needRefresh = true;
            }
        }
    }

    // 加载分类数据到适配器
    @SuppressLint("NotifyDataSetChanged")
    public void loadFileCategories() {
        // The list is rebuilt from scratch on every call, so repeated calls never duplicate
        // categories.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        int fileCount0 = PlayDataManager.getInstance().getIntPref("last_scan_file_count", 0);
        AbstractMap albums = PlayDataManager.getInstance().loadAlbums();
        // A null album map counts as zero albums.
        int albumCount = albums == null ? 0 : albums.size();
        int recentCount = PlayDataManager.getInstance().recentFiles.size();
        int downCount = PlayDataManager.getInstance().getDownloads().size();
        int recordCount = PlayDataManager.getInstance().getRecords().size();

        // loadMarkWords runs before markWords.size() is read, so the count comes from the freshly
        // loaded list.
        PlayDataManager.getInstance().loadMarkWords();
        int markWordCount = PlayDataManager.getInstance().markWords.size();
        String[] categoryNames = new String[]{"本地文件", "自建合集", "在线资源", "我的下载", "扫描文件",
                    "最近播放、收藏、段列表", "我的录音", "单词收藏"};
        // The names array is created anew on each call, so this relabel applies only while
        // viewMode is 1.
        if (this.viewMode == 1) categoryNames[2] = "资源";
        // Icons line up index by index with categoryNames, and both with the case numbers in
        // onItemLongClick.
        int[] iconList = {
            R.mipmap.icon_local_file,
            R.mipmap.album,
            R.mipmap.online_file,
            R.mipmap.icon_download,
            R.mipmap.scan,
            R.mipmap.recent,
            R.mipmap.icon_record,
            R.mipmap.icon_word,
        };
        // Parallel to categoryNames: the online resources (index 2) and scan folder (index 4)
        // entries always show 0, and index 3 holds downCount.
        int[] countList = {fileCount0, albumCount, 0, downCount, 0, recentCount, recordCount, markWordCount};

        // 添加分类项到适配器
        for (int i = 0; i < categoryNames.length; i++) {
            FileListAdapter.FileItem item = new FileListAdapter.FileItem(
                categoryNames[i],
                iconList[i]
            );
            item.count = countList[i];
            adapter.items.add(item);
        }
        // One full notify after all eight items are added.
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 返回根布局
        return binding.rootLayout;
    }

    /**
     * Plain taps do nothing here; categories open from onItemLongClick.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Each case number is an index into categoryNames; reordering that array without
        // reordering these cases opens the wrong screens.
        switch (position) {
            case 0: //本地文件
                // Storage permission comes first: on grant the file list opens, on denial a toast
                // shows, and a permanent denial also opens settings for the denied permissions.
                FileUtils.requestStoragePermission(getActivity(), new PermissionCallback() {
                    //ContentFileActivity文件列表界面
                    @Override
                    public void onGranted(boolean isAllGranted) {
                        Intent intent = new Intent();
                        intent.setClass(context, ContentFileActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAlwaysDenied) {
                        if(isAlwaysDenied) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予读写文件权限", Toast.LENGTH_SHORT).show();
                            PermissionRequest.openSettings(context, deniedList);
                        } else {
                            Toast.makeText(context, "获取读写文件权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 1: //自建合集
                FileUtils.requestStoragePermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted(boolean isAllGranted) {
                        Intent intent = new Intent();
                        // The extras are added only in mode 2, so AlbumListActivity gets no album
                        // name in any other mode.
                        if (playFileContainerMode == 2) {
                            intent.putExtra("PlayFileContainerMode", playFileContainerMode);
                            intent.putExtra("AlbumName", lastAlbumName);
                        }
                        intent.setClass(context, AlbumListActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAlwaysDenied) {
                        if(isAlwaysDenied) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予读写文件权限", Toast.LENGTH_SHORT).show();
                            PermissionRequest.openSettings(context, deniedList);
                        } else {
                            Toast.makeText(context, "获取读写文件权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 2: //在线资源
                // Only viewMode 0 opens the online list; values 1 and above fall to the toast
                // branch.
                if (viewMode == 0) {
                    //资源
                    Intent online_file_intent = new Intent();
                    online_file_intent.setClass(context, OnlineFileActivity.class); //资源列表页
                    startActivity(online_file_intent);
                } else {
                    if (emptyMessage != null && emptyMessage.length() > 0)
                        Toast.makeText(context, emptyMessage, Toast.LENGTH_SHORT).show();
                    else Toast.makeText(context, "没有数据!", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3: //我的下载
                // Downloads, recordings and word marks open directly, with no storage permission
                // request.
                Intent download_file_intent = new Intent();
                download_file_intent.setClass(context, DownloadActivity.class); //下载列表页
                startActivity(download_file_intent);
                return;
            case 4: //扫描文件
                // Same permission flow as case 0, opening folder selection for scanning on grant.
                FileUtils.requestStoragePermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted(boolean isAllGranted) {
                        Intent intent = new Intent();
                        intent.setClass(context, SelectScanFolderActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAlwaysDenied) {
                        if(isAlwaysDenied) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予读写文件权限", Toast.LENGTH_SHORT).show();
                            PermissionRequest.openSettings(context, deniedList);
                        } else {
                            Toast.makeText(context, "获取读写文件权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 5: //最近播放、收藏、段列表
                // Same permission flow, opening the recent-files screen on grant.
                FileUtils.requestStoragePermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onGranted(boolean isAllGranted) {
                        Intent intent = new Intent();
                        intent.setClass(context, RecentFileActivity.class);
                        startActivity(intent);
                    }
                    @Override
                    public void onDenied(List<String> deniedList, boolean isAlwaysDenied) {
                        if(isAlwaysDenied) {
                            Toast.makeText(context, "被永久拒绝授权，请手动授予读写文件权限", Toast.LENGTH_SHORT).show();
                            PermissionRequest.openSettings(context, deniedList);
                        } else {
                            Toast.makeText(context, "获取读写文件权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            case 6: //我的录音
                Intent record_file_intent = new Intent();
                record_file_intent.setClass(context, RecordFileActivity.class);
                startActivity(record_file_intent);
                return;
            case 7: //单词收藏
                Intent testIntent = new Intent();
                testIntent.setClass(context, MarkWordActivity.class);
                startActivity(testIntent);
                return;
        }
    }

}
