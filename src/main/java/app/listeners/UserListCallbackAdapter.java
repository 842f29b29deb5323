/*
 * Moves response handling for UserListActivity onto the UI thread. Success posts a
 * MarkUserResultToast with the code and body. Failure posts a MarkUserNetworkErrorToast with only
 * the body, dropping the failure code.
 */
package app.listeners;

import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.ReportApi;

public final class UserListCallbackAdapter implements ReportApi.ResponseCallback {
  public final UserListActivity activity;
  @Override public final void onSuccess(final int code, final String body) {
    this.activity.runOnUiThread(new MarkUserResultToast(this, code, body));
  }
  @Override public final void onFailure(final int code, final String body) {
    this.activity.runOnUiThread(new MarkUserNetworkErrorToast(this, body));
  }
  public UserListCallbackAdapter(UserListActivity activity) {
    this.activity = activity;
  }
}
