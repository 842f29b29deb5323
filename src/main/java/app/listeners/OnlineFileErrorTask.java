/*
 * Runnable that sends empty message 2 to the online file activity's UI handler, the same code used
 * for a failed parse.
 */
package app.listeners;

public final class OnlineFileErrorTask implements Runnable {
    public final OnlineFileCallback owner;

    public OnlineFileErrorTask(OnlineFileCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        owner.activity.uiHandler.sendEmptyMessage(2);
    }
}
