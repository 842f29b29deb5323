/*
 * Background loop that shows a randomly chosen name from the fragment's fileNames list in its tip
 * view every 15 seconds. Each round waits for the fragment to have an activity, then posts the
 * text update to the UI thread, since views may only be touched there.
 */
package app.listeners;

import com.example.ffmpeg_test.HomeFragment;

import java.util.Random;

public final class RandomTipLoop implements Runnable {
    public final HomeFragment fragment;

    @Override
    public void run() {
        while(!Thread.currentThread().isInterrupted()) {
            try {
                // 等待 Fragment 关联到 Activity
                while(fragment.getActivity() == null && !Thread.currentThread().isInterrupted());

                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list leaves the current tip unchanged; nextInt would throw on a
                        // zero bound.
                        if (fragment.fileNames.size() > 0) {
                            try {
                                Random random = new Random();
                                String name = fragment.fileNames.get(random.nextInt
                                        (fragment.fileNames.size()));
                                fragment.binding.tipView.setText(name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(15000L);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag and returning ends the loop when the thread is
                // interrupted while sleeping.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public RandomTipLoop(HomeFragment fragment) {
        this.fragment = fragment;
    }

}
