/*
 * Sets the listener's progress bar maximum and stores the same value in the listener's maxProgress
 * field, so the two stay in step.
 */
package app.listeners;

public final class SetMaxRunnable implements Runnable {
    public final DownloadProgressListener listener;
    public final int value;

    public SetMaxRunnable(DownloadProgressListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        this.listener.bar.setMax(this.value);
        this.listener.maxProgress = this.value;
    }
}
