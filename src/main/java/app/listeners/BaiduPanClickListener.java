/*
 * Fetches a link on a background thread when the button is clicked and reports the outcome on the
 * UI thread. PanUrlRunnable receives the response text and PanErrorRunnable handles failure;
 * neither runs if the fragment has lost its activity.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class BaiduPanClickListener implements View.OnClickListener {
    public final com.example.ffmpeg_test.FileCategoryFragment owner;

    public BaiduPanClickListener(com.example.ffmpeg_test.FileCategoryFragment fileCategoryFragment) {
        this.owner = fileCategoryFragment;
    }

    @Override
    public final void onClick(View buttonView) {
        final ResponseCallback result = new ResponseCallback() {
            @Override
            public void onFailure(int type, String result) {
                Activity activity = BaiduPanClickListener.this.owner.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new PanErrorRunnable(BaiduPanClickListener.this));
                }
            }

            @Override
            public void onSuccess(int type, final String resp) {
                Activity activity = BaiduPanClickListener.this.owner.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new PanUrlRunnable(BaiduPanClickListener.this, resp));
                }
            }
        };

        // A new thread is started per click; repeated clicks send parallel requests.
        new Thread(new BaiduPanUrlTask(result)).start();
    }
}
