/*
 * Long-press handler that reads the last user name from stored play info; for one of two fixed
 * account names it opens the user list, and for anyone else it toggles the serial-id view in the
 * host fragment's layout.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.UserListActivity;
import com.example.ffmpeg_test.Util.PlayDataManager;

public final class AdminEntryLongClickListener implements View.OnLongClickListener {
  public final AboutMeFragment host;
  @Override public final boolean onLongClick(View v) {
    String stringInPlayInfo =
        PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
    // The null check must come first because the stored value may be absent, and compareTo equal
    // to zero means an exact, case-sensitive match.
    if (stringInPlayInfo != null
        && (stringInPlayInfo.compareTo("admin1@mail.example") == 0
            || stringInPlayInfo.compareTo("admin2@mail.example") == 0)) {
      Intent intent = new Intent();
      intent.setClass(host.context, UserListActivity.class);
      this.host.startActivity(intent);
      return false;
    }
    View serialIdView = this.host.rootLayout.findViewById(R.id.about_me_serial_id);
    // 0 is View.VISIBLE and 8 is View.GONE, so each press flips the view between shown and gone.
    serialIdView.setVisibility(serialIdView.getVisibility() == View.GONE ? 0 : 8);
    return true;
  }
  public AdminEntryLongClickListener(AboutMeFragment host) {
    this.host = host;
  }
}
