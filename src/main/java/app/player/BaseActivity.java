/*
 * Base activity that fills a shared title bar and finishes itself when a "FileListAction"
 * broadcast arrives. onCreate registers a FileListReceiver bound to this activity, and onDestroy
 * unregisters it. Subclasses set one of the title fields and one of the bar id fields, then call
 * setupTitleBar or either of its two aliases.
 */
package app.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.R;

import app.base.AppBaseActivity;

import per.goweii.actionbarex.ActionBarEx;

public class BaseActivity extends AppBaseActivity {

    public String title;
    public int titleBarId;
    public String titleText;
    public String actionBarTitle;
    public int actionBarId;

    public Context context = this;
    public BaseActivity thisActivity = this;
    public BaseActivity holder = this;
    public Context p = this;

    public final void setupActionBar(){
        setupTitleBar();
    }

    public final void initActionBar(){
        setupTitleBar();
    }

    public final void setupTitleBar(){
        // titleBarId is used when it is nonzero, otherwise actionBarId, so one of the two must
        // name the bar in the current layout before this runs.
        ActionBarEx actionBarEx = this.findViewById(titleBarId != 0 ? titleBarId : actionBarId);
        TextView tvTitle = (TextView) actionBarEx.b(R.id.abc_common_title);
        // The first non-null of title, titleText and actionBarTitle wins. For example, title null
        // and titleText "A" shows "A".
        tvTitle.setText(title != null ? title : titleText != null ? titleText : actionBarTitle);

        // The more-menu button is looked up in the whole activity layout, not just the bar, and is
        // hidden only when the layout has one.
        View view = this.findViewById(R.id.btn_menu_more);
        if (view != null) view.setVisibility(View.GONE);

        actionBarEx.b(R.id.btn_menu_quit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("FileListAction");
        receiver = new FileListReceiver(this);
        // Any broadcast carrying the action "FileListAction" reaches FileListReceiver.onReceive
        // and finishes this screen. The matching unregister is in onDestroy.
        registerReceiver(receiver, inFilter);
    }

    public static final class FileListReceiver extends BroadcastReceiver {

        public Activity activity;

        public FileListReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("FileListAction")) {
                activity.finish();
            }
        }
    }

    public FileListReceiver receiver;
    public BaseActivity self;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is assigned only in onCreate. The null check covers a destroy that happens
        // before registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

}
