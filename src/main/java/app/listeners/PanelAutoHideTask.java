/*
 * Delayed task that hides the player's header, footer and controls when the panel's switch is
 * checked.
 */
package app.listeners;

import android.view.View;

public final class PanelAutoHideTask implements Runnable {
    public final MainLandPlayerListener panel;

    @Override
    public final void run() {
        // Acts only within 1 s of lastTime + 5000: with lastTime 10000, now 14500 hides the
        // panels, now 16200 does nothing.
        if (Math.abs(panel.activity.lastTime + 5000L - System.currentTimeMillis()) < 1000) {
            if (!panel.switchView.isChecked()) {
                return;
            }
            panel.header.setVisibility(View.INVISIBLE);
            panel.footer.setVisibility(View.INVISIBLE);
            panel.controls.setVisibility(View.INVISIBLE);
        }
    }

    public PanelAutoHideTask(MainLandPlayerListener panel) {
        this.panel = panel;
    }
}
