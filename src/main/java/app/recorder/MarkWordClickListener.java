package app.recorder;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

public final class MarkWordClickListener implements View.OnClickListener {
	public final DictionaryDialog dialog;

	public MarkWordClickListener(DictionaryDialog dictionary_dialog) {
		this.dialog = dictionary_dialog;
	}

	@Override
	public final void onClick(View view) {
		if (this.dialog.currentWord == null) {
			return;
		}

		if ((PlayDataManager.getInstance().getIntPref("expire_state", 0) == 1)) {
			FileUtils.showVipToast(this.dialog.activity, "收藏单词为vip功能 请升级为Pro版");
		} else {
			PlayDataManager playDataManager = PlayDataManager.getInstance();
			PlayDataManager.MarkWord markWord = this.dialog.currentWord;

			playDataManager.loadMarkWords();
			if (markWord != null) {
				markWord.markTime = (int) (System.currentTimeMillis() / 1000);
				playDataManager.markWords.put(markWord.word, markWord);
				playDataManager.saveMarkWords();
			}

			Toast.makeText(this.dialog.activity, "收藏成功", Toast.LENGTH_SHORT).show();
			ReportApi.trackEvent("word", "mark word: " + this.dialog.currentWord.word);
			Intent intent = new Intent("ActionFileCountChange");
			this.dialog.activity.sendBroadcast(intent);
		}
	}
}
