/*
 * Closes whichever dialog delivered the click, whichever button was pressed, so one instance
 * serves any dialog button.
 */
package com.example.ffmpeg_test;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
