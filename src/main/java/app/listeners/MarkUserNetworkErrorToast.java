/*
 * Shows a short toast reporting a network error from the mark-user request, with the error message
 * appended. It uses the activity reached through the owner adapter.
 */
package app.listeners;

import android.widget.Toast;

public final class MarkUserNetworkErrorToast implements Runnable {
    public final UserListCallbackAdapter owner;
    public final String message;
    public MarkUserNetworkErrorToast(UserListCallbackAdapter owner, String message){this.owner = owner; this.message = message;}
    @Override
    public void run() {
        Toast.makeText(owner.activity.activity,"mark user 网络发生错误："+message, Toast.LENGTH_SHORT).show();
    }
}
