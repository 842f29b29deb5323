package app.listeners;

public final class RefreshRunnable implements Runnable {
    public final UpdateHolder holder;

    public RefreshRunnable(UpdateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        App.updateVipState(this.holder.owner);
    }
}
