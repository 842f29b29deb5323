package app.listeners;

public final class OnlineFileFailureRunnable implements Runnable {
    public final OnlineFileCallback2 owner;
    public OnlineFileFailureRunnable(OnlineFileCallback2 owner){this.owner = owner;}
    @Override
    public void run() {
        owner.activity.handler.sendEmptyMessage(2);
    }
}
