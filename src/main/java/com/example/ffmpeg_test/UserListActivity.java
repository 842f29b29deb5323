/*
 * Shows a list of users parsed from a JSON array in a RecyclerView. onCreate wires the adapter,
 * the action bar buttons and the search button, then starts a background thread that runs a
 * UtilRequestTask with a UserListRetryCallback bound to this activity. parseUsers turns each JSON
 * object into a UserListAdapter.ListItem and appends it to the shared users list. refreshUsers
 * then rebuilds the adapter from that list, sorting it first if asked. Both static methods take
 * the activity as a parameter, and refreshUsers relies on the adapter and activity fields that
 * onCreate sets.
 */
package com.example.ffmpeg_test;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.CloseClickListener;
import app.listeners.SearchClickListener;
import app.listeners.UserListRetryCallback;
import app.listeners.UtilRequestTask;

import app.base.AppBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.actionbarex.ActionBarEx;

public class UserListActivity extends AppBaseActivity implements UserListAdapter.OnItemClickListener {

    public static final int defaultMode = 0;
    public boolean sortPending = false;
    /**
     * Holds a reference to this same instance, assigned in onCreate; refreshUsers uses it as the
     * Toast context.
     */
    public UserListActivity activity ;
    public UserListAdapter adapter;
    /**
     * parseUsers fills this list. refreshUsers copies it into the adapter, and because sorting
     * reorders this list in place, the sorted order also holds for later refreshes.
     */
    public ArrayList<UserListAdapter.ListItem> users = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_user_list);
        ThemeHelper.applyLightStatusBar(this);
        activity  = this ;
        RecyclerView recyclerView = findViewById(R.id.rv_user_list);
        this.adapter = new UserListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(this.adapter);
        // Registering this activity as the adapter's listener sends item clicks to this activity
        // as its UserListAdapter.OnItemClickListener.
        this.adapter.listener = this;

        ActionBarEx actionBarEx = findViewById(R.id.user_list_abc);

        TextView textView = (TextView) actionBarEx.b(R.id.abc_common_title);
        // Title text meaning "User list".
        textView.setText("用户列表");

        View btn1 = actionBarEx.b(R.id.btn_menu_quit);
        btn1.setOnClickListener(new CloseClickListener(this));

        View btn = actionBarEx.b(R.id.btn_menu_more);
        btn.setOnClickListener(new UserMenuClickListener(this));

        View searchGoBtn = findViewById(R.id.btn_search);
        EditText editUid = findViewById(R.id.edit_uid);
        // The search handler is built with both the activity and the uid input field.
        searchGoBtn.setOnClickListener(new SearchClickListener(this, editUid));

        // The request runs on a plain background Thread, so onCreate returns without waiting for
        // it; the callback keeps a reference to this activity.
        UserListRetryCallback callback_action = new UserListRetryCallback(this, "");
        UtilRequestTask taskRetry = new UtilRequestTask("", callback_action);
        new Thread(taskRetry).start();
    }

    /**
     * Clears the adapter, sorts activity.users in place with FieldAscComparator when sort is true,
     * adds each item in list order and calls notifyDataSetChanged once. With an empty list the
     * adapter stays cleared and a short "没有数据" (no data) toast is shown instead. Because it
     * changes the adapter and shows a Toast, it has to run on the main thread.
     */
    public static void refreshUsers(UserListActivity activity, boolean sort){
        activity.adapter.clearItems();
        if (activity.users.size() > 0) {
            if (sort) {
                activity.users.sort(new FieldAscComparator());
            }
            for (int i = 0; i < activity.users.size(); i++) {
                activity.adapter.addItem(activity.users.get(i));
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity.activity, "没有数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses users_json as an array of user objects, appends one ListItem per object to
     * activity.users and returns the array length. Every field is optional; each field that is
     * present adds a "name: value" line to the item's title text. A JSONException stops parsing
     * and the method returns 0, but items appended before the failure stay in activity.users. The
     * adapter is not touched, so refreshUsers must be called to show the new items.
     */
    public static int parseUsers(UserListActivity activity, String users_json) {
        int total_records = 0;
        try {
            // 将 JSON 字符串解析为 JSONArray
            JSONArray userArray = new JSONArray(users_json);
            
            // 遍历 JSONArray，解析每个用户对象
            for (int i = 0; i < userArray.length(); i++) {
                UserListAdapter.ListItem user = new UserListAdapter.ListItem();
                JSONObject userObject = userArray.getJSONObject(i);

                String userContent = "";
                String uid = "", userName = "";
                
                if (userObject.has("uid")) {
                    uid = userObject.getString("uid");
                    userContent += "uid: " + uid + "\n";
                }
                if (userObject.has("mark")) {
                    userContent += "mark: " + userObject.getString("mark") + "\n";
                }
                if (userObject.has("userName")) {
                    userName = userObject.getString("userName");
                    userContent += "userName: " + userName + "\n";
                }
                if (userObject.has("lastTickTime")) {
                    // Timestamps are in seconds and are multiplied by 1000 for Date, e.g.
                    // 1700000000 becomes 1700000000000 ms; SimpleDateFormat formats them in the
                    // device's default time zone.
                    Long lastTickTime = Long.parseLong(""+userObject.getString("lastTickTime"));
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(lastTickTime * 1000);
                    userContent += "lastTickTime: " + formatter.format(date) + "\n";
                }
                
                // cntday becomes the item's status. It is -1 once the expiry has passed, 0 when at
                // most one day remains, and otherwise the whole days left. For example, an expiry
                // 200000 s ahead of now gives 200000 / 86400 = 2.
                int cntday = 0;
                if (userObject.has("expireTime")) {
                    Long expireTime = userObject.getLong("expireTime");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(expireTime * 1000);
                    userContent += "expireTime: " + formatter.format(date) + "\n";
                    Long cursecond = System.currentTimeMillis() / 1000;
                    Long cntsec =  expireTime - cursecond;
                    // 是否已失效
                    if( cntsec < 0L){
                        cntday = -1;
                    }
                    else if(cntsec > 24L * 3600L ){
                        cntday = (int)(cntsec / (24L * 3600L)) ;
                    }
                    // The item's startTime field receives the raw expiry value in seconds.
                    user.startTime = expireTime;
                }
                if (userObject.has("lastLoginTime")) {
                    // These values are read with getInt and widened to long before the
                    // multiplication by 1000, so a value like 1700000000 gives the correct
                    // milliseconds instead of overflowing int.
                    int lastLoginTime = userObject.getInt("lastLoginTime");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Long ms = Long.parseLong(""+lastLoginTime);
                    Date date = new Date(ms* 1000);
                    userContent += "lastLoginTime: " + formatter.format(date) + "\n";
                }
                if (userObject.has("lastOffTime")) {
                    int lastOffTime = userObject.getInt("lastOffTime");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Long ms = Long.parseLong(""+lastOffTime);
                    Date date = new Date(ms* 1000);
                    userContent += "lastOffTime: " + formatter.format(date) + "\n";
                }
                if (userObject.has("accTime")) {
                    Long accTime = userObject.getLong("accTime");
                    userContent += "accTime: " + FileUtils.formatTime(accTime*1000L,0) + "\n";
                    // rank receives accTime narrowed from long to int.
                    user.rank = (int)(long)accTime;
                }
                if (userObject.has("firstTime")) {
                    String firstTime = userObject.getString("firstTime");
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Long ms = Long.parseLong(""+firstTime);
                    Date date = new Date(ms* 1000);
                    userContent += "firstTime: " + formatter.format(date) + "\n";
                    // endTime receives the firstTime value in seconds.
                    user.endTime = Long.parseLong(firstTime);
                }
                if (userObject.has("frontState")) {
                    userContent += "frontState: " + userObject.getInt("frontState") + "\n";
                }
                if (userObject.has("versionName")) {
                    // versionName and resumeDayCnt end with four spaces rather than a newline, so
                    // the field after them shares the line, e.g. "versionName: x    BRAND: y".
                    userContent += "versionName: " + userObject.getString("versionName") + "    ";
                }
                if (userObject.has("BRAND")) {
                    userContent += "BRAND: " + userObject.getString("BRAND") + "\n";
                }
                if (userObject.has("apiVersion")) {
                    userContent += "apiVersion: " + userObject.getString("apiVersion") + "\n";
                }
                if (userObject.has("resumeDayCnt")) {
                    userContent += "resumeDayCnt: " + userObject.getString("resumeDayCnt") + "    ";
                }
                if (userObject.has("resumeTotalCnt")) {
                    userContent += "resumeTotalCnt: " + userObject.getString("resumeTotalCnt") + "\n";
                }
                if (userObject.has("vip")) {
                    String vip = userObject.getString("vip");
                    userContent += "vip: " + vip + "\n";
                    // count receives the vip value parsed as an integer.
                    user.count = Integer.parseInt(vip);
                }
                user.title = userContent;
                // When uid or userName is absent or empty, sentence and action keep whatever value
                // ListItem starts with.
                if( uid !=null && uid.length() > 0 ) {
                    user.sentence = uid;
                }
                if( userName !=null && userName.length() > 0 ) {
                    user.action = userName;
                }
                user.status = cntday ;
                {
                    activity.users.add(user);
                }
            }
            // Set only after every object has been parsed, so any failure leaves the return value
            // at 0.
            total_records = userArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return total_records;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

    }
}
