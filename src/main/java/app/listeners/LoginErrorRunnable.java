package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.R;

public final class LoginErrorRunnable implements Runnable {
    public final String message;
    public final LoginCallback.ResultHandler owner;

    @Override
    public final void run() {
        Toast.makeText(owner.outer.activity, android.support.v4.media.a_2.h("数据错误: ").append(message).toString(), Toast.LENGTH_SHORT).show();
        if (message.indexOf("密码错误") != -1) {
            owner.outer.activity.findViewById(R.id.tv_find_password).setVisibility(View.VISIBLE);
        }
    }

    public LoginErrorRunnable(LoginCallback.ResultHandler owner, String message) {
        this.owner = owner;
        this.message = message;
    }
}
