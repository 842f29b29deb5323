package app.listeners;

import android.widget.Toast;

public final class NetworkErrorRunnable implements Runnable {
    public final ToastHolder ToastHolder;
    public final String errorMessage;

    public NetworkErrorRunnable(ToastHolder toastHolder, String str) {
        this.ToastHolder = toastHolder;
        this.errorMessage = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.ToastHolder.outer.context, android.support.v4.media.a_2.h("网络或服务器错误: ").append(this.errorMessage).toString(), 0).show();
    }
}
