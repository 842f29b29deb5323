package app.listeners;

import android.widget.Toast;

public final class PanErrorRunnable implements Runnable {
    public final PanHolder PanHolder;

    public PanErrorRunnable(PanHolder panHolder) {
        this.PanHolder = panHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(this.PanHolder.outer.fragment.rootLayout, "网盘地址错误", 0).show();
    }
}
