/*
 * Shows the media files of one online item, whose id comes from the launching intent, and lets the
 * user download and play them. onCreate checks the id and posts a detail request; its callback
 * gets the activity, and UiHandler then either renders the rows on the main thread (message 1) or
 * shows an empty-state tip (message 2). Each row compares the local file with its download record
 * in PlayDataManager to choose a play button, a polled progress ring or a download button.
 * Download clicks share the activeDownloads counter, capped at three, which finish and failure
 * paths decrement. Files live under download/online/media/<fileId>, and paths built from the id
 * and from item names are checked to stay inside that folder.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.CircleBarView;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.MusicLibrary;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReboundScrollView;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.MoreMenuClickListener;
import app.listeners.OnlineFileCallback;
import app.listeners.ScrollLoadListener;
import app.listeners.ScrollResetTask;
import app.player.BaseActivity;

public class OnlineFileDetailActivity extends BaseActivity{

	/**
	 * Bound to the main looper, so code running on other threads can post row rendering and tip
	 * updates here.
	 */
	public UiHandler uiHandler = new UiHandler(this);
	/**
	 * renderFileList reads it without a null check and only up to pageSize entries.
	 */
	public ArrayList<OnlineFileItem> fileList;

	public String fileId;
	public int pageSize = 10;
	/**
	 * Replaced only when /getDownScore answers code 0 with a numeric message; otherwise it keeps
	 * its last value.
	 */
	public int downloadScore = 0;
	/**
	 * Raised on each accepted download click and lowered, clamped at zero, in onDownloadFinished
	 * and in the download failure paths.
	 */
	public int activeDownloads = 0;
	private static final int MAX_CONCURRENT_DOWNLOADS = 3;
	public String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		setContentView(R.layout.activity_online_file_detail);
		ThemeHelper.applyLightStatusBar(this);

		// Title bar id and title are assigned before setupTitleBar is called.
		this.titleBarId = R.id.online_detail_abc;
		Intent intent = getIntent();
		String name = intent.getStringExtra("OnlineFileName");
		fileId = intent.getStringExtra("OnlineFileId");
		this.title = name;
		setupTitleBar();

		View moreView = findViewById(R.id.tv_menu_more);
		if (moreView != null) {
			moreView.setVisibility(View.VISIBLE);
			moreView.setOnClickListener(new MoreMenuClickListener(this));
		}

		ReboundScrollView scrollView = findViewById(R.id.scroll_detail);
		scrollView.scrollLoadListener = new ScrollLoadListener(this);
		userId = FileUtils.getDeviceId();
		// With no id, no request is sent and the screen keeps its initial tips.
		if (fileId == null || fileId.length() == 0) {
			Toast.makeText(context, "无法获取id", Toast.LENGTH_SHORT).show();
			return;
		}
		// An id such as "../x" canonicalizes to download/online/x, which lies outside the media
		// folder, so it is refused like a missing id.
		if (!isInsideFolder(new File(FileUtils.getStoragePath("download/online/media")),
				new File(FileUtils.getStoragePath("download/online/media/" + fileId)))) {
			Toast.makeText(context, "无法获取id", Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("uid", userId);
			// The server-side name of the detail is the id plus ".json".
			data.put("file", fileId + ".json");
			String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
			// The user name is sent only when a non-empty one has been stored.
			if (userName.length() > 0) {
				data.put("userName", userName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ReportApi.postToServer("/getOnlineFileDetail",
				data, new OnlineFileCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the score is refreshed when the user comes back to this screen.
		loadDownloadScore();
	}

	/**
	 * Both paths are canonicalized, so ".." segments and links are resolved before comparing. The
	 * separator is appended so that base "/m/abc" does not accept "/m/abcd/x". A target equal to
	 * the base itself, or any IOException, returns false.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * fileName is the local file name, remotePath marks an optional subtitle, and duration is
	 * shown only when above zero.
	 */
	public static final class OnlineFileItem {
		public String fileName;
		public String downloadUrl;
		public String remotePath;
		public long duration;
	}

	public static final class UiHandler extends Handler {
		public OnlineFileDetailActivity activity;

		public UiHandler(OnlineFileDetailActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				renderFileList(this.activity);
				break;
			// Message 2 hides the spinner, shows the message text or a fixed no-data text when it
			// is null or empty, and shows the tip image.
			case 2: {
				String text = (String) msg.obj;
				ProgressBar progressBar = (ProgressBar) this.activity.findViewById(R.id.pb_online_file_tips);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				TextView tipsView = (TextView) this.activity.findViewById(R.id.tv_online_file_tips);
				if (tipsView != null) {
					tipsView.setText(text == null || text.length() == 0 ? "没有数据" : text);
				}
				ImageView tipsImage = (ImageView) this.activity.findViewById(R.id.img_online_file_tips);
				if (tipsImage != null) {
					tipsImage.setVisibility(View.VISIBLE);
				}
				break;
			}
			}
		}
	}

	/**
	 * Skipped entirely when no user name is stored. Failures are ignored, so the previous score
	 * stays.
	 */
	public void loadDownloadScore() {
		JSONObject data = new JSONObject();
		try {
			data.put("uid", userId);
			String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
			if (userName.length() > 0) {
				data.put("userName", userName);
			} else {
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ReportApi.postToServer("/getDownScore",
				data, new ReportApi.ResponseCallback() {

			@Override
			public void onSuccess(int code, String msg) {
				if (code == 0) {
					try {
						downloadScore = Integer.parseInt(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}

	/**
	 * Rebuilds the list from scratch on each call: the tips panel is hidden and old rows are
	 * removed first. With 25 items and pageSize 10, only the first 10 are considered.
	 */
	public static void renderFileList(OnlineFileDetailActivity activity) {
		View viewPanelTips = activity.findViewById(R.id.panel_online_file_tips);
		viewPanelTips.setVisibility(View.GONE);
		LinearLayout listView = (LinearLayout) activity.findViewById(R.id.content_download_list);
		listView.removeAllViews();

		for (int i = 0; i < activity.fileList.size(); i++) {
			if (i >= activity.pageSize) {
				break;
			}
			OnlineFileItem item = activity.fileList.get(i);
			String mediaFolder = FileUtils.getStoragePath("download/online/media/" + activity.fileId);
			// Items whose name would resolve outside the id's folder are skipped without a row.
			if (!isInsideFolder(new File(mediaFolder), new File(mediaFolder + "/" + item.fileName))) {
				continue;
			}
			View view = LayoutInflater.from(activity).inflate(R.layout.content_download_item_list, null);
			TextView txtFileName = (TextView) view.findViewById(R.id.text_file);
			if (txtFileName != null) {
				String subtitlePath = item.remotePath;
				// A non-empty remotePath shows the lyric marker on the row.
				if (subtitlePath != null && subtitlePath.length() > 0) {
					TextView tv = (TextView) view.findViewById(R.id.text_lyric);
					if (tv != null) {
						tv.setVisibility(View.VISIBLE);
					}
				}
				txtFileName.setText(item.fileName);
			}

			TextView txtDuration = (TextView) view.findViewById(R.id.text_duration);
			if (txtDuration != null) {
				long duration = item.duration;
				if (duration > 0) {
					txtDuration.setText(FileUtils.formatTime(duration, 0));
				}
			}
			CircleBarView progressBar = (CircleBarView) view.findViewById(R.id.download_online_file_process);
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}

			boolean needDownloadFile = true;
			String playPath = FileUtils.getStoragePath("download/online/media/" + activity.fileId) + "/" + item.fileName;
			File f = new File(playPath);
			PlayDataManager.DownloadInfo info = PlayDataManager.getInstance().getDownload(playPath);
			// Both the file and a record must exist. A complete record whose size matches the file
			// on disk gives a play button; a complete record with a different disk size falls
			// through to the download button; an incomplete record shows the ring and starts
			// polling. A missing file or record also leads to the download button.
			if (f.exists() && info != null) {
				ImageView downloadView = (ImageView) view.findViewById(R.id.pic_download);
				if (downloadView != null) {
					downloadView.setVisibility(View.GONE);
				}

				if (info.progressSize == info.fileSize) {
					long fileSize = f.length();

					if (fileSize != info.progressSize) {
						needDownloadFile = true;
					} else {
						needDownloadFile = false;
						activity.showPlayButton(playPath, view);
					}
				} else {
					progressBar.setVisibility(View.VISIBLE);
					activity.updateDownloadProgress(playPath, view);
					needDownloadFile = false;
				}
			}

			if (needDownloadFile) {
				String subtitlePath = null;
				if (item.remotePath != null && item.remotePath.length() > 0) {
					// The local subtitle name is the last segment of remotePath, e.g. "a/b/c.lrc"
					// becomes "<folder>/c.lrc". It is dropped if it resolves outside the folder.
					String[] splits = item.remotePath.split("/");
					if (splits != null && splits.length > 0) {
						subtitlePath = FileUtils.getStoragePath("download/online/media/" + activity.fileId) +
								"/" + splits[splits.length - 1];
						if (!isInsideFolder(new File(mediaFolder), new File(subtitlePath))) {
							subtitlePath = null;
						}
					}
				}
				ImageView downloadView = (ImageView) view.findViewById(R.id.pic_download);
				if (downloadView != null) {
					downloadView.setVisibility(View.VISIBLE);
					// item.downloadUrl goes into the listener's fileId field and is later sent as
					// "file".
					downloadView.setOnClickListener(activity.new DownloadClickListener(item.downloadUrl,
							playPath, item.remotePath, subtitlePath, view));
				}
			}

			listView.addView(view);
		}
	}

	/**
	 * Holds one row's paths and view. onClick enforces the concurrency cap and counts the download
	 * before the request is sent; the listener itself is handed to OnlineFileDetailCallback.
	 */
	public final class DownloadClickListener implements View.OnClickListener {

		public String fileId;
		public String localPath;
		public String remotePath;
		public String fallbackPath;
		public View itemView;

		public DownloadClickListener(String fileId, String localPath,
				String remotePath, String fallbackPath, View itemView) {
			this.fileId = fileId;
			this.localPath = localPath;
			this.remotePath = remotePath;
			this.fallbackPath = fallbackPath;
			this.itemView = itemView;
		}

		@Override
		public void onClick(View v) {
			OnlineFileDetailActivity activity = OnlineFileDetailActivity.this;
			// With three downloads active, a fourth click only shows a toast and sends nothing.
			if (activeDownloads >= MAX_CONCURRENT_DOWNLOADS) {
				Toast.makeText(activity.context, "您最多同时只能下载" + MAX_CONCURRENT_DOWNLOADS + "个", Toast.LENGTH_SHORT).show();
				return;
			}
			activeDownloads++;
			JSONObject data = new JSONObject();
			try {
				data.put("uid", userId);
				data.put("file", fileId);
				String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
				if (userName.length() > 0) {
					data.put("userName", userName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ReportApi.postToServer("/downloadFile",
					data, new OnlineFileDetailCallback(activity, this, fileId));
		}
	}

	/**
	 * Called when a row's file is complete: it swaps in the play button, adds the file to the
	 * library, refreshes the score and broadcasts a file-count change. The clamp matters when the
	 * screen is reopened: the counter starts at 0, and a finish detected by polling would
	 * otherwise push it to -1.
	 */
	public void onDownloadFinished(String localPath, View itemView) {
		showPlayButton(localPath, itemView);
		// 添加到 MusicLibrary
		MusicLibrary.addSong(localPath, true);
		loadDownloadScore();
		if (--activeDownloads < 0) {
			activeDownloads = 0;
		}
		sendBroadcast(new Intent("ActionFileCountChange"));
	}

	/**
	 * Downloads one file from the base URL plus relativePath into savePath, reporting progress
	 * through ProgressCallback with the row's ring. A null result from downloadFileWithAuth counts
	 * as failure: on the UI thread the counter drops and the download button returns.
	 */
	public final class DownloadThread extends Thread {

		public String relativePath;
		public String savePath;
		public View itemView;

		public DownloadThread(String relativePath, String savePath, View itemView) {
			this.relativePath = relativePath;
			this.savePath = savePath;
			this.itemView = itemView;
		}

		@Override
		public void run() {
			try {
				CircleBarView view = null;
		    	if (itemView != null) {
		    		view = (CircleBarView) itemView.findViewById(R.id.download_online_file_process);
		    	}
		    	String downloadPath = RemoteRequest.getBaseUrl() + relativePath;
		    	Log.d("123456", "down content detail savePath: " + savePath + " downloadPath: " + downloadPath);
				if (FileUtils.downloadFileWithAuth(downloadPath, savePath,
						new ProgressCallback(this, view)) == null) {
					final CircleBarView failedView = view;
					runOnUiThread(new Runnable() { public void run(){
						if (--activeDownloads < 0) {
							activeDownloads = 0;
						}
						if (itemView != null) {
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
							failedView.setVisibility(View.GONE);
							ImageView downloadView = (ImageView) itemView.findViewById(R.id.pic_download);
							if (downloadView != null) {
								downloadView.setVisibility(View.VISIBLE);
							}
						}
					}});
				}
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() { public void run(){
					if (itemView != null) {
						PlayDataManager.DownloadInfo info = PlayDataManager.getInstance().getDownload(savePath);
						// An exception after the record already shows a complete, non-empty file
						// counts as success, so no failure toast is shown and the counter is left
						// alone.
						boolean hasSuccess = info != null && info.progressSize == info.fileSize && info.progressSize > 0;
						if (!hasSuccess) {
							if (--activeDownloads < 0) {
								activeDownloads = 0;
							}
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
							CircleBarView view = (CircleBarView) itemView.findViewById(R.id.download_online_file_process);
							if (view != null) {
								view.setVisibility(View.GONE);
							}
							ImageView downloadView = (ImageView) itemView.findViewById(R.id.pic_download);
							if (downloadView != null) {
								downloadView.setVisibility(View.VISIBLE);
							}
						}
					}
				}});
			}
		}

		/**
		 * Gives code that holds only the thread access to the outer activity.
		 */
		final OnlineFileDetailActivity getActivity() {
			return OnlineFileDetailActivity.this;
		}
	}

	/**
	 * The play click broadcasts "FileListAction" with the local path and then closes this screen,
	 * so playback is left to whatever receives that broadcast.
	 */
	public void showPlayButton(final String localPath, View itemView) {
		if (itemView == null) {
			return;
		}
		ImageView downloadView = (ImageView) itemView.findViewById(R.id.pic_download);
		if (downloadView != null) {
			downloadView.setVisibility(View.GONE);
		}
		ImageView playView = (ImageView) itemView.findViewById(R.id.pic_play);
		if (playView != null) {
			playView.setVisibility(View.VISIBLE);
			playView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {
					Intent playListIntent = new Intent("FileListAction");
					playListIntent.putExtra("file_path", localPath);
					sendBroadcast(playListIntent);
					finish();
				}
			});
		}
	}

	/**
	 * Copies the record's sizes into the ring. While the record is incomplete it re-posts itself
	 * every 3000 ms on a Handler for the calling thread's looper; e.g. 2000 of 5000 bytes
	 * schedules another check. Once the record is complete and the disk length matches, it hides
	 * the ring and calls onDownloadFinished. A complete record with a different disk length stops
	 * polling with no further action.
	 */
	public void updateDownloadProgress(final String localPath, final View itemView) {
		if (itemView == null) {
			return;
		}
		CircleBarView progressBar = (CircleBarView) itemView.findViewById(R.id.download_online_file_process);
		if (progressBar != null) {
			PlayDataManager.DownloadInfo info = PlayDataManager.getInstance().getDownload(localPath);
			if (info != null) {
				progressBar.setMax((int)info.fileSize);
				progressBar.setProgress((int)info.progressSize);

				File file = new File(localPath);
				long currentSize = file.length();
				if (info.progressSize < info.fileSize) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable(){
					    @Override
					    public void run() {
					    	updateDownloadProgress(localPath, itemView);
					    }
					}, 3000);
				} else if (currentSize == info.progressSize) {
					progressBar.setVisibility(View.GONE);
					onDownloadFinished(localPath, itemView);
				}
			}
		}
	}

	/**
	 * State 1 shows the panel, spinner and text and posts ScrollResetTask after 800 ms. State 0
	 * hides the panel. State -1 hides the spinner and keeps the text only when more than 10 files
	 * are loaded. Any other value changes nothing.
	 */
	public static void setLoadingState(OnlineFileDetailActivity activity, int state) {
		View panel = activity.findViewById(R.id.panel_load_file_tips);
		if (state == 1) {	// loading state
			panel.setVisibility(View.VISIBLE);
			View progressBar = activity.findViewById(R.id.pb_load_file_tips);
			progressBar.setVisibility(View.VISIBLE);
			TextView txtView = (TextView) activity.findViewById(R.id.tv_load_file_tips);
			txtView.setVisibility(View.VISIBLE);
			activity.uiHandler.postDelayed(new ScrollResetTask(activity), 800);
		} else if (state == 0) {	// normal state
			panel.setVisibility(View.GONE);
		} else if (state == -1) {	// end state
			panel.setVisibility(View.VISIBLE);
			View progressBar = activity.findViewById(R.id.pb_load_file_tips);
			progressBar.setVisibility(View.GONE);
			TextView txtView = (TextView) activity.findViewById(R.id.tv_load_file_tips);
			if (activity.fileList != null && activity.fileList.size() > 10) {
				txtView.setText("没有更多文件了");
			} else {
				txtView.setVisibility(View.GONE);
			}
		}
	}

}
