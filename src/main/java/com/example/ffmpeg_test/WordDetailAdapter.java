/*
 * Lists lyric lines, showing each line's text with its start-end time range, and attaches click
 * and long-click listeners to each row. The listener interface declares no methods; the click
 * classes cast it to WordDetailActivity and read that activity's data. Callers fill items and the
 * adapter displays them as they are.
 */
package com.example.ffmpeg_test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.LyricsLoader;

import java.util.ArrayList;
import java.util.List;

public final class WordDetailAdapter extends RecyclerView.Adapter<WordDetailAdapter.WordViewHolder> {
    /**
     * Each row's position is also used to index WordDetailActivity.matchedItems on click, so the
     * two lists must keep the same order.
     */
    public List<LyricsLoader.LyricLine> items = new ArrayList<>();
    public WordDetailListener listener;
    public int layoutId = R.layout.word_detail_view;

    /**
     * Marker only; implementations are reached by casting.
     */
    public interface WordDetailListener {}

    public static final class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView sentenceView;

        public WordViewHolder(final View itemView) {
            super(itemView);
            sentenceView = itemView.findViewById(R.id.word_sentence);
            indexView = itemView.findViewById(R.id.lyric_content_index);
        }
    }

    @Override
    public final void onBindViewHolder(WordViewHolder holder, int position) {
        LyricsLoader.LyricLine item = items.get(position);
        holder.sentenceView.setText(item.text);
        // Both ends are formatted with FileUtils.formatTime in mode 1 and joined with a hyphen.
        holder.indexView.setText(FileUtils.formatTime(item.startTime, 1) + "-" + FileUtils.formatTime(item.endTime, 1));
        // Both listeners capture the bind-time position.
        holder.itemView.setOnClickListener(new WordClickListener(this, position));
        holder.itemView.setOnLongClickListener(new WordLongClickListener(this, position));
    }

    @Override
    public final WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
