/*
 * When a reply arrives with code 0, this reads the downloadUrl field from the JSON body and
 * replaces the shared RemoteRequest.ServerUrls.baseUrl with it. A missing or empty field, another
 * code, or a failure leaves the URL unchanged.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.RemoteRequest;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ConfigDownloadCallback implements ReportApi.ResponseCallback {
    @Override
    public final void onSuccess(int code, String response) {
        if (code == 0) {
            response = ReportApi.parseJsonStringOrNull(response, "downloadUrl");
            if (response != null && response.length() > 0)
                RemoteRequest.ServerUrls.baseUrl = response;
        }
    }

    @Override
    public final void onFailure(int statusCode, String errorMsg) {

    }

}
