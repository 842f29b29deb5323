/*
 * Binds to the network service and, once bound, starts the HTTP request for the stored URL and
 * body. The request runs on a new thread, and its result goes to a DirectCallback built from this
 * connection. The connection keeps the caller's callback and context so that the DirectCallback
 * can reach them through it.
 */
package com.example.ffmpeg_test.Util;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.ffmpeg_test.Service.HttpRequestTask;
import com.example.ffmpeg_test.Service.NetworkService;

import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

//直接连接互联网执行网络请求
public final class DirectConnection implements ServiceConnection {
    public final String url;
    public final String body;
    public final ResponseCallback callback;
    public final Context context;
    public DirectConnection self;

    public DirectConnection(String url, String body, ResponseCallback callback,Context context) {
        this.url = url;
        this.body = body;
        this.callback = callback;
        this.context = context;
        this.self = this;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        NetworkService.NetworkBinder binder = (NetworkService.NetworkBinder) iBinder;
        // onServiceConnected is called on the main thread, so the blocking request is given its
        // own thread; each bind that connects starts one request.
        new Thread(new HttpRequestTask(this.url, this.body, new DirectCallback(this))).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
