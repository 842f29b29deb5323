/*
 * Handles the register button on the login screen: it reads the email and two password fields,
 * runs a chain of checks that stops at the first failure with a toast, and otherwise posts uid,
 * email and password to /register. A reply with type 0 saves the email as last_user_name,
 * broadcasts LoginRegisterRet with that name and closes the activity; other replies and network
 * failures are passed to runnables on the UI thread.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.LoginActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TextView emailView = (TextView) this.activity.findViewById(R.id.register_email);
        String email = emailView.getText().toString();
        TextView passwordView = (TextView) this.activity.findViewById(R.id.register_password);
        String password = passwordView.getText().toString();
        TextView pw2View = (TextView) this.activity.findViewById(R.id.register_password2);
        String pw2 = pw2View.getText().toString();
        if (emailView.getText().length() == 0 || passwordView.getText().length() == 0 || passwordView.getText().length() == 0) {
            Toast.makeText(this.activity, "邮箱或密码为空", Toast.LENGTH_SHORT).show();
        } else if (email.length() >= 30 || passwordView.getText().length() >= 30) {
            Toast.makeText(this.activity, "邮箱过长", Toast.LENGTH_SHORT).show();
        } else if (password.compareTo(pw2) != 0) {
            Toast.makeText(this.activity, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else if (!email.matches("^(\\w+([-.][A-Za-z0-9]+)*){3,18}@\\w+([-.][A-Za-z0-9]+)*\\.\\w+([-.][A-Za-z0-9]+)*$")) {
            Toast.makeText(this.activity, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("uid", this.activity.userId);
                jsonParam.put("email", email);
                jsonParam.put("password", password);
                // loginName is set before the request so the success callback, which runs later,
                // can read it.
                this.activity.loginName = email;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            com.example.ffmpeg_test.Util.ReportApi.postApi("/register", jsonParam.toString(), new ResponseCallback() {
                @Override
                public void onFailure(int type, final String result) {
                    RegisterClickListener.this.activity.runOnUiThread(new NetworkErrorRunnable(RegisterClickListener.this, result));
                }

                @Override
                public void onSuccess(int type, final String result) {
                    // A nonzero type is treated as an error and handed with the reply text to
                    // ErrorToastRunnable on the UI thread; only type 0 continues.
                    if (type != 0) {
                        RegisterClickListener.this.activity.runOnUiThread(new ErrorToastRunnable(RegisterClickListener.this, result));
                        return;
                    }
                    // The name is saved only when non-empty, so a blank value never overwrites a
                    // stored last_user_name.
                    if (RegisterClickListener.this.activity.loginName != null && RegisterClickListener.this.activity.loginName.length() > 0) {
                        com.example.ffmpeg_test.Util.PlayDataManager.getInstance().setPlayInfoPref("last_user_name", RegisterClickListener.this.activity.loginName);
                    }
                    // Components registered for LoginRegisterRet receive the email under
                    // login_register_user_name; finish then closes this screen.
                    Intent intent = new Intent("LoginRegisterRet");
                    intent.putExtra("login_register_user_name", RegisterClickListener.this.activity.loginName);
                    RegisterClickListener.this.activity.sendBroadcast(intent);
                    RegisterClickListener.this.activity.finish();

                }
            });
        }
    }
}
