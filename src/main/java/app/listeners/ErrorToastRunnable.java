package app.listeners;

import android.widget.Toast;

public final class ErrorToastRunnable implements Runnable {
    public final ToastHolder ToastHolder;
    public final String errorMessage;

    public ErrorToastRunnable(ToastHolder toastHolder, String str) {
        this.ToastHolder = toastHolder;
        this.errorMessage = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.ToastHolder.outer.context, android.support.v4.media.a_2.h("数据错误: ").append(this.errorMessage).toString(), 0).show();
    }
}
