package app.listeners;

import android.view.View;

public final class HideViewRunnable implements Runnable {
  public final PlayerControlListener task;

  // Hides the control bar only if about two seconds have passed since the last recorded time.
  @Override public final void run() {
    if (Math.abs((this.task.activity.unusedTime + 2000L) - System.currentTimeMillis()) < 1000L) {
      this.task.activity.binding.controlBar.setVisibility(View.INVISIBLE);
    }
  }

  public HideViewRunnable(PlayerControlListener task) {
    this.task = task;
  }
}
