package app.listeners;

import android.view.View;

public final class PanelTimeoutTask implements Runnable {
    public final HomePlayerControlListener listener;

    // Hides the control panel only if about two seconds have passed since it was shown.
    @Override
    public final void run() {
        if (Math.abs((this.listener.fragment.lastTickTime + 2000L) - System.currentTimeMillis()) < 1000L) {
            this.listener.fragment.binding.controlPanel.setVisibility(View.INVISIBLE);
        }
    }

    public PanelTimeoutTask(HomePlayerControlListener listener) {
        this.listener = listener;
    }
}
