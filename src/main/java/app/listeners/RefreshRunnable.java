/*
 * Refreshes the VIP state of the fragment that owns the given AboutMeTask by calling
 * AboutMeFragment.updateVipState.
 */
package app.listeners;

public final class RefreshRunnable implements Runnable {
    public final AboutMeFragment.AboutMeTask holder;

    public RefreshRunnable(AboutMeFragment.AboutMeTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        AboutMeFragment.updateVipState(this.holder.owner);
    }
}
