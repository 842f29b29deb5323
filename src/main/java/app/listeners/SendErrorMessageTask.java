/*
 * A Runnable that sends message 2 to UpdateProActivity's UI handler, the same failure signal that
 * ParseChoiceTask sends.
 */
package app.listeners;

public final class SendErrorMessageTask implements Runnable {
    public final UpdateProCallback callback;

    @Override
    public void run() {
        callback.activity.uiHandler.sendEmptyMessage(2);
    }

    public SendErrorMessageTask(UpdateProCallback callback) {
        this.callback = callback;
    }
}
