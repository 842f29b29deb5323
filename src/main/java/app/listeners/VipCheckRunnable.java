/*
 * Polls forever on a background thread, sleeping intervalSec milliseconds between checks of the
 * fragment's state. Unless a skip condition holds, it posts a ShowVipToastRunnable to the UI
 * thread. The array created at the start is shared by every posted runnable, so only one dialog is
 * open at a time.
 */
package app.listeners;

import com.example.ffmpeg_test.HomeFragment;

public final class VipCheckRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int intervalSec;

    public VipCheckRunnable(HomeFragment fragment, int intervalSec){
        this.fragment = fragment;
        this.intervalSec = intervalSec;
    }

    @Override
    public final void run(){
        int[] showed = {0};
        while (true){
            try {
                Thread.sleep(intervalSec);
            } catch (InterruptedException ex){
                ex.printStackTrace();
            }
            long nowInSec = System.currentTimeMillis() / 1000L;
            // clipStartMs is compared with a time in seconds and cleared once more than 18000 s
            // (300 minutes) old; e.g. a start of 1000 is cleared when now reaches 19001.
            if (nowInSec - this.fragment.clipStartMs > 300L * 60L){
                this.fragment.clipStartMs = 0L;
            }
            if ((this.fragment.currentSegIndex <= 3 && this.fragment.collectIndex != 0)
                    || this.fragment.clipStartMs != 0
                    || this.fragment.getActivity() == null){
                continue;
            }
            this.fragment.getActivity().runOnUiThread(new ShowVipToastRunnable(this, showed));
        }
    }
}
