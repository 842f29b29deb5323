/*
 * Shows sentence entries in RecyclerView rows with the sentence, its content, and the bracketed
 * file name of an optional source path. Each bind attaches three listeners carrying the adapter
 * and position: one for the more button, one for a row click and one for a row long press. Items
 * sit in a raw list, and getItem casts them to SentenceItem.
 */
package com.example.ffmpeg_test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public final class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.SentenceViewHolder> {
    public ArrayList items = new ArrayList<>();
    public SentenceListener listener;
    public int layoutId = R.layout.sentence_content_view;

    public interface SentenceListener {}

    public static final class SentenceViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public TextView fileView;
        public TextView sentenceView;
        public View moreButton;

        public SentenceViewHolder(final View itemView) {
            super(itemView);
            sentenceView = itemView.findViewById(R.id.sentence);
            contentView = itemView.findViewById(R.id.content);
            fileView = itemView.findViewById(R.id.sentence_file);
            moreButton = itemView.findViewById(R.id.btn_item_more);
        }
    }

    public static final class SentenceItem {
        public String content;
        public String filePath;
        public String sentence;
        /**
         * Stored with the item but not read by the binding code here.
         */
        public long time;

        public SentenceItem(String sentence, String filePath, String content, long time) {
            this.sentence = sentence;
            this.filePath = filePath;
            this.content = content;
            this.time = time;
        }
    }

    @Override
    public final void onBindViewHolder(SentenceViewHolder holder, int position) {
        SentenceItem item = (SentenceItem) items.get(position);
        holder.sentenceView.setText(item.sentence);
        if (item.filePath != null && item.filePath.length() > 0) {
            try {
                // Only the last path component is shown, e.g. "/sdcard/a/b.mp3" becomes "[b.mp3]".
                String name = new File(item.filePath).getName();
                holder.fileView.setText("[" + name + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The view is made visible even if the name lookup threw, in which case a recycled
            // view keeps its previous text.
            holder.fileView.setVisibility(View.VISIBLE);
        } else {
            // Hiding it for a null or empty path is needed because a recycled row may still show
            // another item's file name.
            holder.fileView.setVisibility(View.GONE);
        }
        holder.contentView.setText(item.content);
        // Each listener keeps the bind-time position and hands it to the adapter when triggered.
        holder.moreButton.setOnClickListener(new RecentItemMenuClickListener(this, position));
        holder.itemView.setOnClickListener(new RecentItemClickListener(this, position));
        holder.itemView.setOnLongClickListener(new SentenceLongClickListener(this, position));
    }

    @Override
    public final SentenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SentenceViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final SentenceItem getItem(int position) {
        return (SentenceItem) items.get(position);
    }
}
