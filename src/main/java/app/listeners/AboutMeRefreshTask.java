/*
 * When run, calls updateExpireTime on the activity held by the given callback, on whichever thread
 * runs this task.
 */
package app.listeners;

public final class AboutMeRefreshTask implements Runnable {
    public final ExpireTimeCallback holder;

    public AboutMeRefreshTask(ExpireTimeCallback aboutMeHolder) {
        this.holder = aboutMeHolder;
    }

    @Override
    public final void run() {
        this.holder.activity.updateExpireTime();
    }
}
