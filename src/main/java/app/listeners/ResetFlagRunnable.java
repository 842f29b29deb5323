/*
 * When run, passes the wrapped task's owner and false to AboutMeFragment.resetAccountLogin.
 */
package app.listeners;

public final class ResetFlagRunnable implements Runnable {
  public final AboutMeFragment.AboutMeTask task;
  @Override public final void run() {
    AboutMeFragment.resetAccountLogin(task.owner, false);
  }
  public ResetFlagRunnable(AboutMeFragment.AboutMeTask task) {
    this.task = task;
  }
}
