/*
 * Runnable that shows the outcome of an AI sentence parse in the home fragment's parse panel and
 * re-enables its submit button. On success it replaces the result list with the returned text plus
 * an end marker. It then stores an AiParseSentence, built from the input text, the current file
 * path and the time span, in PlayDataManager's saved map. On failure it shows the tips row with
 * the error and, for code 3, a quota toast.
 */
package app.listeners;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ffmpeg_test.HomeFragment;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;

import java.util.Map;

public final class SentenceParseUpdater implements Runnable {
    public final AiParseClickListener.SentenceParseHolder holder;
    public final int resultCode;
    public final String sentence;

    public SentenceParseUpdater(
            AiParseClickListener.SentenceParseHolder sentenceParseHolder,
            int i2,
            String str) {
        this.holder = sentenceParseHolder;
        this.resultCode = i2;
        this.sentence = str;
    }

    @Override
    public final void run() {
        AiParseClickListener.SentenceParseHolder holder = this.holder;
        if (this.resultCode == 0) {
            holder.titleView.setText("下面的句子解析成功");
            final int fontColor =
                    ThemeHelper.resolveThemeColor(
                            holder.owner.fragment.requireContext(), R.attr.colorG3, R.color.Grey300);
            final int subFontColor =
                    ThemeHelper.resolveThemeColor(
                            holder.owner.fragment.requireContext(), R.attr.colorY0, R.color.Grey500);
            holder.resultView.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            final TextView textView = new TextView(holder.owner.fragment.requireContext());
            final String sentence = this.sentence;
            textView.setText(sentence);
            textView.setTextSize(14);
            textView.setTextColor(fontColor);
            // Cleared first so an earlier result is replaced, not appended to.
            LinearLayout linearLayout = holder.rootView.findViewById(R.id.tv_sentence_ret_ll);
            linearLayout.removeAllViews();
            linearLayout.addView(textView);
            // Smaller marker line in the secondary color that closes the result.
            final TextView textView2 = new TextView(holder.owner.fragment.requireContext());
            textView2.setText("\n******解析结束******");
            textView2.setTextSize(10);
            textView2.setTextColor(subFontColor);
            linearLayout.addView(textView2);
            holder.spinnerView.setVisibility(View.GONE);
            final AiParseClickListener.SentenceParseHolder sentenceParseHolder = holder;
            final HomeFragment fragment = sentenceParseHolder.owner.fragment;
            final String charSequence = sentenceParseHolder.inputView.getText().toString();
            final String seekText = fragment.currentFilePath;
            final long startMs = fragment.segmentStartMs;
            final long endMs = fragment.segmentEndMs;
            // The segment bounds are used by default; in playMode 2 both ends become the current
            // position, e.g. 12000 ms gives a span of 12000 to 12000.
            long startMsForSession = startMs;
            long endMsForSession = endMs;
            if (fragment.playMode == 2) {
                startMsForSession = fragment.currentPositionMs;
                endMsForSession = fragment.currentPositionMs;
            }
            final PlayDataManager.AiParseSentence aiSentence =
                    new PlayDataManager.AiParseSentence(
                            charSequence, seekText, sentence, startMsForSession, endMsForSession);
            final PlayDataManager settings = fragment.settings;
            final PlayDataManager.AiParseSentence aiSentenceForSave = aiSentence;
            // Loaded before the put so saving keeps the entries already stored.
            settings.loadAiSentences();
            // Seconds since the epoch, narrowed to int.
            aiSentenceForSave.parseTime = (int) (System.currentTimeMillis() / 1000);
            final Map map = settings.aiSentences;
            final PlayDataManager.AiParseSentence aiSentenceForSave2 = aiSentenceForSave;
            // Keyed by the entry's sentence field, so parsing the same key again replaces the
            // older entry.
            map.put(aiSentenceForSave2.sentence, aiSentenceForSave2);
            settings.saveAiSentences();
        }
        else {
            // The failure text from the result is shown under the heading, which says the sentence
            // parse failed.
            holder.titleView.setText("下面的句子解析失败");
            holder.rootView
                    .findViewById(R.id.img_parse_sentence_tips)
                    .setVisibility(View.VISIBLE);
            holder.rootView.findViewById(R.id.pb_parse_sentence_tips).setVisibility(View.GONE);
            ((TextView) holder.rootView.findViewById(R.id.tv_parse_sentence_tips))
                    .setText(new StringBuilder("解析失败: ").append(this.sentence).toString());
            holder.resultView.setVisibility(View.GONE);
            // Code 3 also shows a toast saying the usage count has run out and to contact support
            // or buy VIP.
            if (this.resultCode == 3) {
                Toast.makeText(holder.owner.fragment.getContext(),
                        "次数不足，请联系客户或者购买vip",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on both paths so the user can submit again.
        holder.submitButton.setEnabled(true);
    }
}
