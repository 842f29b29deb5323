/*
 * Reports a no-network failure with status 1 to the owner's result callback, if one is set.
 */
package app.listeners;

public final class NoNetworkTask implements Runnable {
    public final UserListResultCallback2 owner;
    public NoNetworkTask(UserListResultCallback2 owner){this.owner = owner;}
    @Override
    public void run() {
        if(owner.callback!=null)
            owner.callback.onFailure(1, "error, no network!");
    }
}
