/*
 * Shows a short toast on the login activity with a fixed network-or-server error prefix followed
 * by the given message.
 */
package app.listeners;

import android.widget.Toast;

import com.example.ffmpeg_test.LoginActivity;

public final class NetworkErrorToastTask implements Runnable {
    public final LoginActivity owner;
    public final String message;

    public NetworkErrorToastTask(LoginActivity owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.owner;
        String response = this.message;
        // The message is appended as is, so a null message shows as the text null.
        Toast toast = Toast.makeText(activity, "网络或服务器错误: " + response, Toast.LENGTH_SHORT);
        toast.show();
    }
}
