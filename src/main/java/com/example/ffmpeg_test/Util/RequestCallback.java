/*
 * Passes one request result to the caller's callback, if there is one, and then unbinds the
 * RequestConnection, so that each binding ends after a single reply. The unbind runs after the
 * caller's callback returns, and it runs even when no callback was supplied.
 */
package com.example.ffmpeg_test.Util;

import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class RequestCallback implements ResponseCallback {
    public final RequestConnection connection;

    public RequestCallback(RequestConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onFailure(final int ret, final String result) {
        if (connection.callback != null) {
            connection.callback.onFailure(ret, result);
        }

        //断开连接
        connection.context.unbindService(connection.self);
    }

    @Override
    public void onSuccess(final int ret, final String result) {

        if (connection.callback != null) {
            connection.callback.onSuccess(ret, result);
        }

        //断开连接
        connection.context.unbindService(connection.self);
    }
}
