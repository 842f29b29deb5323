/*
 * Requests the next item by broadcasting the PlayCtrolNext action through the host dialog's
 * activity, for whichever receiver listens for it.
 */
package app.recorder;

import android.content.Intent;
import android.view.View;

/**
 * 下一条点击监听器
 */
public final class NextClickListener implements View.OnClickListener {
    public final RecordDialog host;

    public NextClickListener(RecordDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent("PlayCtrolNext");
        host.activity.sendBroadcast(i);
    }
}
