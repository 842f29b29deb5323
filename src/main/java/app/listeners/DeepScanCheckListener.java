/*
 * Saves the deep-scan checkbox state as a play-info preference. When the box is turned on, it also
 * shows a toast on the activity's thisActivity context warning that deep scanning takes longer.
 */
package app.listeners;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.example.ffmpeg_test.SelectScanFolderActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

public final class DeepScanCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectScanFolderActivity activity;

    public DeepScanCheckListener(SelectScanFolderActivity selectScanFolderActivity) {
        this.activity = selectScanFolderActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The preference API here takes strings, so the flag is stored under last_scan_deep as "1"
        // or "0".
        PlayDataManager.getInstance().setPlayInfoPref("last_scan_deep", z ? "1" : "0");
        // The warning appears only when the box is checked, never when it is unchecked.
        if (z) {
            Toast.makeText(this.activity.thisActivity, "找不到文件时可以尝试深度扫描，会增加扫描时长，请耐心等待", Toast.LENGTH_SHORT).show();
        }
    }
}
