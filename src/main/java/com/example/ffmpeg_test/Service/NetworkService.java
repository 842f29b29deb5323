/*
 * Bound service that hands every client the binder created in its constructor. NetworkBinder adds
 * no methods, so binding yields only a plain Binder.
 */
package com.example.ffmpeg_test.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class NetworkService extends Service {
    public NetworkBinder binder;

    public NetworkService() {
        binder = new NetworkBinder();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    public static final class NetworkBinder extends Binder {
    }

}
