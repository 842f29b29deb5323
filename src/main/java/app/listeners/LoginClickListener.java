/*
 * Validates the login form, then posts uid, email and password as JSON to the /login command
 * through RemoteRequest and handles the reply. Checks run in order (empty fields, length,
 * pattern), and the first failure shows a toast and stops. A zero reply code stores the expiry
 * time and user name, broadcasts LoginRegisterRet and closes LoginActivity. Other codes and
 * transport failures are reported through runnables posted to the UI thread.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.LoginActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity activity = this.activity;
        int id = R.id.login_email;
        TextView emailLabel = (TextView) activity.findViewById(id);
        String email = emailLabel.getText().toString();

        activity = this.activity;
        id = R.id.login_password;
        TextView passwordLabel = (TextView) activity.findViewById(id);
        String password = passwordLabel.getText().toString();

        // TextView.length() is the length of its current text, so an empty field in either view
        // stops here. The password gets no other check.
        if (emailLabel.length() == 0 || passwordLabel.length() == 0) {
            Toast.makeText(this.activity, "邮箱或密码为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Emails of 30 or more characters are rejected, so at most 29 characters pass.
        if (email.length() >= 30) {
            Toast.makeText(this.activity, "邮箱过长", Toast.LENGTH_SHORT).show();
            return;
        }

        String emailReg = "^\\w(?:[-.][A-Za-z0-9])*(?:\\w(?:[-.][A-Za-z0-9])*){2,}@\\w+([-.][A-Za-z0-9]+)*\\.\\w+([-.][A-Za-z0-9]+)*$";
        if (!email.matches(emailReg)) {
            Toast.makeText(this.activity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("uid", this.activity.userId);
            reqJson.put("email", email);
            reqJson.put("password", password);
            // loginName is set only after all three puts succeed. The success callback reads it
            // back for the stored name and the broadcast.
            this.activity.loginName = email;
        } catch (JSONException je) {
            // A JSON error is only logged, and the request below is still sent with whatever
            // fields were put so far.
            je.printStackTrace();
        }


        ReportApi.ResponseCallback callback = new ReportApi.ResponseCallback() {
            @Override
            public void onSuccess(int code, String data) {
                // Any non-zero code is handled as a rejection, with the reply text passed to
                // LoginErrorRunnable on the UI thread.
                if (code != 0) {
                    LoginClickListener.this.activity.runOnUiThread(new LoginErrorRunnable(LoginClickListener.this, data));
                } else {
                    long expireTime = ReportApi.parseJsonLong(data, "expireTime");
                    // The expiry is saved as its decimal string, because the preference setter
                    // takes text.
                    PlayDataManager.getInstance().setPlayInfoPref("expire_time", "" + expireTime);

                    String name = LoginClickListener.this.activity.loginName;
                    if (name != null && name.length() > 0) {
                        PlayDataManager.getInstance().setPlayInfoPref("last_user_name", LoginClickListener.this.activity.loginName);
                    }
                    // The broadcast carries the login name under login_register_user_name.
                    // finish() then closes the login screen.
                    Intent intent = new Intent("LoginRegisterRet");
                    intent.putExtra("login_register_user_name", LoginClickListener.this.activity.loginName);
                    LoginClickListener.this.activity.sendBroadcast(intent);

                    LoginClickListener.this.activity.finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                // A transport failure hands the error text to NetworkErrorToastTask on the UI
                // thread, and the activity stays open.
                LoginClickListener.this.activity.runOnUiThread(new NetworkErrorToastTask(LoginClickListener.this.activity, error));
            }
        };

        String command = "/login";
        RemoteRequest.sendWithService(command, reqJson.toString(), callback);
    }
}
