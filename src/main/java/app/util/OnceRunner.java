package app.util;

public final class OnceRunner {
    public interface Action {
        void run();
    }

    public Action listener; // Always guarded by monitor lock.
    public boolean started; // Always guarded by monitor lock.
    public boolean busy; // True while running the listener in a non-monitor context.

    /**
     * Sets the current listener and runs it at once if already started.
     */
    public final void setListener(Action listener) {
        synchronized (this) { // We wait for the listener in case it's still busy.
            while (busy) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            if (this.listener == listener) {
                return;
            }
            this.listener = listener;
            if (!started) {
                return;
            }
        }
        listener.run();
    }

    public final void runOnce() {
        Action call;
        synchronized (this) {
            if (started)
                return;
            started = busy = true;
            call = listener;
        }
        try {
            if (call != null)
                call.run();
        } finally {
            synchronized (this) {
                busy = false;
                notifyAll();
            }
        }
    }
}
