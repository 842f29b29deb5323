/*
 * Text-to-speech screen. onCreate builds a TextToSpeech engine with this activity as its init
 * listener and records the installed engines' names and labels. It then wires the speak, clear,
 * save, file-name, file-list and settings controls to listener objects that receive this activity.
 * The engine's language, pitch and rate are set only in onInit, and onDestroy stops and releases
 * it. checkExpire returns true and shows an upgrade prompt when isExpired is set, and returns
 * false otherwise.
 */
package com.example.ffmpeg_test;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.player.BaseActivity;
import app.recorder.BaseDialog;
import app.listeners.ActionDialogCloseListener;
import app.listeners.ClearTextListener;
import app.listeners.FileNameClickListener;
import app.listeners.SaveSpeechClickListener;
import app.listeners.SpeakButtonListener;
import listeners.SpeechFileListClickListener;
import app.listeners.TtsProgressListener;
import app.listeners.UpdateProOpenCallback;
import app.listeners.WordCountWatcher;
import per.goweii.actionbarex.ActionBarEx;

public class WordToSpeechActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    public static final int INITIAL_STATE = 0;

    public TextToSpeech tts;
    public TextView speakButton;
    public BaseDialog vipTipDialog;

    /**
     * These are percentages where 100 means normal; onInit divides them by 100, so 150 would give
     * a 1.5 multiplier.
     */
    public int speechRate = 100;
    public int speechPitch = 100;
    public boolean isSpeaking = false;

    public String lastText = "";
    public String lastFileName = "";

    public Boolean falseFlag = Boolean.FALSE;
    public Boolean isExpired = Boolean.TRUE;

    public ArrayList<String> engineNames = new ArrayList<String>();
    public ArrayList<String> engineLabels = new ArrayList<String>();
    public String defaultEngine = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_word_to_speech);
        ThemeHelper.applyLightStatusBar(this);
        
        // Only an extra equal to 1 marks the session expired; a missing extra reads 0 and clears
        // the flag.
        isExpired = getIntent().getIntExtra("intent_extra_expire", 0) == 1;

        this.actionBarId = R.id.word2speech_abc;
        this.actionBarTitle = "文本转语音";
        initActionBar();

        tts = new TextToSpeech(getApplicationContext(), this);

        // The engine list is read right after construction, without waiting for onInit; the first
        // engine listed becomes defaultEngine, and an empty list leaves it unchanged.
        List<TextToSpeech.EngineInfo> engines = tts.getEngines();
        for (int i = 0; i < engines.size(); i++) {
            engineNames.add(engines.get(i).name);
            engineLabels.add(engines.get(i).label);
            if (0 == i) {
                defaultEngine = engines.get(i).name;
            }
        }

        ActionBarEx abc = (ActionBarEx) findViewById(R.id.word2speech_abc);
        View moreBtn = abc.b(R.id.btn_menu_more);
        if (moreBtn != null) {
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setOnClickListener(new SettingsMenuClickListener(this));
        }

        final EditText editWord = (EditText) findViewById(R.id.edit_word2speech);
        speakButton = (TextView) findViewById(R.id.btn_word2speech);
        speakButton.setOnClickListener(new SpeakButtonListener(this, editWord, speakButton));

        findViewById(R.id.btn_clear_speech_content).setOnClickListener(new ClearTextListener(editWord));

        final TextView readNum = (TextView) findViewById(R.id.tv_speech_content_num);
        editWord.addTextChangedListener(new WordCountWatcher(this, editWord, readNum));

        findViewById(R.id.btn_word2speech_save).setOnClickListener(new SaveSpeechClickListener(this, editWord));

        final EditText saveNameEdit = (EditText) findViewById(R.id.edit_word2speech_file);
        findViewById(R.id.btn_speech_file_name).setOnClickListener(new FileNameClickListener(this, saveNameEdit));

        // file name
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String fileName = "speech-" + myFmt.format(new Date());
        saveNameEdit.setHint(fileName);

        TextView fileListBtn = (TextView) findViewById(R.id.tv_speech_file_list);
        fileListBtn.setOnClickListener(new SpeechFileListClickListener(this));

        // Utterance progress callbacks go to a TtsProgressListener that holds this activity.
        tts.setOnUtteranceProgressListener(new TtsProgressListener(this));
    }

    static public boolean checkExpire(WordToSpeechActivity that) {
        if (that.isExpired) {
            // Popup vip tips
            long r = System.currentTimeMillis() % 10;
            if (r <= 6) {
                // No second dialog is stacked on one already showing, but true is still returned.
                if (!BaseDialog.isShowing(that)) {
                    int popupHeight = 180;
                    int popupWidth = 300;
                    final BaseDialog dialog = new BaseDialog(that, R.layout.vip_tip_toast, popupWidth, popupHeight, true);

                    dialog.bindButton(R.id.toast_ok, new UpdateProOpenCallback(that, dialog));
                    dialog.bindButton(R.id.toast_quit, new ActionDialogCloseListener(dialog));
                    dialog.show();
                }
            } else {
                FileUtils.showVipToast(that, "");
            }

            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // stop and then shutdown release the engine; setting the field to null keeps a shut-down
        // instance from being reused through it.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onInit(int status) {
        // Language, pitch and rate are applied only on SUCCESS; on failure a short toast is shown.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.d("12345678", "tts 不支持这种语言");
            } else {
                try {
                    tts.setLanguage(Locale.UK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With the default of 100, both multipliers are 1.0, the engine's normal pitch and
            // rate.
            float pitchMultiplier = speechPitch * 1.0f / 100;
            tts.setPitch(pitchMultiplier);

            float speechMultiplier = speechRate * 1.0f / 100;
            tts.setSpeechRate(speechMultiplier);
        } else {
            Toast.makeText(context, "初始化引擎失败", Toast.LENGTH_SHORT).show();
        }
    }
}
