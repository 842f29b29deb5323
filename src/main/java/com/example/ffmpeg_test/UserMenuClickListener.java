/*
 * Builds and shows a drop-down menu of user-list actions each time the anchor view is clicked,
 * then routes the chosen item by its tag. Some actions rebuild the activity's adapter on the spot
 * from its cached users list, such as the vip filter and today's new users. Others start a
 * background thread whose task gets a callback built from the activity, and the daily and monthly
 * statistics entries open separate activities. The activity's sortPending flag is shared state:
 * the ios action sets it, and while it is set, later menus leave out the ios entry.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;

import java.util.ArrayList;
import java.util.Objects;

import app.listeners.UserListRetryCallback;
import app.listeners.UtilRequestTask;
import app.listeners.DeleteJunkUserCallback;
import app.listeners.UserListLoadCallback;
import app.listeners.DeleteJunkUserTask;
import app.listeners.FetchUserListTask;
import app.listeners.JunkUserStatCallback;
import app.listeners.JunkUserStatTask;
import app.listeners.UserListResultCallback;
import app.listeners.StatisticUploadTask;
import app.listeners.UserListUploadCallback;
import app.listeners.FeedbackUploadTask;
import app.listeners.UserListCallback4;
import app.listeners.PayOrderTask;
import app.recorder.MenuPopup;

public final class UserMenuClickListener implements View.OnClickListener {
    /**
     * The user-list screen whose adapter, users cache, sortPending flag and views the menu actions
     * read or change.
     */
    public final UserListActivity activity;

    @Override
    public void onClick(View v) {
            // A fresh popup and item list are built on each click, so the ios entry reflects
            // sortPending at that moment.
            final MenuPopup menu = new MenuPopup(this.activity, null);
            ArrayList menuItems = new ArrayList();
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("查找", "search", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("按在线时长排序", "sort", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("只显示vip用户", "vip", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("统计信息", "sta", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("用户反馈", "feedback", 0));
            // The ios entry is offered only until the ios action has run and set sortPending.
            if (!this.activity.sortPending) {
                ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("显示ios用户", "ios", 0));
            }

            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("重新显示用户", "show_user", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("今日订单", "order", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("今日新用户", "today_newer", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("今日全部用户", "today_all", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("每日统计", "day_stat", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("每月统计", "month_stat", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("统计垃圾用户", "junk_stat", 0));
            ((java.util.Collection)menuItems).add(new MenuAdapter.MenuItem("清理垃圾用户", "junk_del", 0));
            menu.listener = new MenuPopup.OnMenuItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // When getItem returns null, op becomes an empty string that matches no
                    // branch, so the tap only dismisses the menu.
                    MenuAdapter.MenuItem selected = menu.getItem(position);
                    String op = selected != null?selected.tag:"";
                    if (op == "search") {
                        View panel = UserMenuClickListener.this.activity.findViewById(R.id.panel_search);
                        panel.setVisibility(View.VISIBLE);
                    } else if (op == "sort") {
                        UserListActivity.refreshUsers(UserMenuClickListener.this.activity, true);
                    } else if (op == "vip") {
                        UserListActivity isActivity2 = UserMenuClickListener.this.activity;
                        isActivity2.adapter.clearItems();
                        // Filters the cached users rather than fetching: only entries with a count
                        // of 30 or more are kept, so counts 10, 30 and 45 give two rows and a
                        // toast of 2.
                        if (isActivity2.users.size() > 0) {
                            ArrayList cachedUsers = new ArrayList();

                            for(int i = 0; i < isActivity2.users.size(); ++i) {
                                if (((UserListAdapter.ListItem)isActivity2.users.get(i)).count >= 30) {
                                    cachedUsers.add((UserListAdapter.ListItem)isActivity2.users.get(i));
                                }
                            }
                            // Sorting runs after filtering, so only the kept entries are ordered;
                            // notifyDataSetChanged follows all the adds, so the list redraws once.
                            cachedUsers.sort(new TimeDescComparator());
                            for(int i = 0; i < cachedUsers.size(); ++i) {
                                isActivity2.adapter.addItem((UserListAdapter.ListItem)cachedUsers.get(i));
                            }
                            isActivity2.adapter.notifyDataSetChanged();
                            String tip = "共有数据: " + cachedUsers.size();
                            Toast.makeText(isActivity2.activity, tip, Toast.LENGTH_SHORT).show();
                        } else {
                            // With an empty cache the adapter stays cleared and only the no-data
                            // toast appears.
                            Toast.makeText(isActivity2.activity, "没有数据", Toast.LENGTH_SHORT).show();
                        }

                    } else if (op == "ios") {
                        // Rows are cleared at once, and the request is started on its own thread
                        // with a callback that holds the activity and the ios tag.
                        UserMenuClickListener.this.activity.adapter.clearItems();
                        UserListRetryCallback iosCallback = new UserListRetryCallback(UserMenuClickListener.this.activity, "ios");
                        new Thread(new UtilRequestTask("ios", iosCallback)).start();
                        // This is set right after the thread starts, so the ios entry disappears
                        // from the next menu even if the request has not finished.
                        UserMenuClickListener.this.activity.sortPending = true;
                    } else if (op == "del_") {
                        // This tag has no action.
                    } else if (op == "sta") {
                        // Same pattern as the ios action, also used by feedback and order: clear
                        // the rows, then start the task on a new thread with a callback bound to
                        // the activity.
                        UserListActivity isActivity = UserMenuClickListener.this.activity;
                        isActivity.adapter.clearItems();
                        UserListResultCallback withoutShippingStatistic = new UserListResultCallback(isActivity);
                        (new Thread(new StatisticUploadTask(withoutShippingStatistic))).start();
                    } else if (op == "feedback") {
                        UserListActivity feedbackActivity = UserMenuClickListener.this.activity;
                        feedbackActivity.adapter.clearItems();
                        UserListUploadCallback listUploadCallback = new UserListUploadCallback(feedbackActivity);
                        (new Thread(new FeedbackUploadTask(listUploadCallback))).start();
                    } else if (op == "show_user") {
                        Objects.requireNonNull(UserMenuClickListener.this.activity);
                        UserListActivity p1 = UserMenuClickListener.this.activity;
                        // Reloads through refreshUsers with false, then scrolls the list back to
                        // its first row.
                        UserListActivity.refreshUsers(p1, false);
                        RecyclerView rv = UserMenuClickListener.this.activity.findViewById(R.id.rv_user_list);
                        rv.scrollToPosition(0);
                    } else if (op == "order") {
                        UserListActivity order = UserMenuClickListener.this.activity;
                        order.adapter.clearItems();
                        UserListCallback4 payOrder = new UserListCallback4(order);
                        (new Thread(new PayOrderTask(payOrder))).start();
                    } else if (Objects.equals(op, "today_newer")) {
                        UserListActivity todayActivity = UserMenuClickListener.this.activity;
                        todayActivity.adapter.clearItems();
                        // Like vip, this filters the cached users instead of fetching them.
                        if (todayActivity.users.size() > 0) {
                            long todayFirstTime = FileUtils.getTodayStartTime();

                            ArrayList todayUsers = new ArrayList();
                            for (int i = 0; i < todayActivity.users.size(); i++) {
                                UserListAdapter.ListItem item = todayActivity.users.get(i);
                                // Only users strictly later than the start of today are kept: a
                                // user whose endTime equals that start exactly is left out.
                                if (item.endTime > todayFirstTime) {
                                    todayUsers.add(item);
                                }
                            }
                            // Newest end time first, through EndTimeDescComparator.
                            todayUsers.sort(new EndTimeDescComparator());

                            for(int i = 0; i < todayUsers.size(); ++i) {
                                todayActivity.adapter.addItem((UserListAdapter.ListItem)todayUsers.get(i));
                            }
                            todayActivity.adapter.notifyDataSetChanged();
                            String give = "今日共有数据: " + todayUsers.size();
                            Toast.makeText(todayActivity.activity, give, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(todayActivity.activity, "今日没有数据", Toast.LENGTH_SHORT).show();
                        }
                    } else if (Objects.equals(op, "today_all")) {
                        // Unlike the other fetching actions, today_all does not clear the adapter
                        // before starting its thread.
                        UserListActivity isActivity3 = UserMenuClickListener.this.activity;
                        Objects.requireNonNull(isActivity3);
                        UserListLoadCallback userCallback = new UserListLoadCallback(isActivity3);
                        Thread isThread = new Thread(new FetchUserListTask(userCallback));
                        isThread.start();
                    } else {
                        // Remaining tags end up here, and month_stat is handled in the else of the
                        // negated test below. An unknown tag, including the empty one, fails every
                        // test and does nothing.
                        Intent intent;
                        if (Objects.equals(op, "day_stat")) {
                            Objects.requireNonNull(UserMenuClickListener.this.activity);
                            intent = new Intent();
                            // The intent uses the activity's activity field as its context and is
                            // started from the list activity itself.
                            intent.setClass(UserMenuClickListener.this.activity.activity, UserDayStatActivity.class);
                            UserMenuClickListener.this.activity.startActivity(intent);
                        } else if (!Objects.equals(op, "month_stat")) {
                            if (Objects.equals(op, "junk_stat")) {
                                UserListActivity isActivity = UserMenuClickListener.this.activity;
                                int mode = UserListActivity.defaultMode;
                                Objects.requireNonNull(isActivity);
                                JunkUserStatCallback junkCallback = new JunkUserStatCallback(isActivity);
                                (new Thread(new JunkUserStatTask(junkCallback))).start();
                            } else if (Objects.equals(op, "junk_del")) {
                                UserListActivity isActivity = UserMenuClickListener.this.activity;
                                int mode = UserListActivity.defaultMode;
                                Objects.requireNonNull(isActivity);
                                DeleteJunkUserCallback junkCallback = new DeleteJunkUserCallback(isActivity);
                                (new Thread(new DeleteJunkUserTask(junkCallback))).start();
                            }
                        } else {
                            Objects.requireNonNull(UserMenuClickListener.this.activity);
                            intent = new Intent();
                            intent.setClass(UserMenuClickListener.this.activity.activity, UserMonthStatActivity.class);
                            UserMenuClickListener.this.activity.startActivity(intent);
                        }
                    }

                    menu.dismiss();
                }

                // Selecting without clicking only closes the popup and runs no action.
                @Override
                public void onItemSelect(int position) {
                    menu.dismiss();
                }
            };
            menu.setItems(menuItems);
            // Height grows by 40 per entry: 14 entries with ios give 560, 13 without it give 520,
            // while the width stays at 160.
            menu.setSize(160.0F, (float)(menuItems.size()* 40));
            // The popup is anchored to the clicked view.
            menu.showAsDropDown(v);
    }

    public UserMenuClickListener(UserListActivity activity) {
        this.activity = activity;
    }
}
