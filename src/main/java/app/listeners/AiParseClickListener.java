/*
 * Opens the AI sentence-parse dialog for the current subtitle line, but only when the fragment
 * reports subtitles. The line is auto-parsed on open if the remembered switch state is on. Parsing
 * runs on a worker thread. SentenceParseHolder receives the result and hands it, with the dialog's
 * views, to UI-thread tasks. Other buttons in the dialog reload the current line, start a parse by
 * hand, open the recent-parses screen or close the dialog.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.ParseAIRecentActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

/**
 * AI 解析按钮 点击事件
 */
public final class AiParseClickListener implements View.OnClickListener {

    /**
     * Host fragment. Supplies the subtitle flag, the current line text, the file path and the
     * activity used to reach the UI thread.
     */
    public final HomeFragment fragment;

    public AiParseClickListener(HomeFragment frag) {
        this.fragment = frag;
    }

    // the dialog's views, handed to the UI tasks that show the parse result
    public static final class SentenceParseHolder implements ResponseCallback {
        public final AiParseClickListener owner;
        public final BaseDialog rootView;
        public final TextView titleView;
        public final View submitButton;
        public final View resultView;
        public final View spinnerView;
        public final EditText inputView;

        @Override
        public void onFailure(int type, String result) {
            Activity activity = this.owner.fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new SentenceParseFailTask(this));
        }

        @Override
        public void onSuccess(int type, String result) {
            Activity activity = this.owner.fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new SentenceParseUpdater(this, type, result));
        }

        /**
         * In onClick, titleView receives the tip text, submitButton the start button and
         * spinnerView the tips panel that holds the progress bar.
         */
        public SentenceParseHolder(AiParseClickListener owner, BaseDialog rootView, TextView titleView, View submitButton,
                                   View resultView, View spinnerView, EditText inputView) {
            this.owner = owner;
            this.rootView = rootView;
            this.titleView = titleView;
            this.submitButton = submitButton;
            this.resultView = resultView;
            this.spinnerView = spinnerView;
            this.inputView = inputView;
        }
    }

    @Override
    public final void onClick(View v) {
        // With no subtitles (flag 0), only a toast is shown and no dialog is built.
        if (this.fragment.lyricExist == 0) {
            Toast.makeText(this.fragment.getContext(), "没有字幕文件", Toast.LENGTH_SHORT).show();
            return;
        }

        final BaseDialog dialog = new BaseDialog(this.fragment.getActivity(), R.layout.ai_parse_dlg, 320, 360, true);
        final EditText sentenceEdit = (EditText) dialog.findViewById(R.id.edit_parse_sentence);
        final TextView tipText = (TextView) dialog.findViewById(R.id.tv_parse_sentence_tip);
        final View startButton = dialog.findViewById(R.id.btn_start_parse);
        final View nextButton = dialog.findViewById(R.id.btn_fresh_parse_next);
        final View tipsPanel = dialog.findViewById(R.id.panel_parse_sentence_tips);
        final View resultView = dialog.findViewById(R.id.sc_sentence_ret);

        final CompoundButton whenShow = (Switch) dialog.findViewById(R.id.switch_parse_when_show);

        // The switch starts checked only when the stored int is 1. A missing preference counts as
        // 1, so auto-parse is on by default.
        int enStatus = com.example.ffmpeg_test.Util.PlayDataManager.getInstance().getIntPref("last_parse_sent_when_show", 1);
        whenShow.setChecked(enStatus == 1);
        whenShow.setOnCheckedChangeListener(new ParseWhenShowListener());

        // One callback instance is shared by the automatic parse below and the manual start
        // button, so both update the same dialog views.
        final ResponseCallback callback = new SentenceParseHolder(this, dialog, tipText, startButton, resultView, tipsPanel, sentenceEdit);

        startButton.setOnClickListener(new ParseStartClickListener(sentenceEdit, callback, startButton, tipsPanel, dialog, tipText));

        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads the current line before reading it. The tip changes only for non-empty
                // text, but the edit box is overwritten either way.
                fragment.updateLyric();
                if (fragment.lyricText.length() > 0) {
                    tipText.setText("将要解析下面的句子:");
                }
                sentenceEdit.setText(fragment.lyricText);
            }
        });

        this.fragment.updateLyric();
        sentenceEdit.setText(fragment.lyricText);

        // Auto-parse needs both a non-empty line and the switch on; with an empty or null line the
        // dialog opens showing only the tip.
        if (fragment.lyricText == null || fragment.lyricText.length() <= 0) {
            tipText.setText("没有要解析的句子");
        } else if (whenShow.isChecked()) {
            // The parse request runs off the main thread. Its result comes back through the
            // callback, which switches back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.example.ffmpeg_test.Util.ReportApi.parseWithAI(callback, fragment.lyricText);
                }
            }).start();
            com.example.ffmpeg_test.Util.ReportApi.trackEvent("AI", "parse: " + fragment.lyricText);
            // Disables the start button and swaps the tip image for the progress bar until the
            // callback reports back, so a second request is not sent by hand meanwhile.
            startButton.setEnabled(false);
            tipsPanel.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.img_parse_sentence_tips).setVisibility(View.GONE);
            dialog.findViewById(R.id.pb_parse_sentence_tips).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_parse_sentence_tips)).setText("正在解析中...");
        }

        dialog.findViewById(R.id.btn_ai_parse_recent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(fragment.requireContext(), ParseAIRecentActivity.class);

                CheckBox cb = (CheckBox) dialog.findViewById(R.id.cb_ai_parse_in_file);
                // The file path is added only when the checkbox is ticked. Otherwise the
                // recent-parses screen is started without the extra.
                if (cb.isChecked()) {
                    intent.putExtra("intent_extra_param", fragment.filePath);
                }
                fragment.startActivity(intent);
            }
        });

        dialog.bindButton(R.id.btn_dlg_quit, new ParseDialogCloseCallback(dialog));
        // Shown last, after every listener is bound and the optional parse has started.
        dialog.show();
    }
}
