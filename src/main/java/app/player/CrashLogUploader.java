/*
 * Thread that shows a short toast, using entry 37 of StringTable, in the context of the given
 * CrashHandler. A Toast needs a Looper on its thread, so run prepares one and then loops so the
 * toast can be shown.
 */
package app.player;

import android.os.Looper;
import android.widget.Toast;

import app.shape.StringTable;

import com.example.ffmpeg_test.Util.CrashHandler;

public final class CrashLogUploader extends Thread {

    public final CrashHandler owner;

    public CrashLogUploader(CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toast.makeText(owner.context, StringTable.values[37], Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
