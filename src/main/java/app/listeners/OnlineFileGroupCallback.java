/*
 * Response callback that moves both outcomes of an online file request onto the activity's UI
 * thread, giving the code and body to the load task on success.
 */
package app.listeners;

import com.example.ffmpeg_test.OnlineFileActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class OnlineFileGroupCallback implements ReportApi.ResponseCallback {
  public final OnlineFileActivity activity;
  @Override public final void onSuccess(final int code, final String body) {
    this.activity.runOnUiThread(new OnlineFileLoadTask(this, code, body));
  }
  @Override public final void onFailure(final int code, final String body) {
    this.activity.runOnUiThread(new OnlineFileFailureRunnable(this));
  }
  public OnlineFileGroupCallback(OnlineFileActivity activity) {
    this.activity = activity;
  }
}
