package app.listeners;

import android.widget.Toast;

public final class NetworkErrorToast2 implements Runnable {
    public final FeedbackResultCallback owner;
    public NetworkErrorToast2(FeedbackResultCallback owner){this.owner = owner;}
    @Override
    public void run() {
        Toast.makeText(owner.activity.context, "network cannot work", Toast.LENGTH_SHORT).show();
    }
}
