/*
 * Sends message 2 to the online-file activity's handler, the same code OnlineFileLoadTask sends on
 * failure.
 */
package app.listeners;

public final class OnlineFileFailureRunnable implements Runnable {
    public final OnlineFileGroupCallback owner;
    public OnlineFileFailureRunnable(OnlineFileGroupCallback owner){this.owner = owner;}
    @Override
    public void run() {
        owner.activity.handler.sendEmptyMessage(2);
    }
}
