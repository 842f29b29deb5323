/*
 * Displays monthly statistics for one platform as four bar charts. onCreate sets up the action
 * bar, attaches a PlatformSwitchClickListener to the more button, and starts a
 * MonthStatisticUploadTask on a background thread with a callback bound to this activity.
 * showStats parses statsJson and picks the "all_and" or "all_ios" object by platform type. It
 * turns that object's uid, user, order_cnt and order_fee arrays into scaled bar heights, labels
 * and month titles, each series ending with a total, and passes them to the four SingleChatView
 * charts. statsJson must hold the statistics JSON before showStats is called.
 */
package com.example.ffmpeg_test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.SingleChatView;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.MonthStatisticUploadTask;
import app.listeners.UserMonthStatResultCallback;

import app.player.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;

public class UserMonthStatActivity extends BaseActivity {
    /**
     * Read by showStats as an object whose "all_and" and "all_ios" entries each hold uid, user,
     * order_cnt and order_fee arrays of objects with month and count.
     */
    public String statsJson = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_user_month_stat);
        ThemeHelper.applyLightStatusBar(this);
        // 初始化标题栏
        this.actionBarId = R.id.user_day_stat_abc;
        this.actionBarTitle = "每月统计 android";
        this.initActionBar();

        ActionBarEx abc = findViewById(R.id.user_day_stat_abc);
        View btn2 = abc.b(R.id.btn_menu_more);
        btn2.setOnClickListener(new PlatformSwitchClickListener(this));
        // The more button gets a PlatformSwitchClickListener bound to this activity and is made
        // visible.
        btn2.setVisibility(View.VISIBLE);

        UserMonthStatResultCallback callback_action = new UserMonthStatResultCallback(UserMonthStatActivity.this);
        // The statistics task runs on a separate Thread, so onCreate returns without waiting for
        // it.
        new Thread(new MonthStatisticUploadTask(callback_action)).start();
    }

    /**
     * platformType 2 selects the "all_ios" data and any other value selects "all_and". The title
     * and charts are views, so this must run on the main thread.
     */
    public static void showStats(UserMonthStatActivity activity, int platformType) {
        try {
            ArrayList<Integer> onlineuids = new ArrayList<>();
            ArrayList<String> onlinestrs = new ArrayList<>();
            ArrayList<String> titles1 = new ArrayList<>();

            ArrayList<Integer> onlineusers = new ArrayList<>();
            ArrayList<String> onlineuserstrs = new ArrayList<>();
            ArrayList<String> titles2 = new ArrayList<>();

            ArrayList<Integer> cntorder = new ArrayList<>();
            ArrayList<String> cntorderstrs = new ArrayList<>();
            ArrayList<String> titles3 = new ArrayList<>();

            ArrayList<Integer> cntline = new ArrayList<>();
            ArrayList<String> cntlinestrs = new ArrayList<>();
            ArrayList<String> titles4 = new ArrayList<>();

            JSONObject objStatistics = new JSONObject(activity.statsJson);
            String kfind = "all_and";
            if(platformType == 2 ){
                kfind = "all_ios";
            }
            ActionBarEx abc = activity.findViewById(R.id.user_day_stat_abc) ;
            TextView title = (TextView) abc.b(R.id.abc_common_title) ;
            // The title changes before any array is read. If a key is missing, the title is still
            // updated but no chart is, because all four setData calls come after parsing.
            title.setText("每月统计 " + kfind);

            JSONObject monthObjs = objStatistics.getJSONObject(kfind);
            // getJSONObject and getJSONArray throw JSONException when a key is missing, and the
            // catch below handles it.
            JSONArray jsonArray = monthObjs.getJSONArray("uid");

            if (jsonArray.length() > 0)
            {
                // sum adds up the raw counts. A missing count adds a zero bar, but its month title
                // is still added.
                int sum = 0 ;
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject dayObject = jsonArray.getJSONObject(i);

                    int count = 0;
                    String monthTxt = "";
                    if (dayObject.has("count")) {
                        count = dayObject.getInt("count");
                        sum += count;
                    }
                    if (dayObject.has("month")) {
                        monthTxt = dayObject.getString("month");
                    }
                    // Bars use integer division while labels keep the raw count. For example,
                    // counts 1500 and 2350 give bars 15 and 23 with labels "1500" and "2350".
                    onlineuids.add( count/100);
                    onlinestrs.add(String.format("%d",count) );
                    titles1.add(monthTxt);
                }
                // The total bar scales the sum the same way and then divides by 8, e.g. 3850 / 100
                // / 8 = 4 with label "3850". It is appended only when the array is non-empty.
                onlineuids.add(sum/100/8);
                onlinestrs.add(String.format("%d",sum) );
                titles1.add("total");
            }
            jsonArray = monthObjs.getJSONArray("user");
            if (jsonArray.length() > 0)
            {
                int sum = 0 ;
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject dayObject = jsonArray.getJSONObject(i);
                    int count = 0;
                    String monthTxt = "";
                    if (dayObject.has("count")) {
                        count = dayObject.getInt("count");
                        sum += count;
                    }
                    if (dayObject.has("month")) {
                        monthTxt = dayObject.getString("month");
                    }
                    // User counts are scaled by 20, e.g. 130 gives a bar of 6.
                    onlineusers.add( count/20);
                    onlineuserstrs.add(String.format("%d",count) );
                    titles2.add(monthTxt);
                }
                onlineusers.add(sum/20/8);
                onlineuserstrs.add(String.format("%d",sum) );
                titles2.add("total");
            }

            jsonArray = monthObjs.getJSONArray("order_cnt");
            if (jsonArray.length() > 0)
            {
                int sum = 0 ;
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject dayObject = jsonArray.getJSONObject(i);
                    int count = 0;
                    String monthTxt = "";
                    if (dayObject.has("count")) {
                        count = dayObject.getInt("count");
                        sum += count;
                    }
                    if (dayObject.has("month")) {
                        monthTxt = dayObject.getString("month");
                    }
                    // Order counts are scaled by 10, e.g. 57 gives a bar of 5.
                    cntorder.add( count/10);
                    cntorderstrs.add(String.format("%d",count) );
                    titles3.add(monthTxt);
                }
                cntorder.add(sum/10/8);
                cntorderstrs.add(String.format("%d",sum) );
                titles3.add("total");
            }

            jsonArray = monthObjs.getJSONArray("order_fee");
            if (jsonArray.length() > 0)
            {
                int sum = 0 ;
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject dayObject = jsonArray.getJSONObject(i);
                    int count = 0;
                    String monthTxt = "";
                    if (dayObject.has("count")) {
                        count = dayObject.getInt("count");
                        sum += count;
                    }
                    if (dayObject.has("month")) {
                        monthTxt = dayObject.getString("month");
                    }
                    // Fees are divided by 100 for the label and by a further 200 for the bar. For
                    // example, 1234567 gives label "12345" and bar 61.
                    cntline.add( count/100/200);
                    cntlinestrs.add(String.format("%d",count/100) );
                    titles4.add(monthTxt);
                }
                // The fee total follows the same scaling plus the division by 8, e.g. a sum of
                // 4000000 gives bar 2 and label "40000".
                cntline.add ( sum/100/200/8);
                cntlinestrs.add(String.format("%d",sum/100) );
                titles4.add("total");
            }

            SingleChatView chatView1 = activity.findViewById(R.id.uid_cnt_chart_view);
            chatView1.setData(onlineuids,onlinestrs,titles1);
            // The start index is the list size minus 12: twelve months plus the total give 13 - 12
            // = 1, and a shorter list passes a negative value unchanged.
            chatView1.setStartIndex(onlineuids.size() - 12);
            SingleChatView chatView2 = activity.findViewById(R.id.user_cnt_chart_view);
            chatView2.setData(onlineusers,onlineuserstrs,titles2);
            chatView2.setStartIndex(onlineusers.size() - 12);
            SingleChatView chatView3 = activity.findViewById(R.id.order_cnt_chart_view);
            chatView3.setData(cntorder,cntorderstrs,titles3);
            chatView3.setStartIndex(cntorder.size() - 12);
            SingleChatView chatView4 = activity.findViewById(R.id.order_fee_chart_view);
            chatView4.setData(cntline,cntlinestrs,titles4);
            chatView4.setStartIndex(cntline.size() - 12);

        }catch (JSONException e) {
            // The JSONException is only printed, and the charts keep whatever they showed before.
            e.printStackTrace();
        }
    }

}
