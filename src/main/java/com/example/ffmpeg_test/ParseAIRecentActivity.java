/*
 * Lists saved AI sentence-parse records, optionally limited to one file path passed in the
 * launching intent. onCreate applies the theme, builds the title bar and a vertical RecyclerView,
 * registers itself as the adapter's listener, then calls reloadRecords, which has the shared
 * PlayDataManager load its records and copies them into the adapter in map order.
 */
package com.example.ffmpeg_test;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import app.player.BaseActivity;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

public class ParseAIRecentActivity extends BaseActivity implements
		SentenceAdapter.SentenceListener {

	public SentenceAdapter adapter;
	public LinkedHashMap<String, PlayDataManager.AiParseSentence> recordMap = new
			LinkedHashMap<String, PlayDataManager.AiParseSentence>();
	public String filterKeyword = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeHelper.applyTheme(this);
		setContentView(R.layout.activity_word_info);
		ThemeHelper.applyLightStatusBar(this);

		this.titleBarId = R.id.word_info_abc;
		this.title = "句子解析记录";
		Intent intent = getIntent();
		// A null or empty extra means no filtering; otherwise only records whose filePath equals
		// it exactly are shown.
		filterKeyword = intent.getStringExtra("intent_extra_param");
		setupTitleBar();

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_word_list);
		adapter = new SentenceAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		adapter.listener = this;

		reloadRecords();
	}

	public void reloadRecords() {
		PlayDataManager.getInstance().loadAiSentences();
		// A null map returns early and leaves the current rows untouched.
		recordMap = PlayDataManager.getInstance().aiSentences;
		if (recordMap == null) {
			return;
		}
		// Clearing first keeps repeated reloads from duplicating rows.
		adapter.items.clear();
		adapter.notifyDataSetChanged();
		for (String key : recordMap.keySet()) {
			PlayDataManager.AiParseSentence record = recordMap.get(key);
			// Null entries are skipped.
			if (record != null) {
				if (filterKeyword != null && filterKeyword.length() > 0) {
					if (record.filePath.equals(filterKeyword)) {
						adapter.items.add(new SentenceAdapter.SentenceItem(key, record.filePath,
								record.content, record.beginTime));
					}
				} else {
					adapter.items.add(new SentenceAdapter.SentenceItem(key, record.filePath,
							record.content, record.beginTime));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

}
