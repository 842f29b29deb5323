/*
 * Handles the confirm button of an exchange-code dialog: it checks the typed code, builds a JSON
 * request body and sends it through RemoteRequest.sendDirect. The reply goes to an
 * ExchangeResultCallback wrapped in an ExchangeTask. That callback holds this listener, which is
 * how it reaches the result text view, the dialog and the owner's activity.
 */
package com.example.ffmpeg_test;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;

import app.listeners.ExchangeTask;
import app.recorder.BaseDialog;

public final class ExchangeRequestListener implements BaseDialog.ButtonCallback {
    public final UserMenuListener owner;
    public final EditText input;
    public final TextView result;
    public final BaseDialog dialog;

    @Override
    public final void onPress() {
        String vipCode = input.getEditableText().toString();
        // An empty code shows a toast and returns before any request is built.
        if (vipCode.length() == 0) {
            Toast.makeText(owner.activity, "兑换码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        UserListActivity activity = owner.activity;
        ExchangeResultCallback callback = new ExchangeResultCallback(this);
        JSONObject object = new JSONObject();
        try {
            String lastUserName = PlayDataManager.getInstance().getString("last_user_name");
            // The user name is added only when a non-empty last user name is stored.
            if (lastUserName.length() > 0) {
                object.put("userName", lastUserName);
            }
            object.put("vipCode", vipCode);
            // When the activity's sortPending flag is set, the body also carries platform "ios".
            if (activity.sortPending) {
                object.put("platform", "ios");
            }
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whichever fields
            // were put before it.
            e.printStackTrace();
        }
        RemoteRequest.sendDirect("http://203.0.113.10:10210/exchangeReq", object.toString(), new ExchangeTask(activity, callback));
    }

    @Override
    public final void onLongPress() {
    }

    public ExchangeRequestListener(UserMenuListener owner, EditText input, TextView result, BaseDialog dialog) {
        this.owner = owner;
        this.input = input;
        this.result = result;
        this.dialog = dialog;
    }
}
