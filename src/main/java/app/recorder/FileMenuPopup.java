package app.recorder;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.MenuAdapter;
import com.example.ffmpeg_test.R;

import java.util.ArrayList;

public final class FileMenuPopup extends MenuPopup {

	public FileMenuPopup(Activity activity, MenuPopupListener listener) {
		super(activity, listener);

		RecyclerView recyclerView = this.contentView.findViewById(R.id.main_menu_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		this.items = new ArrayList<>();
		this.adapter = new MenuAdapter(this.items, R.layout.pop_menu_list);
		recyclerView.setAdapter(this.adapter);
		this.adapter.listener = this;

		this.items.add(new MenuAdapter.MenuItem("查找文件", R.mipmap.icon_find));
		this.items.add(new MenuAdapter.MenuItem("文件排序", R.mipmap.icon_sort));
		this.items.add(new MenuAdapter.MenuItem("打开文件[长按可多选]", R.mipmap.icon_open));
	}
}
