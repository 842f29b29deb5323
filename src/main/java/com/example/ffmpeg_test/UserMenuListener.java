package com.example.ffmpeg_test;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import app.listeners.ChargeVipRequestTask;
import app.listeners.DeleteUidTask;
import app.listeners.MarkUserTask;
import app.listeners.UserListCallback;
import app.listeners.UserListCallbackAdapter;
import app.listeners.UserListResultCallback2;
import app.listeners.UserListVipCallback;
import app.recorder.BaseDialog;
import app.recorder.MenuPopup;
import app.player.ClipboardHelper;

/**
 * Handles the row popup menu for the user at position in activity.adapter, with actions keyed by
 * item tag: "vip", "mark" and "del".
 */
public final class UserMenuListener implements MenuPopup.MenuPopupListener {
    public final UserListActivity activity;
    public final MenuPopup menu;
    public final int position;

    @Override
    public final void onItemSelect(int pos) {
        // Selecting an item runs no action; the menu is simply dismissed.
        MenuAdapter.MenuItem i = menu.getItem(pos);
        Objects.equals(i != null ? i.tag : "", "vip");
        menu.dismiss();
    }

    @Override
    public final void onItemClick(int pos) {
        MenuAdapter.MenuItem i = menu.getItem(pos);
        String tag = "";
        if (i != null) {
            tag = i.tag;
        }
        if (Objects.equals(tag, "vip")) {
            final String uid = activity.adapter.getItem(position).sentence;
            String userName = activity.adapter.getItem(position).action;
            // The user name comes from the row's action, or else from "user_name" in the JSON held
            // in the row's title.
            if (userName == null || userName.length() == 0) {
                String info = activity.adapter.getItem(position).title;
                if (info != null && info.length() > 0) {
                    userName = ReportApi.parseJsonStringOrNull(info, "user_name");
                }
            }
            if (userName == null || userName.length() == 0) {
                Toast.makeText(activity.activity, "没有用户名!", Toast.LENGTH_SHORT).show();
            } else {
                final BaseDialog dialog = new BaseDialog(activity, R.layout.vip_charge_toast, 300, 200, true);
                // userName is reassigned above and so is not effectively final; these final copies
                // let the anonymous callback capture the values.
                final String boundUid = uid;
                final String boundName = userName;
                dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
                    @Override
                    public final void onPress() {
                        String month = ((EditText) dialog.findViewById(R.id.edit_vip_month)).getText().toString();
                        boolean validVal = false;
                        try {
                            // An empty or non-numeric entry throws here and ends in the "invalid
                            // input" toast. For example, -2 or 3651 parse but are rejected.
                            int value = Integer.parseInt(month);
                            // Accepted range is 0..3650, or -1.
                            if (!((value < 0 || value > 3650) && value != -1)) {
                                // The charge request runs on its own thread, and its result comes
                                // back through UserListVipCallback.
                                new Thread(new ChargeVipRequestTask(activity, boundUid, boundName, value,
                                        new UserListVipCallback(activity))).start();
                                // This flag is set only when the value is accepted.
                                dialog.dismissedByUser = true;
                                validVal = true;
                            }
                        } catch (Exception e) {
                            // Not a number: reported below as invalid input.
                        }
                        if (!validVal) {
                            Toast.makeText(activity.activity, "输入有误 " + month, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public final void onLongPress() {
                    }
                });
                dialog.bindButton(R.id.toast_quit, new ToastConfirmListener(dialog));
                ((TextView)dialog.findViewById(R.id.tv_vip_charge_username)).setText("userName: " + userName);
                dialog.show();
            }
        } else if (Objects.equals(tag, "mark")) {
            final String uid0 = activity.adapter.getItem(position).sentence;
            String userName = activity.adapter.getItem(position).action;
            // The uid is looked up in this order: the row's sentence, then "bind_uid", then "uid"
            // from the title JSON. The name falls back to JSON only when the sentence is empty.
            String bindedUid = uid0;
            if (bindedUid == null || bindedUid.length() == 0) {
                String info = activity.adapter.getItem(position).title;
                if (info != null && info.length() > 0) {
                    bindedUid = ReportApi.parseJsonStringOrNull(info, "bind_uid");
                    if (userName == null || userName.length() == 0) {
                        userName =  ReportApi.parseJsonStringOrNull(info, "user_name");
                    }

                }
                if (bindedUid == null || bindedUid.length() == 0) {
                    bindedUid = ReportApi.parseJsonStringOrNull(info, "uid");
                }
            }
            // This only shows a notice; the dialog below is still built with whatever uid was
            // found.
            if (bindedUid == null || bindedUid.length() == 0) {
                Toast.makeText(activity.activity, "没有uid", Toast.LENGTH_SHORT).show();
            }
            final BaseDialog dialog = new BaseDialog(activity, R.layout.user_mark_toast, 300, 200, true);
            // These final copies are captured by the submit and copy listeners.
            final String boundUid = bindedUid;
            final String boundName = userName;
            dialog.bindButton(R.id.tv_mark_req, new BaseDialog.ButtonCallback() {
                @Override
                public final void onPress() {
                    String note = ((EditText) dialog.findViewById(R.id.edit_user_mark)).getText().toString();
                    UserListCallbackAdapter rcb = new UserListCallbackAdapter(activity);
                    new Thread(new MarkUserTask(activity, boundUid, boundName, note, rcb)).start();
                    dialog.dismissedByUser = true;
                }

                @Override
                public final void onLongPress() {
                }
            });
            dialog.bindButton(R.id.toast_quit, new MarkToastConfirmListener(dialog));
            // Java string concatenation prints "null" for a missing uid or name.
            String s= "uid: " + bindedUid + "\nuserName: " + userName;
            ((TextView)dialog.findViewById(R.id.ToastContentSub)).setText(s);
            dialog.findViewById(R.id.tv_copy_username).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClipboardHelper.getInstance().copy(boundName);
                    Toast.makeText(activity, "copy username suc!", Toast.LENGTH_SHORT).show();
                }
            });
            dialog.findViewById(R.id.tv_copy_uid).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    ClipboardHelper.getInstance().copy(boundUid);
                    Toast.makeText(activity, "copy uid suc!", Toast.LENGTH_SHORT).show();
                }
            });
            final TextView exchangeVal = (TextView) dialog.findViewById(R.id.tv_exchange_val);
            final EditText editMark = (EditText)dialog.findViewById(R.id.edit_user_mark);
            // This one field supplies both the mark note and the exchange code read below.
            editMark.setText(":" + userName + ":");
            dialog.findViewById(R.id.tv_check_exchange).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    String vipCode = editMark.getEditableText().toString();
                    if (vipCode.length() == 0) {
                        Toast.makeText(activity, "兑换码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This local copy is what the response callback captures.
                    UserListActivity activity = UserMenuListener.this.activity;
                    ReportApi.ResponseCallback responseCallback = new ReportApi.ResponseCallback() {
                        @Override
                        public final void onFailure(int code, String msg) {
                            exchangeVal.setText(msg);
                            if (msg != null && msg.length() > 0) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public final void onSuccess(int code, String msg) {
                            exchangeVal.setText(msg);
                            // Only a result code of 0 makes the exchange button visible, and that
                            // button is bound to ExchangeRequestListener below.
                            if (code == 0) {
                                dialog.findViewById(R.id.tv_exchange_req).setVisibility(View.VISIBLE);
                            }
                            if (msg != null && msg.length() > 0) {
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    JSONObject object = new JSONObject();
                    try {
                        String lastUserName = PlayDataManager.getInstance().getString("last_user_name");
                        // The last user name is sent only when it is non-empty.
                        if (lastUserName.length() > 0) {
                            object.put("userName", lastUserName);
                        }
                        object.put("vipCode", vipCode);
                        // The "ios" platform field is added only while sortPending is true.
                        if (activity.sortPending) {
                            object.put("platform", "ios");
                        }
                    } catch (JSONException e) {
                        // If put fails, the error is logged and the request is still sent with
                        // whatever fields were added.
                        e.printStackTrace();
                    }
                    RemoteRequest.sendDirect("http://203.0.113.10:10210/checkBeforeExchange", object.toString(),
                            new UserListResultCallback2(activity, responseCallback));
                }
            });
            dialog.bindButton(R.id.tv_exchange_req, new ExchangeRequestListener(this, editMark, exchangeVal, dialog));
            dialog.show();
        } else if (Objects.equals(tag, "del")) {
            String uid = activity.adapter.getItem(position).sentence;
            // Only uids containing "_N" can be deleted; a null uid is refused as well.
            if (uid == null || !uid.contains("_N")) {
                Toast.makeText(activity.activity, "不能删除该uid", Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new DeleteUidTask(uid, new UserListCallback(activity))).start();
            }
        }

        // The menu is dismissed after every click, including unknown tags and rejected input.
        menu.dismiss();
    }

    /**
     * position indexes activity.adapter and is read again on each click.
     */
    public UserMenuListener(UserListActivity activity, MenuPopup menu, int position) {
        this.activity = activity;
        this.menu = menu;
        this.position = position;
    }
}
