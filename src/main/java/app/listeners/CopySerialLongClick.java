/*
 * A long-press handler that copies the fragment's user id to the clipboard as a serial number and
 * confirms this with a short toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.player.ClipboardHelper;

public final class CopySerialLongClick implements View.OnLongClickListener {
    public final AboutMeFragment fragment;

    @Override
    public final boolean onLongClick(View view) { // android.view.View.OnLongClickListener
        ClipboardHelper.getInstance().copy(fragment.userId);
        Toast.makeText(fragment.context, "已复制序列号到剪切板", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no regular click fires afterwards.
        return true;
    }

    public CopySerialLongClick(AboutMeFragment fragment) {
        this.fragment = fragment;
    }
}
