/*
 * Shows a login data error as a short toast and, when the message mentions a wrong password,
 * reveals the find-password view on the owner's activity.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.R;

public final class LoginErrorRunnable implements Runnable {
    public final String message;
    public final LoginClickListener owner;

    @Override
    public final void run() {
        Toast.makeText(owner.activity, new StringBuilder("数据错误: ").append(message).toString(), Toast.LENGTH_SHORT).show();
        // Substring match, so any message containing the phrase counts; this runnable never hides
        // the view again.
        if (message.indexOf("密码错误") != -1) {
            owner.activity.findViewById(R.id.tv_find_password).setVisibility(View.VISIBLE);
        }
    }

    public LoginErrorRunnable(LoginClickListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
