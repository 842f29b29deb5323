package com.example.ffmpeg_test;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class OpenedFilesTask implements Runnable {
    public final ArrayList<String> paths;
    public final Context context;

    public OpenedFilesTask(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    // the opened files joined the library: the lists recount their files
    @Override
    public final void run() {
        Intent intent = new Intent("ActionFileCountChange");
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }
}
