package app.listeners;

public final class AboutMeRefreshTask implements Runnable {
    public final AboutMeHolder holder;

    public AboutMeRefreshTask(AboutMeHolder aboutMeHolder) {
        this.holder = aboutMeHolder;
    }

    @Override
    public final void run() {
        this.holder.activity.updateExpireTime();
    }
}
