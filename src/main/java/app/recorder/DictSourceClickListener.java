package app.recorder;

import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.MenuAdapter;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import java.util.ArrayList;

public final class DictSourceClickListener implements View.OnClickListener {
	public final DictionaryDialog dialog;

	public DictSourceClickListener(DictionaryDialog dictionary_dialog) {
		this.dialog = dictionary_dialog;
	}

	@Override
	public final void onClick(View view) {
		final MenuPopup popup = new MenuPopup(this.dialog.activity, null);
		ArrayList<MenuAdapter.MenuItem> menuItems = new ArrayList<>();
		menuItems.add(new MenuAdapter.MenuItem("金山词霸", "js", 0));
		menuItems.add(new MenuAdapter.MenuItem("有道词典", "yd", 0));
		menuItems.add(new MenuAdapter.MenuItem("Bing", "bing", 0));
		popup.setItems(menuItems);
		popup.setSize(160.0f, menuItems.size() * 40.0f);
		popup.listener = new MenuPopup.MenuPopupListener() {
			@Override
			public final void onItemSelect(int n) {
			}

			@Override
			public final void onItemClick(int n) {
				MenuAdapter.MenuItem menuItem = popup.getItem(n);
				PlayDataManager.getInstance().setPlayInfoPref("last_dict_web_from", "" + n);
				DictionaryDialog dictionaryDialog = dialog;
				dictionaryDialog.dictSource = n;
				dictionaryDialog.updateSearchUrl();
				popup.dismiss();

				PlayDataManager.MarkWord markWord = dictionaryDialog.currentWord;
				if (markWord != null) {
					dictionaryDialog.showWord(markWord);
				}

				Toast.makeText(dialog.activity, "已切换词典", Toast.LENGTH_SHORT).show();
				ReportApi.trackEvent("word", "word dict index: " + n);
			}
		};
		popup.showAsDropDown(view);
	}
}
