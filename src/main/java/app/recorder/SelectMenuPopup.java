package app.recorder;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.MenuAdapter;
import com.example.ffmpeg_test.R;

import java.util.ArrayList;

public final class SelectMenuPopup extends MenuPopup {

	public SelectMenuPopup(Activity activity, MenuPopup.MenuPopupListener listener) {
		super(activity, listener);

		RecyclerView recyclerView = this.contentView.findViewById(R.id.main_menu_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		this.items = new ArrayList<>();
		this.adapter = new MenuAdapter(this.items, R.layout.pop_menu_list);
		recyclerView.setAdapter(this.adapter);
		this.adapter.listener = this;

		this.items.add(new MenuAdapter.MenuItem("搜索", R.mipmap.icon_find));
		this.items.add(new MenuAdapter.MenuItem("多选", R.mipmap.icon_mul_sel));
		this.items.add(new MenuAdapter.MenuItem("所选文件加入合集", R.mipmap.new_album));
		this.items.add(new MenuAdapter.MenuItem("按时长排序", R.mipmap.icon_sort));
		this.items.add(new MenuAdapter.MenuItem("移除所选文件[长按]", R.mipmap.icon_del));
	}
}
