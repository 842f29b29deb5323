/*
 * Runnable that writes the first element of tips into the ToastContentSub text view of the home
 * fragment's toast, which it reaches through the callback's question listener; tips must hold at
 * least one CharSequence.
 */
package com.example.ffmpeg_test;

import android.widget.TextView;

import java.util.ArrayList;

public final class ToastFirstTextRunnable implements Runnable {
    public final PlaylistFetchCallback owner;

    public final ArrayList tips;

    public ToastFirstTextRunnable(PlaylistFetchCallback callback, ArrayList list) {
        this.owner = callback;
        this.tips = list;
    }

    @Override
    public final void run() {
        ((TextView)owner.questionListener.homeFragment.toastView.findViewById(R.id.ToastContentSub)).setText((CharSequence)tips.get(0));
    }
}
