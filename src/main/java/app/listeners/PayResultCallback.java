package app.listeners;

import com.example.ffmpeg_test.ChargeVipActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class PayResultCallback implements ReportApi.ResponseCallback {
    public final ChargeVipActivity acticity;

    public PayResultCallback(ChargeVipActivity chargeVipActivity) {
        this.acticity = chargeVipActivity;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
        this.acticity.runOnUiThread(new PayErrorToastTask(this, str));
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        this.acticity.runOnUiThread(new ChargeResultTask(this, i, str));
    }
}
