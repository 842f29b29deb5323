package com.example.ffmpeg_test;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SingleChatView;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.DayStatFinishClick;
import app.listeners.DayTimeStatChatListener;
import app.listeners.DayTimeStatClickListener;
import app.listeners.DayTimeStatDateListener;
import app.listeners.DayTimeStatSeekBarListener;

import app.player.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import per.goweii.actionbarex.ActionBarEx;

public class DayTimeStatActivity extends BaseActivity {
    // days shown in the chart before dragging it further back
    public static int dayCount = 30;
    // the selected day's play time against the goal
    public ProgressBar seekBar;
    // seconds played on the selected day
    public int goalSeconds = 0;
    public PlayDataManager prefs;
    // days added to the chart by dragging past its first column
    public int dayOffset = 0;
    // start of the selected day (as PlayDataManager.dayTime keys it)
    public int selectedDay;
    public TextView statText;
    public DatePicker datePicker;
    public SingleChatView chatView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_day_time_stat);
        ThemeHelper.applyLightStatusBar(this);

        ActionBarEx abc = findViewById(R.id.day_time_stat_abc);
        TextView title = (TextView) abc.b(R.id.abc_common_title);
        title.setText("每日学习时长");
        abc.b(R.id.btn_menu_quit).setOnClickListener(new DayStatFinishClick(this));

        prefs = PlayDataManager.getInstance();
        seekBar = findViewById(R.id.day_time_progress);
        statText = findViewById(R.id.day_time_stat_text);

        int goal = prefs.getIntPref("last_day_goal_time", 30);
        TextView goalText = findViewById(R.id.day_goal_text);
        goalText.setText("设置每日学习目标时长: " + goal + " (分钟)");
        SeekBar goalBar = findViewById(R.id.day_goal_seek_bar);
        goalBar.setMax(300);
        goalBar.setProgress(goal);
        goalBar.setOnSeekBarChangeListener(new DayTimeStatSeekBarListener(this, goalText));

        findViewById(R.id.day_time_date).setOnClickListener(new DayTimeStatClickListener(this));
        Calendar calendar = Calendar.getInstance();
        datePicker = findViewById(R.id.day_time_date_picker);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DayTimeStatDateListener(this));

        chatView = findViewById(R.id.day_time_chart_view);
        chatView.setTouchEvent(new DayTimeStatChatListener(this));

        setSelectedDate((int) (System.currentTimeMillis() / 1000));
        refreshChart();
    }

    // start of the day holding this time, the way PlayDataManager.recordPlayTime keys dayTime
    public static int dayStart(int time) {
        return time - ((time + 28800) % (3600 * 24));
    }

    public static String formatDay(int day, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(new Date(day * 1000L));
    }

    public final void handleClick() {
        datePicker.setVisibility(datePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public final void setSelectedDate(int time) {
        selectedDay = dayStart(time);
        refreshStat();
    }

    public final void refreshStat() {
        PlayDataManager.PlayTimeStat stat = prefs.dayTime.get(selectedDay);
        goalSeconds = stat == null ? 0 : stat.today;
        int goal = prefs.getIntPref("last_day_goal_time", 30);
        seekBar.setMax(goal * 60);
        seekBar.setProgress(goalSeconds);

        TextView dateText = findViewById(R.id.day_time_date);
        dateText.setText(formatDay(selectedDay, "yyyy-MM-dd"));
        statText.setText("学习时长: " + FileUtils.formatTime(goalSeconds * 1000L, 0) + " / 目标: " + goal + " 分钟");

        chatView.setGoal(goal);
        chatView.invalidate();
    }

    public final void refreshChart() {
        ArrayList<Integer> minutes = new ArrayList<>();
        ArrayList<String> minuteStrs = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        int today = dayStart((int) (System.currentTimeMillis() / 1000));
        int days = dayCount + dayOffset;
        for (int i = days - 1; i >= 0; i--) {
            int day = today - i * 3600 * 24;
            PlayDataManager.PlayTimeStat stat = prefs.dayTime.get(day);
            int seconds = stat == null ? 0 : stat.today;
            minutes.add(seconds / 60);
            minuteStrs.add("" + seconds / 60);
            titles.add(formatDay(day, "MM.dd"));
        }
        chatView.setData(minutes, minuteStrs, titles);
        // first show the latest days (as many columns as the screen's width holds, today's last); after a drag back keep the columns that were in view
        chatView.setStartIndex(dayOffset == 0 ? minutes.size() - getResources().getDisplayMetrics().widthPixels / (chatView.columnWidth + chatView.barWidth) : 3);
    }
}
