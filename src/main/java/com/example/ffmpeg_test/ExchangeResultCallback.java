/*
 * Shows the outcome of an exchange request: the server message is always written into the dialog's
 * result text, and a toast may follow.
 */
package com.example.ffmpeg_test;

import android.widget.Toast;

import com.example.ffmpeg_test.Util.ReportApi;

public final class ExchangeResultCallback implements ReportApi.ResponseCallback {
    public final ExchangeRequestListener request;

    @Override
    public final void onSuccess(int code, String msg) {
        request.result.setText(msg);
        // Code 0 counts as success: the dialog's dismissedByUser flag is set and a success toast
        // is shown. Any other code shows the message as a toast, but only if it is non-empty.
        if (code == 0) {
            request.dialog.dismissedByUser = true;
            Toast.makeText(request.owner.activity.activity, "兑换成功", Toast.LENGTH_SHORT).show();
        } else if (msg != null && msg.length() > 0) {
            Toast.makeText(request.owner.activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        request.result.setText(msg);
        // Failures show the message as a toast under the same non-empty rule.
        if (msg != null && msg.length() > 0) {
            Toast.makeText(request.owner.activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public ExchangeResultCallback(ExchangeRequestListener request) {
        this.request = request;
    }
}
