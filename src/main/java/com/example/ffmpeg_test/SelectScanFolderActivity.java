/*
 * Lets the user pick folders to scan for media, start a scan through ScanFileService, and follow
 * its progress. startScan checks all-files access and a 30-second throttle, then binds the service
 * through ScanServiceConnection with the chosen mode and a whole-disk flag. ScanResultReceiver
 * turns progress and completion broadcasts into status text, re-enables the scan button and, when
 * files were found, moves on to ContentFileActivity. scanState ties these steps together: -1
 * before any scan, 0 while one runs, 1 after completion, and onDestroy reads it to warn about a
 * scan still running.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.example.ffmpeg_test.Service.ScanFileService;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SegmentedControlView;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.player.BaseActivity;
import app.player.SegmentItem;
import app.listeners.DeepScanCheckListener;
import app.listeners.FolderPickerClickListener;
import app.listeners.ScanFolderConfirmListener;
import app.listeners.ScanFolderLongClickListener;
import app.listeners.ScanServiceConnection;
import app.shape.StringTable;

public class SelectScanFolderActivity extends BaseActivity {
    /**
     * onDestroy unbinds only when both this binder and serviceConnection are set.
     */
    public ScanFileService.ScanBinder scanService;
    public ScanServiceConnection serviceConnection;
    public ScanResultReceiver receiver;
    public View scanButton;
    public TextView scanStatusView;
    public SegmentedControlView modeControl;
    /**
     * -1 means no scan was started, 0 is set by startScan while scanning, and 1 is set by the
     * receiver on completion.
     */
    public int scanState = -1;
    /**
     * Start of the current scan in milliseconds, used for the elapsed-time text and the 30-second
     * throttle.
     */
    public long scanStartTime;
    public static final int defaultCode = 0;

    public static final class ScanResultReceiver extends BroadcastReceiver {
        public SelectScanFolderActivity activity;

        /**
         * Casts to SelectScanFolderActivity, so only that activity may be passed in.
         */
        public ScanResultReceiver(Activity activity_1) {
            activity = (SelectScanFolderActivity) activity_1;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ScanFileNumAction")) {
                // A def value of 0 means a real count is attached; any other value shows a generic
                // in-progress message.
                int def = intent.getIntExtra("intent_extra_scan_file_def", 0);
                if (def == 0) {
                    int num = intent.getIntExtra("intent_extra_scan_file_num", 0);

                    activity.scanStatusView.setText("已扫描出"+num+"个音视频文件...");
                } else {
                    activity.scanStatusView.setText("正在扫描中...");
                }
            } else if (action.equals("RecvScanFile")) {
                // The total shown is whatever is stored under "last_scan_file_count" at the moment
                // this completion broadcast arrives.
                int file_num_2 = PlayDataManager.getInstance().getIntPref("last_scan_file_count", 0);

                long now = System.currentTimeMillis();

                // Elapsed seconds use integer division: a start at 10,000 ms and a finish at
                // 72,500 ms give 62,500 / 1000 = 62.
                activity.scanStatusView.setText("扫描完成，共扫描出"+file_num_2+"个音视频文件"+" 共花费"+(now-activity.scanStartTime)/1000+"秒");
                activity.scanButton.setEnabled(true);
                activity.scanButton.setAlpha(1.0f);

                activity.scanState = 1;
                Toast.makeText(activity.context, "扫描完成", Toast.LENGTH_SHORT).show();

                // With zero files found the user stays here to adjust folders; otherwise the file
                // list screen opens and this one closes.
                if (file_num_2 > 0) {
                    Intent wind = new Intent();
                    wind.setClass(activity.context, ContentFileActivity.class);
                    activity.startActivity(wind);
                    activity.finish();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_select_scan_folder);
        ThemeHelper.applyLightStatusBar(this);
        actionBarId = R.id.select_scan_folder_abc;
        title = "扫描文件";
        setupActionBar();
        modeControl = (SegmentedControlView) findViewById(R.id.segmented_control_mode);
        // Item order matters: startScan maps selected index 0 to scan mode 1 and any other index
        // to mode 0.
        modeControl.addItem(new SegmentItem("追加文件列表"));
        modeControl.addItem(new SegmentItem("覆盖文件列表"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ScanFileNumAction");
        intentFilter.addAction("RecvScanFile");
        receiver = new ScanResultReceiver(this);

        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Views and listeners are rebound on every resume, so after returning from the folder
        // picker the folder list that onActivityResult just saved is read back and shown.
        scanButton = findViewById(R.id.btn_do_scan);
        scanButton.setOnClickListener(new ScanFolderConfirmListener(this));

        findViewById(R.id.btn_scan_path).setOnClickListener(new FolderPickerClickListener(this));
        TextView fileLists = (TextView) findViewById(R.id.tv_scan_file_list);
        String last_folder = PlayDataManager.getInstance().getPlayInfoPref("last_scan_folder");

        // A null preference leaves the default text; an empty string is shown as the same literal
        // that startScan treats as a whole-disk scan.
        if (last_folder != null) {
            if (last_folder.equals("")) {
                fileLists.setText("全盘");
            } else {
                fileLists.setText(last_folder);
            }

            fileLists.setOnLongClickListener(new ScanFolderLongClickListener(fileLists));
        }

        scanStatusView = (TextView) findViewById(R.id.tv_scan_file);
        String last_time = PlayDataManager.getInstance().getPlayInfoPref("last_scan_time");
        // Values of six characters or fewer count as no previous scan; longer values are parsed as
        // epoch milliseconds.
        if (last_time.length() > 6) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(Long.parseLong(last_time));
            String lastTime = simpleDateFormat.format(date);
            int lastFileNum = PlayDataManager.getInstance().getIntPref("last_scan_file_count", 0);

            ((TextView)findViewById(R.id.tv_scan_last)).setText("上次扫描时间: "+lastTime+" 文件数量: "+lastFileNum);
        }
        scanStartTime = System.currentTimeMillis();

        Switch switchBtn = (Switch)findViewById(R.id.switchScanDeep);
        int deep_scan_switch = PlayDataManager.getInstance().getIntPref("last_scan_deep", 0);
        // The switch is on only when the stored value is exactly 1.
        switchBtn.setChecked(deep_scan_switch == 1?true:false);

        switchBtn.setOnCheckedChangeListener(new DeepScanCheckListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Only request code 1 with a non-empty selection updates the folder list; other
                // results are ignored.
                if (returnedIntent.getStringArrayListExtra("extra_result_selection") == null) return;

                ArrayList<String> files = returnedIntent.getStringArrayListExtra("extra_result_selection");
                if (files == null || files.size() == 0) {
                    return;
                }

                // Each path is followed by a newline, so ["/a", "/b"] is stored as "/a\n/b\n";
                // that text differs from the whole-disk literal, so the next scan targets these
                // folders.
                StringBuilder fileBuild = new StringBuilder();
                for (String file: files)
                {
                    fileBuild.append(file);
                    fileBuild.append("\n");
                }
                PlayDataManager.getInstance().setPlayInfoPref("last_scan_folder", fileBuild.toString());

                TextView fileLists = (TextView) findViewById(R.id.tv_scan_file_list);
                if (fileLists != null) {
                    fileLists.setText(fileBuild.toString());
                    // Scrolling lets a long multi-line list fit inside the view.
                    fileLists.setMovementMethod(ScrollingMovementMethod.getInstance());
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (serviceConnection != null && scanService != null) {
            unbindService(serviceConnection);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // State 0 means no completion broadcast has arrived yet, so a toast says the scan goes on
        // in the background and warns against starting another.
        if (scanState == 0) {
            Toast.makeText(context, "进入后台继续扫描 完成后会提示 请勿重复扫描",Toast.LENGTH_LONG).show();
        }
    }

    public static void startScan(SelectScanFolderActivity activity) {
        // on Android 11+ we should check if permission is granted
        try {
            // On Android 11 (API 30) and above without all-files access, the user is sent to the
            // system settings page and no scan starts; an exception here is only logged and the
            // scan goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                Toast.makeText(activity, StringTable.strings[0], Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.scanStartTime = System.currentTimeMillis();
        // check if last scan time is avalid and interval is larger than 30s
        String last_time = PlayDataManager.getInstance().getPlayInfoPref("last_scan_time");
        // Throttle example: a last scan at 1,000,000 ms and a current time of 1,020,000 ms give
        // 20,000 ms, which is under 30,000, so the request is rejected.
        if (last_time.length() > 6) {
            long lastTime = Long.parseLong(last_time);
            long interval = activity.scanStartTime - lastTime;
            if (interval < 30000.0d) {
                Toast.makeText(activity.context, "距上次扫描不足30秒,请勿频繁扫描", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The button stays disabled until the completion broadcast enables it again.
        activity.scanState = 0;
        activity.scanButton.setEnabled(false);
        int scanMode = activity.modeControl.getSelectedItem() == 0 ? 1 : 0;

        String GLOBAL_FILES = "全盘";
        TextView view = (TextView) activity.findViewById(R.id.tv_scan_file_list);
        String text = view.getText().toString();
        // Whole-disk mode is chosen by comparing the displayed text with the literal, so the
        // TextView contents decide the scan target.
        boolean scanAllDisk = text.equals(GLOBAL_FILES);

        activity.serviceConnection = new ScanServiceConnection(activity, scanMode, scanAllDisk);
        Intent intent = new Intent(activity, ScanFileService.class);
        // The bind intent carries no extras; the mode and the whole-disk flag are passed only to
        // ScanServiceConnection, and BIND_AUTO_CREATE creates the service if it is not running.
        activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
