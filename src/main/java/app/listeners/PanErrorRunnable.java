/*
 * Runnable that shows a short toast reporting an invalid cloud-drive address, using the listener
 * owner's requireContext() as the context.
 */
package app.listeners;

import android.widget.Toast;

public final class PanErrorRunnable implements Runnable {
    public final BaiduPanClickListener listener;

    public PanErrorRunnable(BaiduPanClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.listener.owner.requireContext(), "网盘地址错误", Toast.LENGTH_SHORT).show();
    }
}
