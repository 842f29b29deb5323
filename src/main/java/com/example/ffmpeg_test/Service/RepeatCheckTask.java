/*
 * Broadcasts the binder's repeat-check intent every 100 ms until binder.stopped becomes true. From
 * the third tick on, the intent carries intent_extra_repeat_check = 1, because the extra is put on
 * the shared intent and never removed. Ticks one and two go without it unless an earlier run set
 * it.
 */
package com.example.ffmpeg_test.Service;

public final class RepeatCheckTask implements Runnable {
    public final RepeatService.RepeatBinder binder;

    public RepeatCheckTask(RepeatService.RepeatBinder b) { binder = b; }

    @Override
    public final void run() {
        int count = 0;
        while (!binder.stopped) {
            try {
                Thread.sleep(100);
                count++;
                if (count % 3 == 0) {
                    binder.repeatCheckIntent.putExtra("intent_extra_repeat_check", 1);
                }
                binder.service.sendBroadcast(binder.repeatCheckIntent);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
