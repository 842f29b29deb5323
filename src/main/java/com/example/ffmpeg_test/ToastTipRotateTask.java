/*
 * Reveals the next-tip button on the home fragment's toast view, so that each click shows the
 * following tip from the list in the sub-content text, wrapping back to the first.
 */
package com.example.ffmpeg_test;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class ToastTipRotateTask implements Runnable {
    public final PlaylistFetchCallback owner;

    public final ArrayList tips;

    public ToastTipRotateTask(PlaylistFetchCallback callback, ArrayList list) {
        this.owner = callback;
        this.tips = list;
    }

    @Override
    public final void run() {
        this.owner.questionListener.homeFragment.toastView.findViewById(R.id.toast_next_tip).setVisibility(View.VISIBLE);
        this.owner.questionListener.homeFragment.toastView.findViewById(R.id.toast_next_tip).setOnClickListener(new View.OnClickListener() {
            // index starts at 0, so the first click shows tips.get(1). With three tips, clicks
            // show 1, 2, 0, 1, and with a single tip index stays 0.
            public int index = 0;

            @Override
            public final void onClick(View view) {
                this.index++;
                if (this.index >= tips.size())
                    this.index = 0;
                ((TextView)ToastTipRotateTask.this.owner.questionListener.homeFragment.toastView.findViewById(R.id.ToastContentSub)).setText((CharSequence)tips.get(this.index));
            }
        });
    }
}
