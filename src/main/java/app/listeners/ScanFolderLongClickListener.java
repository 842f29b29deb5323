/*
 * On long click, resets the scan folder: the label text is replaced and the saved last_scan_folder
 * preference is set to an empty string.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class ScanFolderLongClickListener implements View.OnLongClickListener {
    public final TextView view;

    public ScanFolderLongClickListener(TextView textView) {
        this.view = textView;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // this.view is the stored TextView, not the pressed view parameter.
        this.view.setText("全盘");
        PlayDataManager.getInstance().setPlayInfoPref("last_scan_folder", "");
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
