/*
 * Click handler for the sentence-parse dialog: a non-empty sentence is sent for AI parsing on a
 * new thread, a tracking event is logged and the dialog switches to a busy state, while empty
 * input only shows a hint.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.recorder.BaseDialog;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.ReportApi.ResponseCallback;

public final class ParseStartClickListener implements View.OnClickListener {
    public final EditText sentenceEdit;
    public final ResponseCallback callback;
    public final View startButton;
    public final View tipsPanel;
    public final BaseDialog dialog;
    public final TextView tipText;

    public ParseStartClickListener(EditText sentenceEdit, ResponseCallback callback, View startButton, View tipsPanel, BaseDialog dialog, TextView tipText) {
        this.sentenceEdit = sentenceEdit;
        this.callback = callback;
        this.startButton = startButton;
        this.tipsPanel = tipsPanel;
        this.dialog = dialog;
        this.tipText = tipText;
    }

    @Override
    public final void onClick(View v) {
        // Declared final so the anonymous Runnable below can capture it.
        final String sentence = this.sentenceEdit.getText().toString();
        if (sentence.length() > 0) {
            // The request runs on its own thread so the click returns at once; its result arrives
            // through callback, not here.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    com.example.ffmpeg_test.Util.ReportApi.parseWithAI(callback, sentence);
                }
            }).start();
            com.example.ffmpeg_test.Util.ReportApi.trackEvent("AI", "parse: " + sentence);
            // Disabling the start button blocks a second request while this one is pending; this
            // listener never re-enables it.
            this.startButton.setEnabled(false);
            this.tipsPanel.setVisibility(View.VISIBLE);
            // Swap the tip icon for the progress spinner and set the text to a parsing-in-progress
            // message.
            this.dialog.findViewById(R.id.img_parse_sentence_tips).setVisibility(View.GONE);
            this.dialog.findViewById(R.id.pb_parse_sentence_tips).setVisibility(View.VISIBLE);
            ((TextView) this.dialog.findViewById(R.id.tv_parse_sentence_tips)).setText("正在解析中...");
            return;
        }
        // Empty input: no request and no button change, just a no-sentence-to-parse message.
        this.tipText.setText("没有要解析的句子");
    }
}
