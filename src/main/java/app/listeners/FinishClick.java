/*
 * Click handler that closes the BaiduPanActivity it was built with by calling finish, whichever
 * view was clicked.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.BaiduPanActivity;

public final class FinishClick implements View.OnClickListener {
    public final BaiduPanActivity activity;

    @Override
    public final void onClick(View view) { // android.view.View.OnClickListener
        activity.finish();
    }

    public FinishClick(BaiduPanActivity activity) {
        this.activity = activity;
    }

}
