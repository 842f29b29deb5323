/*
 * On click, logs a scan_file event that describes the chosen scan mode and the last scanned
 * folder. It then starts the scan through the activity and dims the scan button to half opacity.
 */
package app.listeners;

import android.view.View;
import android.widget.Switch;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.SelectScanFolderActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ScanFolderConfirmListener implements View.OnClickListener {
    public final SelectScanFolderActivity activity;

    public ScanFolderConfirmListener(SelectScanFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SelectScanFolderActivity activity = this.activity;
        int id = R.id.switchScanDeep;
        Switch aSwitch = (Switch) activity.findViewById(id);

        String lastScanFolder = PlayDataManager.getInstance().getPlayInfoPref("last_scan_folder");
        // No event is sent when no last scan folder is stored, but the scan still starts.
        if (lastScanFolder != null) {
            int modeIdx = this.activity.modeControl.getSelectedItem();
            boolean deep = aSwitch.isChecked();
            String label;
            // Any index other than 0 falls to cover, and the deep switch adds a "deep" prefix. For
            // example, index 1 with deep on gives "deep cover: /sdcard/Music".
            if (modeIdx == 0) { // append mode
                if (deep) {
                    label = "deep append: ";
                } else {
                    label = "append: ";
                }
            } else { // cover mode
                if (deep) {
                    label = "deep cover: ";
                } else {
                    label = "cover: ";
                }
            }
            ReportApi.trackEvent("scan_file", label + lastScanFolder);
        }

        SelectScanFolderActivity.startScan(this.activity);

        View scanButton = this.activity.scanButton;
        scanButton.setAlpha(0.5f);
    }
}
