/*
 * Service connection for the scan-folder screen: once bound, it hands the scan binder to the
 * activity and starts a ScanFilesTask on a new thread with the scan mode and recursion flag
 * captured at construction.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.ffmpeg_test.SelectScanFolderActivity;
import com.example.ffmpeg_test.Service.ScanFileService;
import com.example.ffmpeg_test.Service.ScanFilesTask;

public final class ScanServiceConnection implements ServiceConnection {
    public final SelectScanFolderActivity activity;
    public final int scanMode;
    public final boolean recursive;

    public ScanServiceConnection(SelectScanFolderActivity act, int mode, boolean r) {
        this.activity = act;
        this.scanMode = mode;
        this.recursive = r;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.scanService = (ScanFileService.ScanBinder) service;
        // The scan runs on its own thread rather than inside this callback; the binder and both
        // settings go to the task.
        new Thread(new ScanFilesTask((ScanFileService.ScanBinder) service, this.scanMode, this.recursive)).start();
    }

    /**
     * Nothing is cleared on disconnect, so activity.scanService keeps the last binder.
     */
    @Override
    public final void onServiceDisconnected(@SuppressWarnings("unused") ComponentName name) {

    }
}
