package com.example.ffmpeg_test;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.CircleBarView;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReboundScrollView;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import app.listeners.BaiduPanBackListener;
import app.listeners.BaiduUserInfoCallback;
import app.listeners.BaiduPanFileListTask;
import app.listeners.BaiduPanLoadTask;
import app.listeners.BaiduPanRefreshTask;
import app.listeners.BaiduPanScrollListener;
import app.listeners.BaiduUserInfoTask;
import app.listeners.DownloadBusyClickListener;
import app.listeners.FinishClick;
import app.listeners.PanResultCallback;
import app.player.BaseActivity;
import per.goweii.actionbarex.ActionBarEx;

/**************************************百度网盘*************************************************/
public class BaiduPanActivity extends BaseActivity {

	public UiHandler handler = new UiHandler(this);
	public String token;        // access_token=...&expires_in=... (百度授权页返回的参数)
	public String accessToken;
	public Stack<String> pathStack = new Stack<>();
	public int currentPath = 0; // 当前目录的 from
	public ArrayList<PanFileInfo> fileInfos = new ArrayList<>();
	public ArrayList<PanListItem> files;
	public int loadedCount = 10;
	public int tag;
	public TextView pathView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		setContentView(R.layout.activity_baidu_pan);
		ThemeHelper.applyLightStatusBar(this);

		ActionBarEx abc = (ActionBarEx) findViewById(R.id.baidu_pan_abc);
		TextView titleTv = (TextView) abc.b(R.id.abc_common_title);
		titleTv.setText("百度网盘");
		abc.b(R.id.btn_menu_quit).setOnClickListener(new FinishClick(this));
		abc.b(R.id.btn_menu_more).setOnClickListener(new BaiduPanMenuClickListener(this));
		findViewById(R.id.btn_baidu_pan_back).setOnClickListener(new BaiduPanBackListener(this));
		pathView = (TextView) findViewById(R.id.tv_baidu_pan_path);
		ReboundScrollView scrollView = findViewById(R.id.scroll_detail);
		scrollView.reboundListener = new BaiduPanScrollListener(this);

		token = getIntent().getStringExtra("intent_extra_param");
		accessToken = Uri.parse("?" + token).getQueryParameter("access_token");
		TextView userView = (TextView) findViewById(R.id.tv_baidu_pan_user);
		new Thread(new BaiduUserInfoTask(this, new BaiduUserInfoCallback(this, userView))).start();
	}

	public static final class PanFileInfo {
		public String fileName;
		public int isDir;
		public int category;
		public long size;
		public String modifyTime;
		public long fsId;
		public int from;
	}

	public static final class PanListItem {
		public String name;
		public String detail;
		public int type;    // 1: 目录
		public int index;   // from
		public String path; // 下载分组
		public long fileId;
		public int iconId;
	}

	public static final class UiHandler extends Handler {
		public BaiduPanActivity activity;

		public UiHandler(BaiduPanActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				activity.loadedCount = 10;
				refresh(activity, 0);
			}
		}
	}

	// 当前路径, 以 / 结尾
	public String getCurrentPath() {
		StringBuilder path = new StringBuilder();
		for (String dir : pathStack) {
			path.append(dir);
		}
		return path.toString();
	}

	// 请求用的目录: /a/b
	public String getCurrentDir() {
		String path = getCurrentPath();
		return path.length() > 1 ? path.substring(0, path.length() - 1) : path;
	}

	public static void requestFileList(BaiduPanActivity activity, int tag, int popFlag) {
		new Thread(new BaiduPanFileListTask(activity, activity.currentPath,
				new PanResultCallback(activity, tag, popFlag))).start();
	}

	// 进入目录(已入栈, 失败时出栈)
	public static void openFolder(BaiduPanActivity activity, int tag, int from) {
		activity.currentPath = from;
		requestFileList(activity, tag, 1);
	}

	// 返回上级目录(已出栈)
	public static void loadPath(BaiduPanActivity activity, int tag, int from) {
		activity.currentPath = from;
		requestFileList(activity, tag, 0);
	}

	public static void refresh(BaiduPanActivity activity, int state) {
		setLoadState(activity, state);
		requestFiles(activity);
	}

	/*显示前 loadedCount 个文件*/
	public static void requestFiles(BaiduPanActivity activity) {
		LinearLayout listView = (LinearLayout) activity.findViewById(R.id.content_download_list);
		listView.removeAllViews();
		String saveDir = FileUtils.getStoragePath("download/baidu_pan");
		for (int i = 0; i < activity.files.size() && i < activity.loadedCount; i++) {
			PanListItem item = activity.files.get(i);
			View view = LayoutInflater.from(activity).inflate(R.layout.content_download_item_list, null);
			TextView txtFileName = (TextView) view.findViewById(R.id.text_file);
			txtFileName.setText(item.name);
			txtFileName.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
			TextView txtDetail = (TextView) view.findViewById(R.id.text_duration);
			txtDetail.setText(item.detail);
			ImageView downloadView = (ImageView) view.findViewById(R.id.pic_download);
			CircleBarView progressBar = (CircleBarView) view.findViewById(R.id.download_online_file_process);
			progressBar.setTag(item.fileId);
			PlayDataManager.DownloadInfo info = PlayDataManager.getInstance().getDownload(saveDir + "/" + item.name);
			if (item.type == 1 || info != null && info.progressSize == info.fileSize) {
				downloadView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} else if (info != null) {
				downloadView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setMax((int) info.fileSize);
				progressBar.setProgress((int) info.progressSize);
				progressBar.setOnClickListener(new DownloadBusyClickListener(activity));
			} else {
				downloadView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				downloadView.setOnClickListener(new DownloadClickListener(activity, downloadView, progressBar, item));
			}
			view.setOnClickListener(new FolderClickListener(activity, item));
			listView.addView(view);
		}
	}

	public static void setLoadState(BaiduPanActivity activity, int state) {
		View panel = activity.findViewById(R.id.panel_load_file_tips);
		View progressBar = activity.findViewById(R.id.pb_load_file_tips);
		TextView txtView = (TextView) activity.findViewById(R.id.tv_load_file_tips);
		if (state == 1) {	// loading state
			panel.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			txtView.setText("加载中...");
			activity.handler.postDelayed(new BaiduPanLoadTask(activity), 800);
		} else if (state == 0) {	// normal state
			panel.setVisibility(View.GONE);
		} else if (state == -1) {	// end state
			panel.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			txtView.setText("没有更多文件了");
		}
	}

	/*下载链接拿到后下载到 download/baidu_pan, 记入下载列表*/
	public void startDownload(String url, long fsId, String fileName, String album) {
		String savePath = FileUtils.getStoragePath("download/baidu_pan") + "/" + new File(fileName).getName();
		new DownloadThread(url, fsId, savePath, album).start();
	}

	public final class DownloadThread extends Thread implements ReportApi.PlaybackCallback {
		public String url;
		public long fsId;
		public String savePath;
		public String album;
		public int fileSize;

		public DownloadThread(String url, long fsId, String savePath, String album) {
			this.url = url;
			this.fsId = fsId;
			this.savePath = savePath;
			this.album = album;
		}

		@Override
		public void run() {
			try {
				if (FileUtils.downloadBaiduPanFile(url, savePath, this) != null) {
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				PlayDataManager.getInstance().getDownloads().remove(savePath);
				refresh(BaiduPanActivity.this, 0);
			}});
		}

		@Override
		public void onSeekTo(final int max) {
			fileSize = max;
			onPlayPosition(0);
		}

		@Override
		public void onPlayPosition(final int pos) {
			runOnUiThread(new Runnable() { public void run() {
				PlayDataManager.getInstance().updateDownload(savePath, album, fileSize, pos);
				View list = findViewById(R.id.content_download_list);
				CircleBarView view = (CircleBarView) list.findViewWithTag(fsId);
				if (view != null) {
					view.setMax(fileSize);
					view.setProgress(pos);
				}
			}});
		}

		@Override
		public void onPlaybackEnd() {
			onPlayPosition(fileSize);
			MusicLibrary.addSong(savePath, true);
			sendBroadcast(new Intent("ActionFileCountChange"));
			runOnUiThread(new BaiduPanRefreshTask(BaiduPanActivity.this));
		}
	}
}
