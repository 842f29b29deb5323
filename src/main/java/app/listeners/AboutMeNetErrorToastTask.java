/*
 * When run, shows a short toast on the owning callback's activity, its text a fixed
 * network-or-server-error label followed by the message captured at construction.
 */
package app.listeners;

import android.widget.Toast;

public final class AboutMeNetErrorToastTask implements Runnable {
    public final AboutMeCallback owner;
    public final String message;

    public AboutMeNetErrorToastTask(AboutMeCallback callback, String str) {
        this.owner = callback;
        this.message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.activity,
                new StringBuilder("网络或服务器错误: ").append(this.message).toString(), Toast.LENGTH_SHORT).show();
    }
}
