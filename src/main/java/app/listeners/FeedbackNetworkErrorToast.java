/*
 * Shows a short network-failure toast on the UI thread, using the context of the owning callback's
 * feedback activity.
 */
package app.listeners;

import android.widget.Toast;

public final class FeedbackNetworkErrorToast implements Runnable {
    public final FeedbackResultCallback owner;
    public FeedbackNetworkErrorToast(FeedbackResultCallback owner){this.owner = owner;}
    @Override
    public void run() {
        Toast.makeText(owner.activity.context, "network cannot work", Toast.LENGTH_SHORT).show();
    }
}
