/*
 * Switches the sentence-parse panel into its failed state: the title and tip say parsing failed
 * and ask the user to check the network, the submit button works again and the result area
 * disappears.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.R;

public final class SentenceParseFailTask implements Runnable {
    public final AiParseClickListener.SentenceParseHolder holder;

    public SentenceParseFailTask(AiParseClickListener.SentenceParseHolder sentenceParseHolder) {
        this.holder = sentenceParseHolder;
    }

    @Override
    public final void run() {
        this.holder.titleView.setText("下面的句子解析失败");
        // Re-enabling submit lets the user retry the parse.
        this.holder.submitButton.setEnabled(true);
        this.holder.rootView.findViewById(R.id.img_parse_sentence_tips).setVisibility(View.VISIBLE);
        // The progress indicator is removed and the tip image shown instead; since this touches
        // views, it must run on the UI thread.
        this.holder.rootView.findViewById(R.id.pb_parse_sentence_tips).setVisibility(View.GONE);
        ((TextView) this.holder.rootView.findViewById(R.id.tv_parse_sentence_tips)).setText("解析失败, 请检查网络");
        this.holder.resultView.setVisibility(View.GONE);
    }
}
