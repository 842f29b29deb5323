package com.example.ffmpeg_test;

/**
 * Runnable that delays, then exits the process.
 */
public final class ExitDelayRunnable implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
