/*
 * Builds the About screen. It sets the title, wires each row and button to a listener, and shows
 * the trial expiry and the logged-in user name from PlayDataManager preferences. It checks the
 * remote version at most hourly and, if an update download is still in progress, shows its
 * progress through a polling thread. Shared state lives in the loggedIn and userId fields and in
 * the preferences, which the poll thread, checkVersion and LoginResultReceiver all read or write.
 * onCreate must set userId before checkVersion posts it, and onDestroy unregisters the receiver
 * that onCreate registers last.
 */
package com.example.ffmpeg_test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.listeners.AboutCancelLongClick;
import app.listeners.AboutCopyLongClick;
import app.listeners.AboutMeLoginClickListener;
import app.listeners.AboutMeLongClickListener;
import app.listeners.AboutMeOtherLinkListener;
import app.listeners.AboutMeUidClickListener;
import app.listeners.AboutMeWebLinkListener;
import app.listeners.AdminLongClickListener;
import app.listeners.CopyQqLongClickListener;
import app.listeners.CopyWeChatLongClickListener;
import app.listeners.ExpireTimeCallback;
import app.listeners.OpenAboutWebClickListener;
import app.listeners.OpenUpdateProClickListener;
import app.listeners.QqCardOpenListener;
import app.listeners.QqCopyLongClickListener;
import app.listeners.QqGroupJoinClickListener;
import app.listeners.TimeDataClickListener;
import app.listeners.VersionLongClickListener;
import app.listeners.WeChatLaunchListener;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;

import app.base.AppBaseActivity;

public class AboutMeActivity extends AppBaseActivity {
    /**
     * Assigned to this instance in onCreate.
     */
    public AboutMeActivity currentActivity;
    public static final int DEFAULT_CODE = 0;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the null check there covers
     * a destroy before registration.
     */
    public LoginResultReceiver loginReceiver;

    /**
     * Device id from FileUtils, sent as "uid" in the version and expire-time requests and shown in
     * the serial-id row.
     */
    public String userId;

    /**
     * Becomes true when a saved user name exists at startup or a login broadcast arrives, and
     * false in logout; onCreate uses it to hide the cancel-user row.
     */
    public boolean loggedIn = false;

    /**
     * Opens the system installer for the APK through a content URI whose authority is the package
     * name plus ".ess.file.provider". The atv argument is not used, and the intent starts from the
     * application context, which is why FLAG_ACTIVITY_NEW_TASK is added. Launch failures are
     * printed and swallowed.
     */
    public static void installApk(AboutMeActivity atv, File target) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = SuperPlayerApplication.appContext;
        // Lets the receiving installer read the content URI without file-system access to the
        // target.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".ess.file.provider", target);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads expire_time in epoch seconds and converts it to milliseconds for the comparisons. It
     * writes one of three texts: ended, lifetime, or a formatted end date. It then broadcasts
     * "UserDataChanged" with status 1 when expired and 0 otherwise, so listeners get a status on
     * every call.
     */
    public final void updateExpireTime()
    {
        long expire_seconds = PlayDataManager.getInstance().getLongPref("expire_time");
        TextView v = findViewById(R.id.tv_show_left_time);
        int status = 0;
        Intent restart_mainActivity = new Intent("UserDataChanged");
        String show_text = "";
        // Zero means no expiry is stored and counts as ended. For example, 1,000,000 s becomes
        // 1,000,000,000 ms, which lies far in the past, so status becomes 1.
        if (expire_seconds == 0 || expire_seconds*1000 < System.currentTimeMillis()) {
            show_text = "体验时间已完成 ";
            status = 1;
        }
        else 
        {
            // more than five years left counts as lifetime
            if ((expire_seconds*1000 - System.currentTimeMillis()) / 1000 > 157680000L)
            {
                show_text = "体验时间完成时间 终生";
            }
            else
            {

                // Formatted in the device's default time zone.
                String time_tag = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(expire_seconds*1000));
                show_text = "体验完成时间 " + time_tag;
            }
        }
        v.setText(show_text);
        restart_mainActivity.putExtra("intent_extra_expire", status);
        sendBroadcast(restart_mainActivity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_me_activity);

        currentActivity = this;
        // Must come before checkVersion below, which posts this value.
        userId = FileUtils.getDeviceId();

        ActionBarEx actionBarEx = (ActionBarEx) findViewById(R.id.about_me_content_abc); //找到ActionBarEx
        TextView textView = (TextView) actionBarEx.b(R.id.abc_common_title);
        textView.setText("关于");//设置标题

        // INVISIBLE rather than GONE, so the menu button keeps its layout space.
        View nextBtn = (View) findViewById(R.id.btn_menu_more);
        if (nextBtn != null) {
            nextBtn.setVisibility(View.INVISIBLE);
        }

        View updateToPro = (View)findViewById(R.id.about_me_vip_update);
        if (updateToPro != null)
        {
            updateToPro.setOnClickListener(new OpenUpdateProClickListener(this));
        }
        View openTv = (View)(findViewById(R.id.about_me_tv));
        if (openTv != null)
        {
            openTv.setOnClickListener(new OpenAboutWebClickListener(this));
        }
        updateExpireTime();

        View account = (View) findViewById(R.id.about_me_account); //登录账户
        if (account != null)
        {
            String user_name = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            // An empty saved name means not logged in, and the account row keeps its layout
            // defaults.
            if (user_name.length() > 0)
            {
                TextView t = (TextView)findViewById(R.id.tv_about_me_account);
                t.setText(user_name);
                t.setTextColor(getResources().getColor(R.color.Yellow50));
                View tx = (View)findViewById(R.id.tv_quit_account);
                tx.setVisibility(View.VISIBLE);
                loggedIn = true;
            }
            account.setOnClickListener(new AboutMeLoginClickListener(this));
        }

        TextView quitAccount = (TextView) findViewById(R.id.tv_quit_account); //注销账户
        if (quitAccount != null)
        {
            quitAccount.setOnLongClickListener(new AboutMeLongClickListener(this));
        }

        View timeData = (View) findViewById(R.id.about_me_time_data);
        if (timeData != null) {
            timeData.setOnClickListener(new TimeDataClickListener(this, 0));
            timeData.setOnLongClickListener(new AdminLongClickListener(this));
        }
        View about_me_user_agreement = (View) findViewById(R.id.about_me_user_agreement);
        if (about_me_user_agreement != null) {
            about_me_user_agreement.setOnClickListener(new AboutMeWebLinkListener(this));
        }
        View about_me_privacy = (View) findViewById(R.id.about_me_privacy);
        if (about_me_privacy != null) {
            about_me_privacy.setOnClickListener(new AboutMeOtherLinkListener(this));
        }

        TextView version_text = (TextView) findViewById(R.id.tv_version);
        TextView tv_update_text = (TextView) findViewById(R.id.tv_update);

        if (version_text != null && tv_update_text != null)
        {
            String cur_version = FileUtils.getAppVersionName();
            version_text.setText(cur_version);
            // The last check time is in epoch seconds. A value of 0 or a gap over 3600 s triggers
            // a request; for example, last 10,000 and now 13,700 gives a gap of 3,700, so it
            // checks.
            int last_check_time = PlayDataManager.getInstance().getIntPref("last_remote_version_time", 0);
            if (last_check_time == 0
                ||(System.currentTimeMillis () / 1000 - last_check_time) > 3600L)
            {
                checkVersion();
            }
            else
            {
                // Uses the cached remote version and compares it as a float. For example, a cached
                // "1.4" against a current "1.3" shows the upgrade notice. A non-numeric or empty
                // string throws, is printed, and leaves the text unchanged.
                String last_version = PlayDataManager.getInstance().getPlayInfoPref("last_remote_version");
                try {
                    float new_ver = Float.parseFloat(last_version);
                    if (cur_version != null && new_ver > Float.parseFloat(cur_version)) {
                        tv_update_text.setText("发现新版本:" + last_version + " 长按这里升级\n若没有反应,请关闭该界面再次打开重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            version_text.setOnLongClickListener(new VersionLongClickListener(this));
            tv_update_text.setOnLongClickListener(new UpdateLongClickListener(this, tv_update_text));

            // Progress written more than 360 s after the last download start is treated as stale
            // and reset. A value of 100 means finished and is also reset. Only a value from 1 to
            // 99 survives, meaning a download is still running.
            int last_download_time = PlayDataManager.getInstance().getIntPref("last_download_time", 0);
            int download_process = PlayDataManager.getInstance().getIntPref("last_download_progress", 0);

            // Example: download started at 5,000 and now is 5,400, a gap of 400 > 360, so a stored
            // 40 is reset to 0 and no progress UI appears.
            if ((System.currentTimeMillis()/1000 - last_download_time) > 360L)
            {
                if (download_process != 0) {
                    download_process = 0;
                    PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "0");
                }
            }
            if (download_process == 100)
            {
                download_process = 0;
                PlayDataManager.getInstance().setPlayInfoPref("last_download_progress", "0");
            }
            if (download_process > 0)
            {
                // Disabled so the long-press upgrade cannot start a second download while one is
                // in progress.
                tv_update_text.setEnabled(false);
                ProgressBar p = (ProgressBar)(findViewById(R.id.download_update_process));
                p.setVisibility(View.VISIBLE);
                // The local variable now points to the tip view; the disabled update text keeps
                // its state.
                tv_update_text = findViewById(R.id.download_update_tip);
                tv_update_text.setVisibility(View.VISIBLE);
                p.setMax(100);
                new ProgressPollThread().start();
            }
        }

        View serial_id = (View) findViewById(R.id.about_me_serial_id);
        TextView serial_id_text = (TextView) findViewById(R.id.tv_serial_id);
        if (serial_id != null && serial_id_text != null)
        {
            serial_id_text.setText(userId + "  长按复制");
            serial_id.setOnLongClickListener(new AboutCopyLongClick(this));
        }

        View about_cancel = (View) findViewById(R.id.about_me_cancel_user);
        // Hidden when logged out; the long-click listener is attached either way.
        if (! loggedIn)
        {
            about_cancel.setVisibility(View.INVISIBLE);
        }
        about_cancel.setOnLongClickListener(new AboutCancelLongClick(this));

        // bb is reused for four buttons. None are null-checked, so the layout must contain each
        // id.
        Button bb = (Button)findViewById(R.id.btn_qq);
        bb.setOnClickListener(new QqCardOpenListener(this));
        bb.setOnLongClickListener(new CopyQqLongClickListener(this));

        bb = (Button)findViewById(R.id.btn_qq_group);
        bb.setOnClickListener(new QqGroupJoinClickListener(this));
        bb.setOnLongClickListener(new QqCopyLongClickListener(this));

        bb = (Button)findViewById(R.id.btn_wx);
        bb.setOnClickListener(new WeChatLaunchListener(this));
        bb.setOnLongClickListener(new CopyWeChatLongClickListener(this));

        bb = (Button)findViewById(R.id.btn_help);
        bb.setOnClickListener(new AboutMeUidClickListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginRegisterRet");
        this.loginReceiver = new LoginResultReceiver();
        registerReceiver(loginReceiver, filter);
    }

    /**
     * Posts the uid to /getVersion. On success it caches the version string and the current epoch
     * seconds, which lets onCreate skip the request for the next hour, then hands the version to
     * UpdateVersionRunnable on the UI thread because views may only change there. A failure stores
     * nothing, so the next opening retries.
     */
    public final void checkVersion()
    {
        JSONObject post_data = new JSONObject();
        try {
            post_data.put("uid", userId);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        ReportApi.postApi("/getVersion", post_data.toString(), new ReportApi.ResponseCallback() {
            @Override
            public void onFailure(int code, String data) {

            }

            @Override
            public void onSuccess(int code, String data) {
                String version_new = ReportApi.parseJsonString(data, "version");
                PlayDataManager.getInstance().setPlayInfoPref("last_remote_version", version_new);
                PlayDataManager.getInstance().setPlayInfoPref("last_remote_version_time", "" + (System.currentTimeMillis() / 1000));

                AboutMeActivity.this.runOnUiThread(new UpdateVersionRunnable(AboutMeActivity.this, version_new));
            }
        });
    }

    /**
     * Static and acting on the given activity. It resets the account text, hides the quit and
     * cancel rows, and clears the saved user name so the next onCreate starts logged out. It then
     * posts the uid to /getExpireTime, and ExpireTimeCallback handles the reply.
     */
    public static void logout(AboutMeActivity atv)
    {
        atv.loggedIn = false;
        TextView t = (TextView)atv.findViewById(R.id.tv_about_me_account);
        if (t != null)
        {
            t.setText("登录账户");
            t.setTextColor(atv.getResources().getColor(R.color.Gold));
        }
        View v = atv.findViewById(R.id.tv_quit_account);
        // Not null-checked, unlike the account text above, so the layout must contain this id.
        v.setVisibility(View.INVISIBLE);
        atv.findViewById(R.id.about_me_cancel_user).setVisibility(View.INVISIBLE);
        PlayDataManager.getInstance().setPlayInfoPref("last_user_name", "");

        JSONObject request_body = new JSONObject();
        try {
            request_body.put("uid", atv.userId);
        }
        catch (JSONException e) {e.printStackTrace();}
        ReportApi.postApi("/getExpireTime", request_body.toString(), new ExpireTimeCallback(atv));
    }

    /**
     * Reads last_download_progress every 3 s and pushes each value to the progress bar on the UI
     * thread. It stops when the activity is destroyed, when the value reaches 100 (after hiding
     * the bar and tip), or when interrupted.
     */
    public final class ProgressPollThread extends Thread {
        @Override
        public void run() {
            final ProgressBar progressBar = (ProgressBar)(findViewById(R.id.download_update_process));

            while (!AboutMeActivity.this.isDestroyed()) {
                // A fresh local on each pass, so every posted Runnable keeps the value read in
                // that pass.
                int progress = PlayDataManager.getInstance().getIntPref("last_download_progress", 0);
                {
                    AboutMeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            if (progress == 100) {
                                progressBar.setVisibility(View.INVISIBLE);
                                TextView tv = findViewById(R.id.download_update_tip);
                                tv.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    // Leaving here skips the sleep; the UI Runnable posted just before hides the
                    // bar and tip.
                    if (progress == 100)
                        break;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up can still see it, then ends
                    // the thread.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Runs off the UI thread because it downloads over the network. It fetches "update.apk" from
     * the base URL into the download subfolder, naming the file after the cached remote version;
     * for example, "2.1" gives download/2.1.apk. DownloadListener receives the progress bar, a
     * null file skips installation, and any exception is printed.
     */
    public final class DownloadThread extends Thread {
        @Override
        public void run() {
            try
            {
                final ProgressBar progressBar = (ProgressBar)(findViewById(R.id.download_update_process));
                String version = PlayDataManager.getInstance().getPlayInfoPref("last_remote_version");
                String base_folder = FileUtils.getAppSubDir("download");
                String target_path = base_folder + "/" + version + ".apk";
                File fl = FileUtils.downloadFileWithAuth(RemoteRequest.getBaseUrl() + "update.apk",
                        target_path, new DownloadListener(AboutMeActivity.this, progressBar)
                );
                if (fl != null) {

                    installApk(AboutMeActivity.this, fl);

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles "LoginRegisterRet" from the login flow. It marks the activity logged in, and for a
     * non-empty user name it saves the name (so later openings show it), sets the account text and
     * color, and shows the quit option. The expiry display is refreshed even when no name came
     * with the intent.
     */
    public final class LoginResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if (strAction.equals("LoginRegisterRet")) {
                loggedIn = true;
                String user_name = intent.getStringExtra("login_register_user_name");
                if (user_name != null && user_name.length() > 0)
                {
                    PlayDataManager.getInstance().setPlayInfoPref("last_user_name", user_name);
                    TextView t = (TextView)findViewById(R.id.tv_about_me_account);
                    if (t != null) {
                        t.setText(user_name);
                        t.setTextColor(getResources().getColor(R.color.Yellow50));
                    }
                    View v = findViewById(R.id.tv_quit_account);
                    v.setVisibility(View.VISIBLE);
                }

                // Runs last so the screen and the "UserDataChanged" broadcast reflect the new
                // account's expiry preference.
                updateExpireTime();
            }
        }
    }

    /**
     * After this call isDestroyed returns true, which ends ProgressPollThread's loop on its next
     * check.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (loginReceiver != null)
        {
            this.unregisterReceiver(loginReceiver);
        }
    }
}
