/*
 * Runs the screen for upgrading to the paid tier. On creation it posts the device id and any saved
 * user name to the server for the purchasable options, then waits. The nested handler turns those
 * options into tabs on the main thread, or shows a load error. The static helpers read the shared
 * choices list and selectedIndex to title the payment dialogs and pick the next screen. A
 * broadcast receiver registered in onCreate and removed in onDestroy closes the screen once a pay
 * result arrives.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.example.ffmpeg_test.Util.CircleIndicatorView;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.google.android.material.tabs.TabLayout;

import app.player.BaseActivity;
import app.recorder.BaseDialog;
import app.listeners.AlipayLongClickListener;
import app.listeners.DialogCloseCallback;
import app.listeners.DialogConfirmFlagListener;
import app.listeners.ExchangeConfirmListener;
import app.listeners.ExchangeVipClickListener;
import app.listeners.PrivacyPolicyClickListener;
import app.listeners.TabSelectListener2;
import app.listeners.UpdateProCallback;
import app.listeners.UpdateProDialogListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its fields are public so the listeners and callback built in onCreate can read and change them
 * directly.
 */
public class UpdateProActivity extends BaseActivity {
    /**
     * Fallback for targetLevel when the intent has no level extra; 0 leads to the first tab.
     */
    public static final int defaultValue = 0;
    public String userId;

    /**
     * One purchasable option; the four text fields fill one tab's custom view and payId goes to
     * the charge screen.
     */
    public static final class VipChoice {
        public String payId;
        public String title;
        public String feeText;
        public String feeDesc;
        public String description;
    }

    /**
     * Stays null until filled from outside; tab order follows list order, so a tab position is
     * also an index here.
     */
    public ArrayList<VipChoice> choices;
    /**
     * Index into choices used by the dialogs and charge helpers; each get below first checks it
     * against the list size.
     */
    public int selectedIndex = 0;
    /**
     * Holds a strong reference back to this activity for as long as it exists.
     */
    public UpdateHandler uiHandler = new UpdateHandler(this);
    /**
     * Requested level from the intent; only the value 99999 changes which tab starts selected.
     */
    public int targetLevel = 0;
    public long lastEventTime = 0;
    public long prevEventTime = 0;

    public static final class UpdateHandler extends Handler {
        public UpdateProActivity activity;

        public UpdateHandler(UpdateProActivity a) {
            // Tied to the main looper, so messages posted from any thread run here and may touch
            // views.
            super(Looper.getMainLooper());
            activity = a;
        }

        @Override
        public final void handleMessage(Message msg) {
            // What 1 means the choices are ready: swap the loading panel for the choice panel and
            // build one tab per choice.
            if (msg.what == 1) {
                // With nothing to show it returns early, leaving the loading panel as it was.
                if (activity.choices == null || activity.choices.size() == 0)
                {
                    return;
                }

                activity.findViewById(R.id.panel_load_tips).setVisibility(View.GONE);
                activity.findViewById(R.id.panel_update_pro_choice).setVisibility(View.VISIBLE);
                // tabLayout is first assigned here, so it stays null until this message is
                // handled.
                activity.tabLayout = (TabLayout) activity.findViewById(R.id.tl_update_pro_choice);
                for (VipChoice choice : activity.choices)
                {
                    TabLayout.Tab tab = activity.tabLayout.newTab();
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    // Inflated without a parent; the tab takes the view through setCustomView.
                    View v = inflater.inflate(R.layout.update_pro_choice_item_list, null);
                    TextView label = (TextView) v.findViewById(R.id.tv_title);
                    if (label != null) label.setText(choice.title);
                    label = (TextView) v.findViewById(R.id.tv_fee_show);
                    if (label != null) label.setText(choice.feeText);
                    label = (TextView) v.findViewById(R.id.tv_fee_desc);
                    if (label != null) label.setText(choice.feeDesc);
                    label = (TextView) v.findViewById(R.id.tv_desc);
                    if (label != null) label.setText(choice.description);
                    tab.setCustomView(v);
                    // Tabs are added unselected so nothing is chosen while building; the one
                    // selection happens at the end.
                    activity.tabLayout.addTab(tab, false);
                }

                // Gets one dot per choice, e.g. three choices give a count of 3, with radius 15.
                CircleIndicatorView indicator = (CircleIndicatorView) activity.findViewById(R.id.vip_sel_indicator);
                if (indicator != null) {
                    indicator.setRadius(15);
                    indicator.setCount(activity.choices.size());
                }
                // Registered before the selectTab calls below, so the first selection also reaches
                // this listener.
                activity.tabLayout.addOnTabSelectedListener(new TabSelectListener2(activity, indicator));

                // Example: with four choices and targetLevel 99999 the tab at index 3 is selected;
                // any other value selects index 0.
                if (activity.targetLevel == 99999)  {
                    // 这个是指默认选择最后一个。
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(activity.tabLayout.getTabCount() - 1), true);
                } else {
                    // getTabAt(0) exists here because the list was checked non-empty above.
                    activity.tabLayout.selectTab(activity.tabLayout.getTabAt(0), true);
                }
            }
            else if (msg.what == 2) {
                // 显示加载错误信息
                ProgressBar pb = (ProgressBar) activity.findViewById(R.id.pb_load_tips);
                // What 2: hide the spinner, set the tips text and show the error image; the choice
                // panel stays hidden.
                if (pb != null) pb.setVisibility(View.GONE);
                TextView textView = (TextView) activity.findViewById(R.id.tv_load_tips);
                if (textView != null) textView.setText("加载出错");
                ImageView imageView = (ImageView) activity.findViewById(R.id.img_load_err_tips);
                if (imageView != null) imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared between the handler, which fills it, and the tab listener.
     */
    public TabLayout tabLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied before setContentView so the inflated layout uses it.
        ThemeHelper.applyTheme(this);

        setContentView(R.layout.activity_update_pro);
        ThemeHelper.applyLightStatusBar(this);

        Intent intent = getIntent();
        // Example: 36501 switches the action bar title to the lifetime-member text, while 36500
        // keeps the default title.
        int curLevel = intent.getIntExtra("intent_extra_cur_vip_level", 0);
        // Id and title are set before setupActionBar runs.
        actionBarId=R.id.update_pro_abc;
        actionBarTitle="升级为Pro版";
        if (curLevel > 100 * 365) {
            actionBarTitle="您已是终生会员 如想打赏请继续";
        }
        setupActionBar();
        // Sent as uid in the request below.
        userId = FileUtils.getDeviceId();


        // Read separately from curLevel; it only affects which tab starts selected.
        targetLevel = getIntent().getIntExtra("intent_extra_update_pro_level", defaultValue);

        // The buy button has two paths: a normal click and a long click.
        View v = findViewById(R.id.btn_buy_vip);
        if (v != null) {
            v.setOnClickListener(new UpgradeClickListener(this));
            v.setOnLongClickListener(new AlipayLongClickListener(this));
        }
        findViewById(R.id.tv_vip_privacy).setOnClickListener(new PrivacyPolicyClickListener(this));
        findViewById(R.id.btn_exchange_vip).setOnClickListener(new ExchangeVipClickListener(this));

        // 进入UpdatePro时加载最新的状态。
        JSONObject payload = new JSONObject();
        // If a put fails the error is only printed and the request is still sent with whatever the
        // payload holds.
        try {
            payload.put("uid", userId);
            String user = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            // The user name is added only when one was saved before; otherwise the payload carries
            // just the uid.
            if (user.length() > 0) {
                payload.put("userName", user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply goes to UpdateProCallback, which receives this activity.
        ReportApi.postToServer("/getUpdateProChoice", payload, new UpdateProCallback(this));

        // Kept in a field so onDestroy can unregister the same instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ActionPayResult");
        payResultReceiver = new PayResultReceiver(this);
        registerReceiver(payResultReceiver, filter);
    }

    /**
     * Closes the given activity when an ActionPayResult broadcast arrives.
     */
    public static final class PayResultReceiver extends BroadcastReceiver {
        public Activity activity;
        public PayResultReceiver(Activity activity) {
            this.activity = activity;
        }
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ActionPayResult"))
                activity.finish();
        }
    }
    /**
     * Non-null once onCreate has run.
     */
    public PayResultReceiver payResultReceiver;

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The null check skips unregistering when onCreate never got as far as registering.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    /**
     * Builds the confirm dialog for the normal pay path; OK goes to ExchangeConfirmListener and
     * quit closes the dialog.
     */
    public static void showUpgradeConfirmDialog(UpdateProActivity activity) {
        BaseDialog toast = new BaseDialog(activity, R.layout.vip_tip_toast, 320, 180, true);
        TextView textView = (TextView) toast.findViewById(R.id.ToastContent);
        if (textView != null) {
            String tipText = "提示";
            // Example: with three choices and selectedIndex 1, the second choice's title plus the
            // suffix is shown; with choices null the generic text stays.
            if (activity.choices != null && activity.selectedIndex < activity.choices.size()) {
                tipText = activity.choices.get(activity.selectedIndex).title;
                tipText += "会员支付提示";
            }
            textView.setText(tipText);
        }
        textView = (TextView) toast.findViewById(R.id.ToastContentSub);
        if (textView != null) {
            textView.setText("您已知晓Pro权益并确定付费升级");
        }

        textView = (TextView) toast.findViewById(R.id.toast_ok);
        if (textView != null) {
            textView.setText("同意付费升级");
        }

        toast.bindButton(R.id.toast_ok, new ExchangeConfirmListener(activity, toast));
        toast.bindButton(R.id.toast_quit, new DialogCloseCallback(toast));

        toast.show();
    }


    /**
     * Same layout as the normal confirm dialog but with the Alipay title; OK goes to
     * UpdateProDialogListener and quit to DialogConfirmFlagListener.
     */
    public static void showAlipayConfirmDialog(UpdateProActivity activity) {
        BaseDialog dialog = new BaseDialog(activity, R.layout.vip_tip_toast, 320, 180, true);
        TextView textView = (TextView) dialog.findViewById(R.id.ToastContent);
        if (textView != null) {
            String tipText = "支付宝支付提示";
            // Same bounds check as the normal dialog; the fallback title differs.
            if (activity.choices != null && activity.selectedIndex < activity.choices.size()) {
                tipText = activity.choices.get(activity.selectedIndex).title;
                tipText += "会员支付宝支付提示";
            }
            textView.setText(tipText);
        }

        textView = (TextView) dialog.findViewById(R.id.ToastContentSub);
        if (textView != null) {
            textView.setText("您已知晓Pro权益并确定付费升级");
        }

        textView = (TextView) dialog.findViewById(R.id.toast_ok);
        if (textView != null) {
            textView.setText("同意付费升级");
        }


        dialog.bindButton(R.id.toast_ok, new UpdateProDialogListener(activity, dialog));
        dialog.bindButton(R.id.toast_quit, new DialogConfirmFlagListener(dialog));

        dialog.show();
    }

    /**
     * Opens ChargeVipActivity for the selected choice if a user name is saved, or LoginActivity
     * otherwise.
     */
    public static void startChargeVip(UpdateProActivity activity) {
        String lastUser = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
        Intent intent;

        // Both a missing and an empty saved name count as logged out: a toast is shown and the
        // intent goes to login.
        if (lastUser == null || lastUser.length() == 0) {
            Toast.makeText(activity.context, "请先登录或注册", Toast.LENGTH_SHORT).show();

            intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
        } else {
            intent = new Intent();
            intent.setClass(activity, ChargeVipActivity.class);
            // The level extra carries the tab index, not a price or a day count.
            intent.putExtra("intent_extra_update_pro_level", activity.selectedIndex);
            // Title and payId are added only when the index is within the list; otherwise only the
            // index is sent.
            if (activity.selectedIndex < activity.choices.size()) {
                String title = activity.choices.get(activity.selectedIndex).title;
                String payId = activity.choices.get(activity.selectedIndex).payId;
                intent.putExtra("intent_extra_update_pro_title", title);
                intent.putExtra("intent_extra_update_pro_pay_id", payId);
            }
        }

        activity.startActivity(intent);
    }

    /**
     * Same flow as startChargeVip, but the logged-in path opens ChargeVipZFBActivity.
     */
    public static void startChargeVipZfb(UpdateProActivity activity) {
        String lastUser = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
        Intent intent;

        if (lastUser == null || lastUser.length() == 0) {
            Toast.makeText(activity.context, "请先登录或注册", Toast.LENGTH_SHORT).show();

            intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
        } else {
            intent = new Intent();
            intent.setClass(activity, ChargeVipZFBActivity.class);
            intent.putExtra("intent_extra_update_pro_level", activity.selectedIndex);
            if (activity.selectedIndex < activity.choices.size()) {
                String title = activity.choices.get(activity.selectedIndex).title;
                String payId = activity.choices.get(activity.selectedIndex).payId;
                intent.putExtra("intent_extra_update_pro_title", title);
                intent.putExtra("intent_extra_update_pro_pay_id", payId);
            }
        }

        // Starts whichever screen was chosen above, login or charge.
        activity.startActivity(intent);
    }

}
