/*
 * Shows a tip dialog built from the common_tip_toast layout, with the given message in
 * ToastContentSub. It is packaged as a Runnable so a caller can post it to run later.
 */
package com.example.ffmpeg_test;

import android.widget.TextView;

import app.recorder.BaseDialog;

public final class ToastRunnable implements Runnable {
    public final MainActivity activity;
    public final String message;

    public ToastRunnable(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        final BaseDialog dialog = new BaseDialog(activity,
                R.layout.common_tip_toast, 320, 300,
                true);
        // The layout must contain ToastContentSub, or the text view is null when the message is
        // set.
        TextView tv = (TextView) dialog.findViewById(R.id.ToastContentSub);
        tv.setText(message);
        dialog.bindButton(R.id.toast_ok, new BaseDialog.ButtonCallback() {
            @Override
            public void onPress() {
                // Only the OK button records dismissedByUser; both quit callbacks do nothing here.
                dialog.dismissedByUser = true;
            }

            @Override
            public void onLongPress() {
            }
        });
        dialog.bindButton(R.id.toast_quit, new BaseDialog.ButtonCallback() {
            @Override
            public void onPress() {
            }

            @Override
            public void onLongPress() {
            }
        });
        dialog.show();
    }
}
