/*
 * Sets up the feedback screen by applying the theme and layout, configuring the inherited action
 * bar, then attaching separate click and long-click listeners to each of three contact buttons.
 * The content and contact fields are prefilled with values saved in PlayDataManager. Both fields
 * go to the submit listener, and the rate, share and help buttons get their own listeners.
 */
package com.example.ffmpeg_test;

import android.os.Bundle;
import android.widget.EditText;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import app.listeners.CopyQqGroupClickListener;
import app.listeners.FeedbackCopyQqLongClickListener;
import app.listeners.CopyWechatListener;
import app.listeners.FeedbackSubmitListener;
import app.listeners.QqCopyClickListener;
import app.listeners.QqGroupCopyLongClickListener;
import app.listeners.RateAppClickListener;
import app.listeners.ShareAppClickListener;
import app.listeners.WechatCopyClickListener;

import app.player.BaseActivity;

public class FeedbackActivity extends BaseActivity {
    public String qqNumber = "100000001";
    public String qqGroupNumber = "100000002";
    public String wechatId = "example_wx";
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme helper runs before setContentView, so anything it sets on the activity theme
        // is already in place when the layout is inflated.
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_feedback);
        ThemeHelper.applyLightStatusBar(this);
        // Both inherited fields are set before initActionBar is called.
        this.actionBarId = R.id.feedback_abc;
        this.actionBarTitle = "意见和反馈";
        this.initActionBar();
        // Each contact button is looked up twice, once per listener; findViewById returns the same
        // view both times.
        findViewById(R.id.btn_qq).setOnClickListener(new QqCopyClickListener(this));
        findViewById(R.id.btn_qq).setOnLongClickListener(new FeedbackCopyQqLongClickListener(this));
        findViewById(R.id.btn_qq_group).setOnClickListener(new CopyQqGroupClickListener(this));
        findViewById(R.id.btn_qq_group).setOnLongClickListener(new QqGroupCopyLongClickListener(this));
        findViewById(R.id.btn_wx).setOnClickListener(new WechatCopyClickListener(this));
        findViewById(R.id.btn_wx).setOnLongClickListener(new CopyWechatListener(this));
        EditText contentEdit = (EditText) this.findViewById(R.id.edit_feedback_content);
        EditText contactEdit = (EditText) this.findViewById(R.id.edit_feedback_contact);
        String lastContent = PlayDataManager.getInstance().getNetworkInfo("last_feedback_content");
        String lastContact = PlayDataManager.getInstance().getNetworkInfo("last_feedback_contact");
        // A null or empty saved value leaves the field as the layout defines it.
        if(lastContent != null && lastContent.length() > 0) {
            contentEdit.setText(lastContent);
        }

        if(lastContact != null && lastContact.length() > 0) {
            contactEdit.setText(lastContact);
        }

        // The listener receives the EditText views themselves, so it reads whatever text is
        // present when the button is tapped, not the prefilled values.
        this.findViewById(R.id.btn_feedback_commit).setOnClickListener(new FeedbackSubmitListener(this, contentEdit, contactEdit));

        this.findViewById(R.id.btn_feedback_market).setOnClickListener(new RateAppClickListener(this));

        this.findViewById(R.id.btn_feedback_share).setOnClickListener(new ShareAppClickListener(this));
        this.findViewById(R.id.btn_feedback_help).setOnClickListener(new ShareMenuClickListener(this));
    }
}
