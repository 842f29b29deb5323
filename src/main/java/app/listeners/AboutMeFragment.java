/*
 * Builds the account and about screen. onCreate inflates and checks the layout, then restores the
 * saved user name, the version-check cache and the download progress from PlayDataManager. It
 * wires the click and long-click listeners and sends the expire-time, version and activity
 * requests. Server replies arrive through callbacks that store results in PlayDataManager and post
 * UI work with runOnUiThread; ActionReceiver reruns loadExpireTime after login or payment
 * broadcasts. updateVipState turns the stored expire time and vipDays into labels, the VIP icon
 * state and a UserDataChanged broadcast. The receiver registered at the end of onCreate is
 * unregistered in onDestroy.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ui.player.SimpleRootBinding;

import androidx.viewbinding.ViewBindings;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.SegmentedControlView;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.SegmentItem;

/**
 * The whole view tree is built in onCreate rather than onCreateView, so every field below is set
 * before the fragment is asked for its view.
 */
public class AboutMeFragment extends Fragment {
    /**
     * Fallback for stored ints that are missing, and the value the download progress is reset to.
     */
    public static final int DEFAULT_VALUE = 0;
    //region 变量区
    public Context context;
    /**
     * Root of the inflated layout; every later findViewById and each static helper taking the
     * fragment goes through it.
     */
    public ConstraintLayout rootLayout;
    /**
     * Serial id from FileUtils, sent as "uid" in every request body.
     */
    public String userId;
    /**
     * True while a saved or freshly received user name is shown; onCreate reads it to decide
     * whether the cancel-user row stays visible.
     */
    public boolean loggedIn = false;
    /**
     * goldColor styles the logged-out account label and yellowColor the logged-in one; vipDays is
     * filled from the "vip" field of the expire-time reply and drives updateVipState.
     */
    public int goldColor, yellowColor, vipDays = 0;
    public long pendingTime = 0;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the null check there covers
     * an onCreate that threw before registering it.
     */
    public ActionReceiver receiver;
    //endregion

    //region fragment生命周期
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent, because onCreateView just returns this tree.
        View contentView = inflater.inflate(R.layout.fragment_about_me, null, false);

// 校验布局中的必需控件，缺少时抛出异常
        ConstraintLayout aboutMeAccount = findRequiredView(contentView, R.id.about_me_account);
        ConstraintLayout aboutMeAppBeian = findRequiredView(contentView, R.id.about_me_app_beian);
        ConstraintLayout aboutMeCancelUser = findRequiredView(contentView, R.id.about_me_cancel_user);
        ConstraintLayout aboutMeCommonTip = findRequiredView(contentView, R.id.about_me_common_tip);
        ConstraintLayout aboutMeDiscount = findRequiredView(contentView, R.id.about_me_discount);
        ConstraintLayout aboutMeFeedback = findRequiredView(contentView, R.id.about_me_feedback);
        ConstraintLayout aboutMePrivacy = findRequiredView(contentView, R.id.about_me_privacy);
        ConstraintLayout aboutMePromotion = findRequiredView(contentView, R.id.about_me_promotion);
        ConstraintLayout aboutMeQuestion = findRequiredView(contentView, R.id.about_me_question);
        ConstraintLayout aboutMeSerialId = findRequiredView(contentView, R.id.about_me_serial_id);
        ConstraintLayout aboutMeSkin = findRequiredView(contentView, R.id.about_me_skin);
        ConstraintLayout aboutMeSuggest = findRequiredView(contentView, R.id.about_me_suggest);
        ConstraintLayout aboutMeTime = findRequiredView(contentView, R.id.about_me_time_data);
        ConstraintLayout aboutMeTv = findRequiredView(contentView, R.id.about_me_tv);
        ConstraintLayout aboutMeUserAgreement = findRequiredView(contentView, R.id.about_me_user_agreement);
        ConstraintLayout aboutMeVersion = findRequiredView(contentView, R.id.about_me_version);
        ConstraintLayout aboutMeVipTip = findRequiredView(contentView, R.id.about_me_vip_tip);
        ConstraintLayout aboutMeVipUpdate = findRequiredView(contentView, R.id.about_me_vip_update);

        // Most of these locals exist only to fail fast on a missing id; segmentedControl and
        // tvUpdateForce are used further down.
        TextView btnCommonTip = findRequiredView(contentView, R.id.btn_common_tip);
        TextView btnDiscount = findRequiredView(contentView, R.id.btn_discount);
        TextView btnPromotion = findRequiredView(contentView, R.id.btn_promotion);
        TextView btnQuitCommonTip = findRequiredView(contentView, R.id.btn_quit_common_tip);
        TextView btnQuitDiscount = findRequiredView(contentView, R.id.btn_quit_discount);
        TextView btnQuitPromotion = findRequiredView(contentView, R.id.btn_quit_promotion);

        ProgressBar downloadUpdateProcess = findRequiredView(contentView, R.id.download_update_process);
        TextView downloadUpdateTip = findRequiredView(contentView, R.id.download_update_tip);
        ImageView imgVipIcon = findRequiredView(contentView, R.id.img_vip_icon);
        SegmentedControlView segmentedControl = findRequiredView(contentView, R.id.segmented_control);

        TextView tvAboutMeAccount = findRequiredView(contentView, R.id.tv_about_me_account);
        TextView tvAppBeian = findRequiredView(contentView, R.id.tv_app_beian);
        TextView tvCancelUser = findRequiredView(contentView, R.id.tv_cancel_user);
        TextView tvChangeSkin = findRequiredView(contentView, R.id.tv_change_skin);
        TextView tvCommonTip = findRequiredView(contentView, R.id.tv_common_tip);
        TextView tvDiscount = findRequiredView(contentView, R.id.tv_discount);
        TextView tvFeedback = findRequiredView(contentView, R.id.tv_feedback);
        TextView tvPromotion = findRequiredView(contentView, R.id.tv_promotion);
        TextView tvQuestion = findRequiredView(contentView, R.id.tv_question);
        TextView tvQuitAccount = findRequiredView(contentView, R.id.tv_quit_account);
        TextView tvSerialId = findRequiredView(contentView, R.id.tv_serial_id);
        TextView tvShowLeftTime = findRequiredView(contentView, R.id.tv_show_left_time);
        TextView tvShowLeftTimeFresh = findRequiredView(contentView, R.id.tv_show_left_time_fresh);
        TextView tvUpdate = findRequiredView(contentView, R.id.tv_update);
        TextView tvUpdateForce = findRequiredView(contentView, R.id.tv_update_force);
        TextView tvUpdateShowDesc = findRequiredView(contentView, R.id.tv_update_show_desc);
        TextView tvVersion = findRequiredView(contentView, R.id.tv_version);
        // rootLayout must be set from the binding before any findViewById below runs.
        binding = new SimpleRootBinding((ConstraintLayout) contentView);
        ThemeHelper.applyLightStatusBar(getActivity());
        rootLayout = binding.rootLayout;
        context = requireContext();
        // Theme attribute first, with the colour resource as the fallback.
        goldColor = ThemeHelper.resolveThemeColor(context, R.attr.colorGold, R.color.Gold);
        yellowColor = ThemeHelper.resolveThemeColor(context, R.attr.colorY0, R.color.Yellow50); // 安全获取登录色
        userId = FileUtils.getSerialId();

        View updateProView = rootLayout.findViewById(R.id.about_me_vip_update);
        if (updateProView != null) updateProView.setOnClickListener(new UpdateProClickListener(this));
        rootLayout.findViewById(R.id.tv_show_left_time_fresh).setOnClickListener(new RefreshClickListener(this));

        View tvView = rootLayout.findViewById(R.id.about_me_tv);
        if (tvView != null) tvView.setOnClickListener(new HelpLinkListener(this));

        // Sent before the account row is restored, so the request body already carries any saved
        // user name.
        loadExpireTime();
        View currentAccLayout_1 = rootLayout.findViewById(R.id.about_me_account);
        if (currentAccLayout_1 != null) {
            String lastUserName = PlayDataManager.getInstance().getString("last_user_name");
            // A non-empty saved name counts as logged in; resetAccountLogin stores "" to undo
            // this.
            if (lastUserName.length() > 0) {
                TextView acc = rootLayout.findViewById(R.id.tv_about_me_account);
                acc.setText(lastUserName);
                acc.setTextColor(yellowColor);
                rootLayout.findViewById(R.id.tv_quit_account).setVisibility(View.VISIBLE);
                loggedIn = true;
            }
            currentAccLayout_1.setOnClickListener(new AccountLoginClickListener(this));
        }

        TextView quitAccViewTv = rootLayout.findViewById(R.id.tv_quit_account);
        if (quitAccViewTv != null)
            quitAccViewTv.setOnLongClickListener(new QuitAccountLongClick(this));

        View privacyView_1 = rootLayout.findViewById(R.id.about_me_user_agreement);
        if (privacyView_1 != null) {
            privacyView_1.setOnClickListener(new WebOpenClick(this));
            privacyView_1.setOnLongClickListener(new VipCrackLongClick(this));
        }

        View privacyView_2 = rootLayout.findViewById(R.id.about_me_privacy);
        if (privacyView_2 != null) {
            privacyView_2.setOnClickListener(new WebBrowserClickListener(this));
            privacyView_2.setOnLongClickListener(new VipTipLongClickListener(this));
        }

        View timeDataView = rootLayout.findViewById(R.id.about_me_time_data);
        if (timeDataView != null) {
            timeDataView.setOnClickListener(new TimeDataClickListener(this, 1));
            timeDataView.setOnLongClickListener(new AdminEntryLongClickListener(this));
        }

        TextView versionTv = rootLayout.findViewById(R.id.tv_version);
        TextView updateTv = rootLayout.findViewById(R.id.tv_update);
        if (versionTv != null && updateTv != null) {
            String localVersion = FileUtils.getVersionName();
            versionTv.setText(localVersion);
            // Stored in seconds; 0 means the version has never been checked, which forces a
            // network check.
            int remoteCheckTime = PlayDataManager.getInstance().getInt("last_remote_version_time", DEFAULT_VALUE);
            // The cached remote version is reused for up to 3600 s. Example: a check 1200 s ago
            // hits the cache, while one 4000 s ago calls checkLatestVersion(false).
            if (remoteCheckTime != 0 && System.currentTimeMillis() / 1000 - remoteCheckTime <= 3600) {
                // 缓存命中
                String remoteVer = PlayDataManager.getInstance().getString("last_remote_version");
                try {
                    float remoteValue = Float.parseFloat(remoteVer);
                    // Versions are compared as floats with a 0.005 margin. Example: remote "1.25"
                    // against local "1.24" gives 0.01, so the hint is shown; equal versions give 0
                    // and leave the text unchanged. A non-numeric version lands in the catch.
                    if (localVersion != null && remoteValue - Float.parseFloat(localVersion) >= 0.005) {
                        updateTv.setText("发现新版本:" + remoteVer + " 长按这里升级\n" + "若没有反应,请关闭该界面再次打开重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else checkLatestVersion(false);
            versionTv.setOnLongClickListener(new VersionLongClick(this));
            tvUpdateForce.setOnLongClickListener(new ForceUpdateLongClick(this));
            updateTv.setOnLongClickListener(new DownloadLongClick(this, localVersion));
            int lastDownloadTime = PlayDataManager.getInstance().getInt("last_download_time", DEFAULT_VALUE);
            int lastProgress = PlayDataManager.getInstance().getInt("last_download_progress", DEFAULT_VALUE);
            // A partial progress older than 360 s is treated as abandoned and reset. Example:
            // progress 40 saved 400 s ago becomes 0, so no bar is shown.
            if ((System.currentTimeMillis() / 1000 - lastDownloadTime) > 60 * 6 && lastProgress != 0) {
                PlayDataManager.getInstance().putString("last_download_progress", "0");
                lastProgress = DEFAULT_VALUE;
            }
            // A finished download is reset as well, so the bar only reappears for a download still
            // in progress.
            if (100 == lastProgress) {
                PlayDataManager.getInstance().putString("last_download_progress", "0");
                lastProgress = DEFAULT_VALUE;
            }
            if (lastProgress > 0) {
                ProgressBar loadView = rootLayout.findViewById(R.id.download_update_process);
                loadView.setVisibility(View.VISIBLE);
                rootLayout.findViewById(R.id.download_update_tip).setVisibility(View.VISIBLE);
                loadView.setMax(100);
                // Polls the stored progress until it reaches 100.
                new DownloadProgressThread().start();
            }
        }

        View serialIdViewCp = rootLayout.findViewById(R.id.about_me_serial_id);
        TextView serialTvCp = rootLayout.findViewById(R.id.tv_serial_id);
        if (serialIdViewCp != null && serialTvCp != null) {
            serialTvCp.setText(userId + "  长按复制");
            serialIdViewCp.setOnLongClickListener(new CopySerialLongClick(this));
        }
        View loginOutTv = rootLayout.findViewById(R.id.about_me_cancel_user);
        // Logging out is only offered once a user name was restored above.
        if (!loggedIn) loginOutTv.setVisibility(View.GONE);
        rootLayout.findViewById(R.id.tv_cancel_user).setOnLongClickListener(new LogoutLongClickListener(this));
        TextView beianView = rootLayout.findViewById(R.id.tv_app_beian);
        if (beianView != null) {
            beianView.setText(Html.fromHtml("app备案号： <a href=\"https://beian.miit.gov.cn/\" target=\"_blank\">湘ICP备2000000001号-1A</a>"));
            beianView.setOnClickListener(new BeianClickListener(this));
        }

        View feedbackView = rootLayout.findViewById(R.id.about_me_feedback);
        if (feedbackView != null) {
            feedbackView.setOnClickListener(new FeedbackClickListener(this));
        }
        // Null is turned into "" so the JSON body always has a string userName.
        String userName = PlayDataManager.getInstance().getString("last_user_name");
        if (null == userName) userName = "";
        JSONObject body = new JSONObject();
        try {
            body.put("uid", userId);
            body.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reports uid and user name to the activity endpoint; ShareConfigCallback handles the
        // reply.
        RemoteRequest.postJson("http://203.0.113.1:10210/activity", body.toString(), new ShareConfigCallback(this));
        if (rootLayout.findViewById(R.id.about_me_question) != null) {
            rootLayout.findViewById(R.id.about_me_question).setOnClickListener(new QuestionClickListener(this));
        }
        //region segmentcontrol
        segmentedControl.addItem(new SegmentItem("黑紫"));
        segmentedControl.addItem(new SegmentItem("白色"));
        segmentedControl.addItem(new SegmentItem("跟随系统"));
        // Stored values 1 to 3 map to segment indexes 0 to 2. The default 3 selects the third
        // item, "跟随系统"; a value of 0 or below leaves the control's own default selection.
        int skinType = PlayDataManager.getInstance().getInt("last_skin_item", 3);
        if (skinType > 0) {
            segmentedControl.setSelectedItem(skinType - 1);
        }
        // The listener gets the initial skin type so it can compare it with the new choice.
        segmentedControl.setOnSegItemClickListener(new SkinSelectListener(this, skinType));
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginRegisterRet");
        filter.addAction("ActionPayResult");
        receiver = new ActionReceiver();
        // Registered on the context taken in onCreate, the same one onDestroy unregisters from.
        context.registerReceiver(receiver, filter);
    }

    public SimpleRootBinding binding;

    /**
     * Background poller that mirrors the stored download progress into the bar every 3 s. It stops
     * when the progress reaches 100, or when the fragment has no activity because it was detached.
     */
    public final class DownloadProgressThread extends Thread {

        @Override
        public final void run() {
            final ProgressBar bar = rootLayout.findViewById(R.id.download_update_process);

            while (true) {
                // Read on this thread; only the view updates are posted to the UI thread.
                final int progress = PlayDataManager.getInstance().getInt("last_download_progress", 0);
                // Detaching ends the loop, since there is no activity left to post to.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bar.setProgress(progress);
                        if (progress == 100) {
                            bar.setVisibility(View.INVISIBLE);
                            rootLayout.findViewById(R.id.download_update_tip).setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // Checked after posting, so the last post at 100 hides the bar and tip before the
                // loop exits.
                if (progress == 100) break;
                try {
                    // An interrupt is only printed and the loop goes on, so polling ends only
                    // through the two exits above.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the update package and hands it to the installer. Any exception is printed and the
     * thread just ends.
     */
    public final class ApkDownloadThread extends Thread {
        /**
         * Lets DownloadProgressListener, which gets this thread, reach the fragment.
         */
        public final AboutMeFragment owner = AboutMeFragment.this;

        @Override
        public final void run() {
            try {
                ProgressBar bar = rootLayout.findViewById(R.id.download_update_process);
                // The file is named after the cached remote version. Example: "1.25" becomes
                // "1.25.apk" in the storage "download" directory.
                String lastRemoteVersion = PlayDataManager.getInstance().getString("last_remote_version") + ".apk";
                String targetFileName = FileUtils.getStorageDir("download") + "/" + lastRemoteVersion;
                File file = FileUtils.downloadFileWithAuth(RemoteRequest.getServerUrl() + "update.apk", targetFileName, new DownloadProgressListener(this, bar));
                // A null result means no file to install, so nothing happens.
                if (file != null) {
                    installApk(AboutMeFragment.this, file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //endregion
    public final class ActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On login it stores and shows the new name, refreshes the expire time and shows the
            // cancel-user row. An empty name still sets loggedIn and refreshes, but leaves the
            // label as it is.
            if (action.equals("LoginRegisterRet")) {
                loggedIn = true;
                String userName = intent.getStringExtra("login_register_user_name");
                if (userName != null && userName.length() > 0) {
                    PlayDataManager.getInstance().putString("last_user_name", userName);
                    TextView acc = rootLayout.findViewById(R.id.tv_about_me_account);
                    if (acc != null) {
                        acc.setText(userName);
                        acc.setTextColor(yellowColor);
                    }
                    rootLayout.findViewById(R.id.tv_quit_account).setVisibility(View.VISIBLE);
                }
                loadExpireTime();
                rootLayout.findViewById(R.id.about_me_cancel_user).setVisibility(View.VISIBLE);
            } else if (action.equals("ActionPayResult")) {
                loadExpireTime();   //支付成功通知后更新一次
            }
        }
    }

    /**
     * expireTime is in seconds and is multiplied by 1000 to compare with the clock in
     * milliseconds. Expired or missing (0) sends extra 1, and active sends 0, on the
     * UserDataChanged broadcast. vipDays picks the text: 7 or more marks a trial member, 30 or
     * more a full member, and 36500 (100 years) or more shows "终生" instead of a date.
     */
    public static void updateVipState(AboutMeFragment frg) {
        long expireTime = PlayDataManager.getInstance().getLong("expire_time");
        TextView showDesc = frg.rootLayout.findViewById(R.id.tv_show_left_time);
        TextView showUpdateDesc = frg.rootLayout.findViewById(R.id.tv_update_show_desc);
        View vipIconView = frg.rootLayout.findViewById(R.id.img_vip_icon);
        String formatString;
        //region 更新一些界面状态，发个广播告诉另一个页面vip状态发生了变化
        Intent vipStateUpdate = new Intent("UserDataChanged");
        if (expireTime == 0 || expireTime * 1000L < System.currentTimeMillis()) {
            showDesc.setText("体验时间已完成 ");
            vipStateUpdate.putExtra("intent_extra_expire", 1);
            showUpdateDesc.setText("升级为Pro版");
            // Expired with fewer than 7 days hides the icon; with 7 or more it stays visible,
            // faded to 0.3 alpha, next to the renewal text.
            if (frg.vipDays < 7 && frg.vipDays < 30) vipIconView.setVisibility(View.GONE);
            else {
                showUpdateDesc.setText("您的Pro会员已过期，敬请续费使用");
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setAlpha((float) 0.3);
            }
        } else {
            if (frg.vipDays >= 7) {
                showUpdateDesc.setText("您是Pro体验会员");
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setAlpha((float) 1);
            }
            if (frg.vipDays >= 30) {
                showUpdateDesc.setText("您已是尊贵的Pro会员");
                vipIconView.setVisibility(View.VISIBLE);
                vipIconView.setAlpha((float) 1);
            }
            if (frg.vipDays >= 100 * 365) formatString = "终生";
            else {
                Date date = new Date(expireTime * 1000);
                // Uses the default locale and time zone.
                formatString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            }
            showDesc.setText(frg.vipDays >= 100 * 365 ? "体验完成时间 " + formatString : "体验完成时间 " + formatString);
            vipStateUpdate.putExtra("intent_extra_expire", 0);
        }
        frg.context.sendBroadcast(vipStateUpdate);
    }


    //endregion

    public static void installApk(AboutMeFragment frg, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = SuperPlayerApplication.instance;
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a FileProvider declared in the manifest, and the file must sit
        // under one of its configured paths; otherwise getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".ess.file.provider", apkFile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the tree built in onCreate; no inflation happens here.
        return rootLayout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiver != null) context.unregisterReceiver(receiver);
    }

    /**
     * Posts uid, plus the user name when one is saved, to /getExpireTime. On success it saves
     * expireTime and vipDays and then posts the UI runnables.
     */
    public final void loadExpireTime() {
        JSONObject body = new JSONObject();
        String userName = PlayDataManager.getInstance().getString("last_user_name");
        try {
            body.put("uid", userId);
            if (userName != null && userName.length() > 0) {
                body.put("userName", userName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportApi.post("/getExpireTime", body.toString(), new AboutMeTask() {
            @Override
            public void onFailure(int code, String respMsg) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new RefreshRunnable(this));
            }

            @Override
            public void onSuccess(int code, String respMsg) {
                long expireTime = ReportApi.getJsonLong(respMsg, "expireTime");
                // Set before the activity check, so vipDays is updated even when the fragment is
                // already detached.
                vipDays = (int) ReportApi.getJsonLong(respMsg, "vip");
                // Saved as a string of seconds under "expire_time", the key updateVipState reads.
                PlayDataManager.getInstance().putString("expire_time", expireTime + "");
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new TimedActionRunnable(this));
                // A non-zero code while a user name is saved also posts ResetFlagRunnable.
                if (code != 0 && userName != null && userName.length() > 0) {
                    getActivity().runOnUiThread(new ResetFlagRunnable(this));
                }
            }
        });
    }

    /**
     * Callback base that carries a reference to the fragment, so runnables built from the callback
     * can reach it.
     */
    public abstract class AboutMeTask implements ReportApi.ResponseCallback {
        public final AboutMeFragment owner = AboutMeFragment.this;
    }

    /**
     * Static helper that returns the screen to the logged-out state. Storing "" makes the next
     * onCreate skip restoring the account row. isLoadTime also refreshes the expire time for the
     * anonymous uid.
     */
    public static void resetAccountLogin(AboutMeFragment frg, boolean isLoadTime) {
        frg.loggedIn = false;
        TextView acc = frg.rootLayout.findViewById(R.id.tv_about_me_account);
        if (acc != null) {
            acc.setText("登录账户");
            acc.setTextColor(frg.goldColor);
        }
        frg.rootLayout.findViewById(R.id.tv_quit_account).setVisibility(View.INVISIBLE);
        frg.rootLayout.findViewById(R.id.about_me_cancel_user).setVisibility(View.GONE);
        PlayDataManager.getInstance().putString("last_user_name", "");
        if (isLoadTime) frg.loadExpireTime();
    }

    public final void checkLatestVersion(boolean isOverlay) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A failure stores nothing, so the cache timestamp stays old and the next onCreate checks
        // again.
        ReportApi.post("/getVersion", body.toString(), new ReportApi.ResponseCallback() {
            @Override
            public void onFailure(int code, String respMsg) {

            }

            @Override
            public void onSuccess(int code, String respMsg) {
                String lastestVersion = ReportApi.getJsonString(respMsg, "version");
                PlayDataManager.getInstance().putString("last_remote_version", lastestVersion);
                long nowMs = System.currentTimeMillis() / 1000;
                // Saved in seconds, the unit the cache check in onCreate compares against.
                PlayDataManager.getInstance().putString("last_remote_version_time", "" + nowMs);

                if (getActivity() == null) return;
                // isOverlay is passed on to VersionHintUpdater unchanged.
                getActivity().runOnUiThread(new VersionHintUpdater(AboutMeFragment.this, isOverlay, lastestVersion));
            }
        });
    }

    // 布局缺少必需控件时抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends View> T findRequiredView(View root, int id) {
        View found = ViewBindings.findChildViewById(root, id);
        // Uses ViewBindings.findChildViewById to look up the id and throws with the resource name
        // when it is absent.
        if (found == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Unchecked cast: a view whose class does not match the caller's declared type fails with
        // ClassCastException at the assignment, not here.
        return (T) found;
    }
}
