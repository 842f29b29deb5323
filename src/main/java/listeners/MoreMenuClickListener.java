package listeners;

import android.content.Intent;
import android.view.View;

import com.example.ffmpeg_test.DownloadActivity;
import com.example.ffmpeg_test.MenuAdapter;
import com.example.ffmpeg_test.OnlineFileDetailActivity;

import java.util.ArrayList;
import java.util.Objects;

import app.recorder.MenuPopup;

public final class MoreMenuClickListener implements View.OnClickListener {
    public final OnlineFileDetailActivity activity;

    @Override
    public void onClick(View v) {
        final MenuPopup menu = new MenuPopup(this.activity, null);
        ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuAdapter.MenuItem("已下载文件", "downloaded", 0));
        menu.listener = new MenuPopup.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MenuAdapter.MenuItem selected = menu.getItem(position);
                String op = selected != null ? selected.tag : "";
                if (Objects.equals(op, "downloaded")) {
                    Intent intent = new Intent();
                    intent.setClass(MoreMenuClickListener.this.activity, DownloadActivity.class);
                    MoreMenuClickListener.this.activity.startActivity(intent);
                }
                menu.dismiss();
            }

            @Override
            public void onItemSelect(int position) {
                menu.dismiss();
            }
        };
        menu.setItems(menuItems);
        menu.setSize(120.0F, (float) (menuItems.size() * 40));
        menu.showAsDropDown(v);
    }

    public MoreMenuClickListener(OnlineFileDetailActivity activity) {
        this.activity = activity;
    }
}
