/*
 * Opens a VIP redemption dialog from UpdateProActivity and runs a two-step server exchange. The
 * check button posts the entered code to a pre-check endpoint. The toast_ok button, which is made
 * visible when the check returns code 0, posts the code to the exchange endpoint. Both requests
 * build the same JSON body (uid, optional userName, vipCode), and each is limited to one send per
 * 15 seconds by its own timestamp on the activity: lastEventTime for the check and prevEventTime
 * for the exchange. Results come back through ReportApi.ResponseCallback instances, wrapped in
 * UpdateCallbackWrapper or UpdateProCallback2, which write the message into the dialog's result
 * TextView.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExchangeVipClickListener implements View.OnClickListener {
    public final UpdateProActivity activity;

    public ExchangeVipClickListener(UpdateProActivity updateProActivity) {
        this.activity = updateProActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A new dialog is built on every click, so each open gets fresh views and callbacks.
        final BaseDialog baseDialog = new BaseDialog(this.activity, R.layout.vip_exchange_dlg, 300, 200, true);
        // Each quit button gets its own listener bound to this dialog instance.
        baseDialog.bindButton(R.id.btn_dlg_quit, new QuitDialogListener(baseDialog));
        baseDialog.bindButton(R.id.toast_quit, new ToastQuitListener(baseDialog));
        // textView shows the server message for both steps, and editText supplies the code. Both
        // are final so the nested callbacks can capture them.
        final TextView textView = (TextView) baseDialog.findViewById(R.id.tv_exchange_val);
        final EditText editText = (EditText) baseDialog.findViewById(R.id.edit_vip_code);
        baseDialog.findViewById(R.id.tv_check_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // The code is read at press time, so any edits made between the check and the
                // exchange are what get sent.
                String obj = editText.getEditableText().toString();
                // An empty code is rejected before tracking and before the rate limit, so it does
                // not use up the 15-second window.
                if (obj.length() == 0) {
                    Toast.makeText(ExchangeVipClickListener.this.activity, "兑换码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Tracking happens before the rate-limit test, so throttled clicks are still
                // recorded with the raw code.
                ReportApi.trackEvent("exchange", "check, code: " + obj);
                ReportApi.ResponseCallback responseCallback = new ReportApi.ResponseCallback() {
                    @Override
                    public void onFailure(int i, String str) {
                        // A failure always overwrites the result text, even with a null or empty
                        // str. A toast appears only for a non-empty message.
                        textView.setText(str);
                        if (str != null && str.length() > 0) {
                            Toast.makeText(ExchangeVipClickListener.this.activity, str, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int i, String str) {
                        textView.setText(str);
                        // Code 0 means the check passed, and the confirm button becomes visible.
                        // Any other code leaves the button's visibility unchanged.
                        if (i == 0) {
                            baseDialog.findViewById(R.id.toast_ok).setVisibility(View.VISIBLE);
                        }
                        if (str != null && str.length() > 0) {
                            Toast.makeText(ExchangeVipClickListener.this.activity, str, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                int i = UpdateProActivity.defaultValue;
                // Throws NullPointerException here if the activity reference is null.
                Objects.requireNonNull(ExchangeVipClickListener.this.activity);
                // Time is in whole seconds. For example, if the last check was at 1000 and now is
                // 1010, the gap is 10, which is under 15, so the click is refused and
                // lastEventTime stays 1000.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                if (currentTimeMillis - ExchangeVipClickListener.this.activity.lastEventTime < 15) {
                    Toast.makeText(ExchangeVipClickListener.this.activity, "慢一点，手速太快了", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A JSONException from put is only logged, and the request is still sent with
                // whatever fields were added before it.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("uid", ExchangeVipClickListener.this.activity.userId);
                    String playInfoPref = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
                    // userName is included only when the stored last_user_name is non-empty.
                    if (playInfoPref.length() > 0) {
                        jSONObject.put("userName", playInfoPref);
                    }
                    jSONObject.put("vipCode", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The timestamp is set just before sending, after the local checks pass, whatever
                // the server later answers.
                ExchangeVipClickListener.this.activity.lastEventTime = currentTimeMillis;
                // The JSON string is the request body, and UpdateCallbackWrapper receives the
                // activity together with the response callback.
                RemoteRequest.sendDirect("http://203.0.113.10:10210/checkBeforeExchange", jSONObject.toString(), new UpdateCallbackWrapper(ExchangeVipClickListener.this.activity, responseCallback));
            }
        });
        // toast_ok acts as the confirm button: a press performs the real exchange, and a long
        // press does nothing.
        baseDialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
            @Override // app.recorder.BaseDialog.ButtonCallback
            public void onLongPress() {
            }

            @Override // app.recorder.BaseDialog.ButtonCallback
            public void onPress() {
                String obj = editText.getEditableText().toString();
                if (obj.length() == 0) {
                    Toast.makeText(ExchangeVipClickListener.this.activity, "兑换码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReportApi.trackEvent("exchange", "req, code: " + obj);
                ReportApi.ResponseCallback responseCallback = new ReportApi.ResponseCallback() {
                    @Override
                    public void onFailure(int i, String str) {
                        textView.setText(str);
                        if (str != null && str.length() > 0) {
                            Toast.makeText(ExchangeVipClickListener.this.activity, str, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int i, String str) {
                        textView.setText(str);
                        if (i == 0) {
                            // On code 0 the dialog is flagged dismissedByUser and an
                            // ActionPayResult broadcast is sent, the same action string that
                            // PayQueryRunnable sends after a successful payment.
                            baseDialog.dismissedByUser = true;
                            Intent intent = new Intent("ActionPayResult");
                            ExchangeVipClickListener.this.activity.sendBroadcast(intent);
                            Toast.makeText(ExchangeVipClickListener.this.activity.thisActivity, "兑换成功", Toast.LENGTH_SHORT).show();
                        } else if (str == null || str.length() <= 0) {
                        } else {
                            // A non-zero code with a non-empty message is toasted. With a null or
                            // empty message there is no toast, but the result text still receives
                            // str.
                            Toast.makeText(ExchangeVipClickListener.this.activity, str, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                int i = UpdateProActivity.defaultValue;
                Objects.requireNonNull(ExchangeVipClickListener.this.activity);
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                // This check uses prevEventTime, so the exchange has its own 15-second window, and
                // an exchange right after a check is not throttled by that check.
                if (currentTimeMillis - ExchangeVipClickListener.this.activity.prevEventTime < 15) {
                    Toast.makeText(ExchangeVipClickListener.this.activity, "慢一点，手速太快了", Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("uid", ExchangeVipClickListener.this.activity.userId);
                    String playInfoPref = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
                    if (playInfoPref.length() > 0) {
                        jSONObject.put("userName", playInfoPref);
                    }
                    jSONObject.put("vipCode", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ExchangeVipClickListener.this.activity.prevEventTime = currentTimeMillis;
                // The body matches the check request. It goes to the exchange endpoint, with the
                // reply handled through UpdateProCallback2.
                RemoteRequest.sendDirect("http://203.0.113.10:10210/exchangeReq", jSONObject.toString(), new UpdateProCallback2(ExchangeVipClickListener.this.activity, responseCallback));
            }
        });
        // The dialog is shown only after every button is wired, so no press can reach an unbound
        // handler.
        baseDialog.show();
    }
}
