/*
 * Lazily created singleton that puts plain text on the system clipboard; copy is an alias of
 * copyText. The constructor fetches the ClipboardManager through SuperPlayerApplication.instance,
 * so that instance must exist before the first getInstance call.
 */
package app.player;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.example.ffmpeg_test.Util.SuperPlayerApplication;

public final class ClipboardHelper {


    public static ClipboardHelper instance;

    public static ClipboardManager clipboardManager;

    public ClipboardHelper(){
        clipboardManager = (ClipboardManager) SuperPlayerApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static synchronized ClipboardHelper getInstance(){
        if (instance == null) {
            instance = new ClipboardHelper();
        }
        return instance;
    }

    public final void copy(String text){
        copyText(text);
    }

    public final void copyText(String text){
        // The clip has a single text item, and "Label" is its description rather than the copied
        // content.
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
    }
}
