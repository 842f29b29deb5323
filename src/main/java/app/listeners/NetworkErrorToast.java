/*
 * Shows a toast with a network-or-server error prefix followed by errMsg, using the context held
 * by the owner's own owner. It must run on a thread with a Looper.
 */
package app.listeners;

import android.widget.Toast;

public final class NetworkErrorToast implements Runnable {
    public final ToastErrorCallback owner;
    public final String errMsg;

    public NetworkErrorToast(ToastErrorCallback owner, String errMsg) {
        this.owner = owner;
        this.errMsg = errMsg;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.context, new StringBuilder("网络或服务器错误: ").append(errMsg).toString(), Toast.LENGTH_SHORT).show();

    }
}
