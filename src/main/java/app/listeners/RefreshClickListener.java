/*
 * Throttles the refresh button on the about-me fragment so the expire time is reloaded at most
 * once per ten seconds. Clicks inside that window only show a toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

public final class RefreshClickListener implements View.OnClickListener {
    public final AboutMeFragment owner;
    public RefreshClickListener(AboutMeFragment owner){this.owner = owner;}
    @Override
    public void onClick(View v) {
        long cc = System.currentTimeMillis()/1000;
        // Times are whole seconds: with pendingTime 100, a click at 110 only shows the toast,
        // while a click at 111 reloads and moves pendingTime to 111.
        if(cc - owner.pendingTime > 10){
            owner.loadExpireTime();
            owner.pendingTime = cc;
        }
        else{
            Toast.makeText(owner.context,"您刷新的太快了", Toast.LENGTH_SHORT).show();
        }
    }
}
