/*
 * Binds to the network service for one request to a full URL. When the service connects, it starts
 * HttpRequestTask on a new thread with a RequestCallback wrapping this connection. Through that
 * wrapper the callback can reach the caller's callback, the context and self, and use them to
 * unbind this same connection once the reply arrives.
 */
package com.example.ffmpeg_test.Util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.ffmpeg_test.Service.HttpRequestTask;
import com.example.ffmpeg_test.Service.NetworkService;

import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class RequestConnection implements ServiceConnection {
    public final String url;
    public final String body;
    public final ResponseCallback callback;
    public final String path;
    public final Context context;
    /**
     * RequestCallback passes self to unbindService, so it must stay the instance that was bound.
     */
    public RequestConnection self;

    public RequestConnection(String url, String body, ResponseCallback callback,String path,Context context) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.path = path;
        this.context = context;
        this.self = this;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        NetworkService.NetworkBinder binder = (NetworkService.NetworkBinder) iBinder;
        // onServiceConnected runs on the main thread, so the blocking request is started on a
        // fresh thread.
        new Thread(new HttpRequestTask(this.url, this.body, new RequestCallback(this))).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
