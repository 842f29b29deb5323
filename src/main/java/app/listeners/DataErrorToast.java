/*
 * Shows a toast with a data-error prefix followed by errDetail, using the context held by the
 * owner's own owner. Toast needs a thread with a Looper, normally the main thread.
 */
package app.listeners;

import android.widget.Toast;

public final class DataErrorToast implements Runnable {
    public final ToastErrorCallback owner;
    public final String errDetail;

    public DataErrorToast(ToastErrorCallback owner, String errDetail) {
        this.owner = owner;
        this.errDetail = errDetail;
    }

    @Override
    public final void run() {
        Toast.makeText(owner.owner.context, new StringBuilder("数据错误: ").append(errDetail).toString(), Toast.LENGTH_SHORT).show();

    }
}
