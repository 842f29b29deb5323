/*
 * Posts report-API replies for the upgrade screen to the activity's UI thread. Failures run a
 * SendErrorMessageTask, and successes run a ParseChoiceTask with the response code and body.
 */
package app.listeners;

import com.example.ffmpeg_test.UpdateProActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UpdateProCallback implements ReportApi.ResponseCallback {
    public final UpdateProActivity activity;

    public UpdateProCallback(UpdateProActivity updateProActivity) {
        this.activity = updateProActivity;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
        this.activity.runOnUiThread(new SendErrorMessageTask(this));
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        this.activity.runOnUiThread(new ParseChoiceTask(this, i, str));
    }
}
