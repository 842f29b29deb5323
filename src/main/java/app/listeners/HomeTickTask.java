/*
 * Sends a resume tick report and uses the reply to update the fragment's expiry flag and the
 * stored expire_state and expire_time. Sends are throttled by a timestamp kept under
 * last_resume_tick_time. A failed report is retried from inside its own callback after a pause. On
 * success, the fragment's segment counter and clip start time are reset.
 */
package app.listeners;

import android.util.Log;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

/** Resume tick posted by HomeFragment: reports a tick at most once per 5 seconds and persists expire_state/expire_time */
public final class HomeTickTask implements Runnable {
    public final HomeFragment fragment;

    public HomeTickTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            long currentTimeMs = System.currentTimeMillis();

            String lastTickTimeStr = PlayDataManager.getInstance().getNetworkInfo("last_resume_tick_time");
            // skip when the last tick was sent less than 5 seconds ago
            if (lastTickTimeStr.length() > 6 && currentTimeMs - Long.parseLong(lastTickTimeStr) < 5000) {
                return;
            }

            ReportApi.report("tick", "resume", new ReportApi.ResponseCallback() {
                // The same callback object is passed into every retry, so this count carries
                // across attempts.
                public int retryCount = 0;

                @Override
                public final void onSuccess(int result, String retMsg) {
                    // A nonzero result still goes on to the expiry parsing below. The toast is
                    // only added on top, through the activity's UI thread.
                    if (result != 0) {
                        HomeFragment frag = fragment;
                        frag.getActivity().runOnUiThread(new TipToastTask(HomeTickTask.this, retMsg));
                    }

                    long expireTime = ReportApi.parseExpireTime(retMsg);
                    if (expireTime >= 0) {
                        fragment.settings.setPlayInfoPref("expire_time", "" + expireTime);
                    }
                    // expireTime is treated as seconds and scaled to milliseconds. For example,
                    // 1000 becomes 1,000,000 ms, far behind the clock, so it counts as expired. A
                    // parsed 0 is stored above yet still marks the fragment expired.
                    if (expireTime < 0 || expireTime == 0 || expireTime * 1000 < System.currentTimeMillis()) {
                        // Expired or unknown
                        HomeFragment frag = fragment;
                        frag.isExpired = true;
                        frag.settings.setPlayInfoPref("expire_state", "1");
                    } else {
                        HomeFragment frag = fragment;
                        frag.isExpired = false;
                        frag.settings.setPlayInfoPref("expire_state", "0");
                    }

                    fragment.currentSegIndex = 0;
                    // Stored in seconds, unlike the millisecond timestamps used for throttling.
                    fragment.clipStartMs = System.currentTimeMillis() / 1000L;
                }

                @Override
                public final void onFailure(int result, String err) {
                    Log.d("123456789", new StringBuilder("tick error: ").append(retryCount).append(" : ").append(fragment.currentSegIndex).toString());

                    int retryLimit = 1;
                    // retryCount values 0 and 1 pass this check, so a failing tick is resent at
                    // most twice. The third failure returns.
                    if (retryCount > retryLimit) {
                        return;
                    }
                    ++retryCount;

                    ++fragment.currentSegIndex;
                    int i = fragment.currentSegIndex % 5;
                    try {
                        // Blocks the thread running this callback for six seconds before
                        // resending.
                        Thread.sleep(6000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ReportApi.report("tick", "resume", this);
                }
            });

            // Records the time taken at the start of this run, after the report call, so any run
            // within the next 5 seconds is skipped.
            fragment.settings.setNetworkInfo("last_resume_tick_time", "" + currentTimeMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
