package app.recorder;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class DictionaryDialog extends BaseDialog {
	public PlayDataManager.MarkWord currentWord = null;
	public int dictSource = 0;
	public String searchUrl = "https://www.iciba.com/word?w=";

	public final void showWord(PlayDataManager.MarkWord markWord) {
		if (markWord == null) {
			return;
		}

		((WebView) this.findViewById(R.id.web_view_dict)).loadUrl(this.searchUrl + markWord.word);
		if (markWord.filePath == null) {
			((Switch) this.findViewById(R.id.switch_pause_fetch_word)).setVisibility(View.GONE);
			this.findViewById(R.id.btn_mark_word).setVisibility(View.GONE);
		} else {
			ReportApi.trackEvent("word", "fetch word: " + markWord.word);
		}

		this.currentWord = markWord;
		this.show();
		this.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public DictionaryDialog(Activity activity, int x, int y) {
		super(activity, R.layout.dlg_dictionary, x, y, false);

		WebView webView = this.findViewById(R.id.web_view_dict);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new DictWebViewClient());

		Switch pauseSwitch = this.findViewById(R.id.switch_pause_fetch_word);
		pauseSwitch.setChecked(PlayDataManager.getInstance().getIntPref("last_fetch_word_pause", 1) == 1);
		pauseSwitch.setOnCheckedChangeListener(new FetchPauseCheckListener());

		this.findViewById(R.id.btn_mark_word).setOnClickListener(new MarkWordClickListener(this));

		View settingView = this.findViewById(R.id.tv_dict_setting);
		View dictSettingView = this.findViewById(R.id.dictionary_setting);
		settingView.setOnClickListener(new ShowViewClickListener(dictSettingView));

		this.findViewById(R.id.tv_dict_src).setOnClickListener(new DictSourceClickListener(this));

		this.dictSource = PlayDataManager.getInstance().getIntPref("last_dict_web_from", 0);
		this.updateSearchUrl();
	}

	public final void updateSearchUrl() {
		int dictSource = this.dictSource;
		if (dictSource == 0) {
			this.searchUrl = "https://www.iciba.com/word?w=";
		} else if (dictSource == 1) {
			this.searchUrl = "http://mobile.youdao.com/dict?le=eng&q=";
		} else if (dictSource == 2) {
			this.searchUrl = "http://www.bing.com/dict/search?q=";
		} else if (dictSource == 3) {
			this.searchUrl = "https://mdict.yingyuw.cn/";
		}
	}
}
