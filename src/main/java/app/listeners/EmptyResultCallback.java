/*
 * No-op ResponseCallback for requests whose success and failure both need no handling.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

/** Callback that ignores both results. */
public final class EmptyResultCallback implements ReportApi.ResponseCallback {

    @Override
    public final void onSuccess(int code, String body) { }

    @Override
    public final void onFailure(int code, String body) { }
}
