/*
 * On a long press, opens a confirmation dialog for cancelling the user account. Confirming posts
 * the user id and stored user name to /cancelUser when a name is stored, resets the fragment's
 * account login and sets the dialog's dismissedByUser flag. The quit button only sets that flag.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import app.recorder.BaseDialog;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutLongClickListener implements View.OnLongClickListener {
    public final AboutMeFragment fragment;

    public LogoutLongClickListener(AboutMeFragment aboutMeFragment) {
        this.fragment = aboutMeFragment;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ReportApi.trackEvent("login_out", "cancel_user");
        // The dialog uses the vip tip layout at 300 by 160, and each text view is null-checked in
        // case the layout lacks it.
        BaseDialog dialog = new BaseDialog(this.fragment.getActivity(), R.layout.vip_tip_toast, 300, 160, false);
        TextView textView = (TextView) dialog.findViewById(R.id.ToastContent);
        if (textView != null) {
            textView.setText("提示");
        }
        TextView textView2 = (TextView) dialog.findViewById(R.id.ToastContentSub);
        if (textView2 != null) {
            textView2.setText("注销账号将删除账号所有信息");
        }
        TextView textView3 = (TextView) dialog.findViewById(R.id.toast_ok);
        if (textView3 != null) {
            textView3.setText("确定");
            // -65536 is 0xFFFF0000, opaque red, for the confirm label.
            textView3.setTextColor(-65536);
        }
        dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
            @Override
            public final void onPress() {
                AboutMeFragment aboutMeFragment = LogoutLongClickListener.this.fragment;
                Objects.requireNonNull(aboutMeFragment);
                String playInfoPref = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
                // The cancel request is only sent when a user name is stored, but the login is
                // reset either way.
                if (playInfoPref != null && playInfoPref.length() != 0) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("uid", aboutMeFragment.userId);
                        jSONObject.put("email", playInfoPref);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ReportApi.postApi("/cancelUser", jSONObject.toString(),
                            new ToastErrorCallback(aboutMeFragment));
                }
                AboutMeFragment.resetAccountLogin(LogoutLongClickListener.this.fragment, true);
                dialog.dismissedByUser = true;
            }

            @Override
            public final void onLongPress() {
            }
        });
        dialog.bindButton(R.id.toast_quit, new DialogQuitListener(dialog));
        dialog.show();
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
