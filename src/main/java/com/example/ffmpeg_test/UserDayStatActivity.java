/*
 * Shows per-day statistics as five bar charts built from the JSON text in statsJson. onCreate sets
 * up the theme, layout and action bar, adds a menu button with a platform-switch listener, and
 * starts a worker thread that runs DayStatFetchTask with a callback holding this activity.
 * showStats reads statsJson and picks one platform's day array. For each chart it fills three
 * parallel lists (scaled bar value, raw label, date title), ends each list with a total column,
 * and hands them to a SingleChatView. statsJson is the state read by showStats.
 */
package com.example.ffmpeg_test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.SingleChatView;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.DayStatFetchTask;
import app.listeners.UserDayStatCallback;

import app.player.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;

public class UserDayStatActivity extends BaseActivity {
    /**
     * Read by showStats, which needs a JSON object with an "all_and" or "all_ios" array here;
     * otherwise parsing throws and no chart changes.
     */
    public String statsJson = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        // setContentView must run before initActionBar and findViewById, since both look up views
        // in this layout.
        setContentView(R.layout.activity_user_day_stat);
        ThemeHelper.applyLightStatusBar(this);
        // 初始化标题栏
        this.actionBarId = R.id.user_day_stat_abc;
        this.actionBarTitle = "每日统计 android";
        this.initActionBar();

        ActionBarEx abc = findViewById(R.id.user_day_stat_abc);
        View btn2 = abc.b(R.id.btn_menu_more);
        btn2.setOnClickListener(new DayStatPlatformSwitchClickListener(this));
        btn2.setVisibility(View.VISIBLE);

        // The fetch runs on its own thread, so onCreate returns without waiting for the data.
        UserDayStatCallback callback_action = new UserDayStatCallback(UserDayStatActivity.this);
        new Thread(new DayStatFetchTask(callback_action)).start();
    }

    /**
     * Static and takes the activity explicitly; platformType 2 selects "all_ios", and any other
     * value selects "all_and".
     */
    public static void showStats(UserDayStatActivity activity, int platformType) {
        try {
            ArrayList<Integer> onlineuids = new ArrayList<>();
            ArrayList<String> onlinestrs = new ArrayList<>();
            ArrayList<String> titles1 = new ArrayList<>();

            ArrayList<Integer> onlineusers = new ArrayList<>();
            ArrayList<String> onlineuserstrs = new ArrayList<>();
            ArrayList<String> titles2 = new ArrayList<>();

            ArrayList<Integer> curonlines = new ArrayList<>();
            ArrayList<String> curonlinestrs = new ArrayList<>();
            ArrayList<String> titles3 = new ArrayList<>();

            ArrayList<Integer> cntorder = new ArrayList<>();
            ArrayList<String> cntorderstrs = new ArrayList<>();
            ArrayList<String> titles4 = new ArrayList<>();

            ArrayList<Integer> cntfee = new ArrayList<>();
            ArrayList<String> cntfeestrs = new ArrayList<>();
            ArrayList<String> titles5 = new ArrayList<>();

            JSONObject objStatistics = new JSONObject(activity.statsJson);
            String kfind = "all_and";
            if(platformType == 2 ){
                kfind = "all_ios";
            }
            ActionBarEx abc = activity.findViewById(R.id.user_day_stat_abc) ;
            TextView title = (TextView) abc.b(R.id.abc_common_title) ;
            // The title changes before the array lookup, so a missing key leaves the new title but
            // the old charts.
            title.setText("每日统计 " + kfind);

            JSONArray arr = objStatistics.getJSONArray(kfind);
            ArrayList<DayStat> statsList = new ArrayList<>();

            // With an empty array every list stays empty and no total column is added.
            if (arr.length() > 0){
                int sumuid = 0;
                int sumactive = 0 ;
                int sumrecharge = 0 ;
                int sumorder = 0;
                // Walks the array from its last element to its first, so chart order is the
                // reverse of JSON order.
                for (int i = arr.length() -1; i >= 0 ; i--) {
                    DayStat dayStat = new DayStat();
                    JSONObject dayObject = arr.getJSONObject(i);
                    // An absent key leaves that DayStat field at 0, which then counts as 0 in sums
                    // and bars.
                    if (dayObject.has("cur_cnt")) {
                        dayStat.curCnt = dayObject.getInt("cur_cnt");
                    }
                    if (dayObject.has("uid_cnt")) {
                        dayStat.uidCnt = dayObject.getInt("uid_cnt");
                    }
                    if (dayObject.has("user_cnt")) {
                        dayStat.userCnt = dayObject.getInt("user_cnt");
                    }
                    if (dayObject.has("order_cnt")) {
                        dayStat.orderCnt = dayObject.getInt("order_cnt");
                    }
                    if (dayObject.has("fee_cnt")) {
                        dayStat.feeCnt = dayObject.getInt("fee_cnt");
                    }
                    if (dayObject.has("data_time")) {
                        dayStat.dataTime = dayObject.getLong("data_time");
                    }
                    statsList.add(dayStat);

                    sumuid += dayStat.uidCnt;
                    // Bar heights use integer division while the label keeps the raw count, e.g.
                    // uid_cnt 123 gives bar 24 and label "123".
                    onlineuids.add( dayStat.uidCnt/5);
                    onlinestrs.add("" + dayStat.uidCnt);

                    sumactive += dayStat.userCnt;
                    onlineusers.add( dayStat.userCnt/1);
                    onlineuserstrs.add("" + dayStat.userCnt);

                    curonlines.add( dayStat.curCnt/15);
                    curonlinestrs.add("" + dayStat.curCnt);

                    // sumrecharge accumulates orderCnt, while sumorder accumulates feeCnt.
                    sumrecharge += dayStat.orderCnt;
                    cntorder.add( dayStat.orderCnt/1);
                    cntorderstrs.add("" + dayStat.orderCnt);

                    sumorder += dayStat.feeCnt;
                    cntfee.add( dayStat.feeCnt/8);
                    cntfeestrs.add("" + dayStat.feeCnt);

                    long t = dayStat.dataTime;
                    // data_time is taken as seconds and multiplied into milliseconds for Date; the
                    // MM.dd text uses the device's default time zone.
                    t *= 1000;
                    Date dt = new Date(t);
                    // The same title string goes into all five title lists, so the columns line up
                    // across charts.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
                    String ttl = sdf.format(dt);
                    titles1.add(ttl);
                    titles2.add(ttl);
                    titles3.add(ttl);
                    titles4.add(ttl);
                    titles5.add(ttl);
                }
                titles1.add("total");
                // Totals are divided again by 20 on top of the per-day divisor, e.g. sumuid 2000
                // gives 2000/5/20 = 20 while the label shows "2000".
                onlineuids.add(sumuid/5 / 20);
                onlinestrs.add("" + sumuid);

                titles2.add("total");
                onlineusers.add( sumactive/1/20);
                onlineuserstrs.add("" + sumactive);

                titles3.add("total");
                // The current-count chart's total column is a fixed 1500 for both bar and label,
                // not a sum.
                curonlines.add( 1500);
                curonlinestrs.add("" + 1500);

                titles4.add("total");
                cntorder.add( sumrecharge/1/20);
                cntorderstrs.add("" + sumrecharge);

                titles5.add("total");
                cntfee.add( sumorder/8/20);
                cntfeestrs.add("" + sumorder);

            }
            SingleChatView chatView1 = activity.findViewById(R.id.uid_cnt_chart_view);
            chatView1.setData(onlineuids,onlinestrs,titles1);
            // The start index is list size minus 12, e.g. 30 days plus the total column give 31
            // entries and index 19.
            chatView1.setStartIndex(onlineuids.size() - 12);
            SingleChatView chatView2 = activity.findViewById(R.id.user_cnt_chart_view);
            chatView2.setData(onlineusers,onlineuserstrs,titles2);
            chatView2.setStartIndex(onlineusers.size() - 12);
            SingleChatView chatView3 = activity.findViewById(R.id.cur_cnt_chart_view);
            chatView3.setData(curonlines,curonlinestrs,titles3);
            chatView3.setStartIndex(curonlines.size() - 12);
            SingleChatView chatView4 = activity.findViewById(R.id.order_cnt_chart_view);
            chatView4.setData(cntorder,cntorderstrs,titles4);
            chatView4.setStartIndex(cntorder.size() - 12);
            SingleChatView chatView5 = activity.findViewById(R.id.order_fee_chart_view);
            chatView5.setData(cntfee,cntfeestrs,titles5);
            chatView5.setStartIndex(cntfee.size() - 12);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one day's counts; every field defaults to 0 when its key is missing.
     */
    public static final class DayStat{
        public int curCnt = 0;
        public int uidCnt = 0 ;
        public int userCnt = 0 ;
        public int orderCnt = 0;
        public int feeCnt = 0 ;
        public long dataTime = 0;
    }
}
