/*
 * Reports the outcome of a mark-user request as a short toast, using the activity reached through
 * the owner adapter. A nonzero status shows the error message, while status 0 shows a success text
 * that asks the user to refresh.
 */
package app.listeners;

import android.widget.Toast;

public final class MarkUserResultToast implements Runnable {
    public final UserListCallbackAdapter owner;
    public final int status;
    public final String message;
    public MarkUserResultToast(UserListCallbackAdapter owner, int status, String message){this.owner = owner; this.status = status; this.message = message;}
    @Override
    public void run() {
        if(status != 0){
            Toast.makeText(owner.activity.activity,"mark user 发生错误："+message, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(owner.activity.activity,"mark user成功,请刷新", Toast.LENGTH_SHORT).show();
        }
    }
}
