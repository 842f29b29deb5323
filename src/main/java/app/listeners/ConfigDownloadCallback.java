package app.listeners;

import com.example.ffmpeg_test.Util.AppConfig;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ConfigDownloadCallback implements ReportApi.ResponseCallback {
    @Override
    public final void onSuccess(int code, String response) {
        if (code == 0) {
            response = ReportApi.parseJsonStringOrNull(response, "downloadUrl");
            if (response != null && response.length() > 0)
                AppConfig.ServerUrls.baseUrl = response;
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {

    }

}
