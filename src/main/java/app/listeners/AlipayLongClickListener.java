/*
 * On a long press, logs a beforePay event tagged with the selected index, then opens the
 * activity's Alipay confirmation dialog.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class AlipayLongClickListener implements View.OnLongClickListener {
    public final UpdateProActivity activity;

    public AlipayLongClickListener(UpdateProActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        String label = "zfb " + this.activity.selectedIndex;
        ReportApi.trackEvent("beforePay", label);

        UpdateProActivity.showAlipayConfirmDialog(this.activity);
        // False leaves the long press marked as not consumed.
        return false;
    }
}
