/*
 * Handles the create button of the new-album panel. It checks the expire_state limit, then
 * validates the typed name, then asks the activity's album store to create the album. On success
 * it clears the input, hides the panel, refreshes the list and empty state, and broadcasts
 * ActionFileCountChange.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ffmpeg_test.AlbumListActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import java.util.AbstractMap;

public final class CreateAlbumClickListener implements View.OnClickListener {
        public final AlbumListActivity activity;
        public final EditText input;

        @Override
        public final void onClick(View view) {
            // With expire_state 1, creation stops with an upgrade toast once the store holds more
            // than one album; a null map skips this limit.
            if (PlayDataManager.getInstance().getIntPref("expire_state", 0) == 1) {
                AbstractMap albums = activity.albumStore.loadAlbums();
                if (albums != null && albums.size() > 1) {
                    FileUtils.showVipToast(activity.activity, "非vip用户只能创建一个合集 请升级为Pro版");
                    return;
                }
            }
            String name = this.input.getText().toString();
            // The name must be 1 to 30 chars long; a 31-char name is rejected before the store is
            // touched.
            if (name.length() == 0) {
                Toast.makeText(this.activity.activity, "请输入名字", Toast.LENGTH_SHORT).show();
                return;
            } else if (name.length() > 30) {
                Toast.makeText(this.activity.activity, "字符不能超过30个", Toast.LENGTH_SHORT).show();
                return;
            }

            // A false result is reported as a name that already exists.
            if (activity.albumStore.createAlbum(name)) {
                Toast.makeText(this.activity.activity, "创建成功 " + name, Toast.LENGTH_SHORT).show();
                this.input.setText("");
                this.activity.findViewById(R.id.panel_new_album).setVisibility(View.GONE);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.refreshEmptyState();

                // Sent only after a successful create.
                Intent it = new Intent("ActionFileCountChange");
                activity.sendBroadcast(it);
            } else {
                Toast.makeText(this.activity.activity, "创建失败，该专辑名已存在 " + name, Toast.LENGTH_SHORT).show();
            }

            // Tracked after both success and failure, but not after the early returns above.
            ReportApi.trackEvent("create_album", name);
        }

    public CreateAlbumClickListener(AlbumListActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
}
