/*
 * Runnable that shows a short toast with a data-error label followed by errorMessage, using the
 * RegisterClickListener's activity as the context.
 */
package app.listeners;

import android.widget.Toast;

public final class ErrorToastRunnable implements Runnable {
    public final RegisterClickListener listener;
    public final String errorMessage;

    public ErrorToastRunnable(RegisterClickListener listener, String str) {
        this.listener = listener;
        this.errorMessage = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.listener.activity, new StringBuilder("数据错误: ").append(this.errorMessage).toString(), Toast.LENGTH_SHORT).show();
    }
}
