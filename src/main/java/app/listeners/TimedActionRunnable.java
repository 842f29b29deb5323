/*
 * When run, passes the wrapped task's owner to AboutMeFragment.updateVipState.
 */
package app.listeners;

public final class TimedActionRunnable implements Runnable {
  public final AboutMeFragment.AboutMeTask task;
  @Override public final void run() {
    AboutMeFragment.updateVipState(this.task.owner);
  }
  public TimedActionRunnable(AboutMeFragment.AboutMeTask task) {
    this.task = task;
  }
}
