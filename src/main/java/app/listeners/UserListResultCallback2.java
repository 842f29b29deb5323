/*
 * Moves ReportApi responses onto the UI thread of UserListActivity and holds a downstream callback
 * that the posted tasks can reach through this object. Success posts a CardQueryTask with the code
 * and body, and failure posts a NoNetworkTask that receives neither.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListResultCallback2 implements ReportApi.ResponseCallback {
  public final UserListActivity activity;
  public final ReportApi.ResponseCallback callback;
  @Override public final void onFailure(int code, final String body) {
    this.activity.runOnUiThread(new NoNetworkTask(this));
  }
  @Override public final void onSuccess(final int code, final String body) {
    this.activity.runOnUiThread(new CardQueryTask(this, code, body));
  }
  public UserListResultCallback2(UserListActivity activity, ReportApi.ResponseCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }
}
