package app.recorder;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.MenuAdapter;
import com.example.ffmpeg_test.R;

import java.util.ArrayList;

public class MenuPopup extends BasePopup implements MenuAdapter.OnMenuItemActionListener {
	public ArrayList<MenuAdapter.MenuItem> items = null;
	public MenuAdapter adapter = null;
	public Activity activity2 = null;
	public MenuPopupListener listener = null;

	public MenuPopup(Activity activity, MenuPopupListener listener) {
		super(activity, R.layout.main_menu);
		this.activity2 = activity;
		this.listener = listener;
	}

	public final void setItems(ArrayList<MenuAdapter.MenuItem> items) {
		RecyclerView recyclerView = contentView.findViewById(R.id.main_menu_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
		this.items = new ArrayList<>();
		adapter = new MenuAdapter(this.items, R.layout.pop_menu_list);
		recyclerView.setAdapter(adapter);
		adapter.listener = this;

		if (items.size() > 0) {
			for (MenuAdapter.MenuItem item : items) {
				this.items.add(new MenuAdapter.MenuItem(item.title, item.tag, item.iconRes));
			}
		}
	}

	public final void updateItemText(int index, String title) {
		if (index >= this.items.size() || index < 0) {
			return;
		}

		this.items.get(index).title = title;
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onItemClick(int index) {
		MenuPopupListener listener = this.listener;
		if (listener != null) {
			listener.onItemSelect(index);
		}
	}

	@Override
	public final void onItemLongClick(int index) {
		Log.d("12345", "onItemClick: " + index);
		MenuPopupListener menuPopupListener = this.listener;
		if (menuPopupListener != null) {
			menuPopupListener.onItemClick(index);
		}
	}


	public final int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	public final MenuAdapter.MenuItem getItem(int index) {
		if (index >= 0 && index < this.items.size()) {
			return this.items.get(index);
		}
		return null;
	}

	public interface MenuPopupListener {
		void onItemSelect(int index);

		void onItemClick(int index);
	}

	public interface OnMenuItemClickListener extends MenuPopupListener {
	}
}
