/*
 * RecyclerView adapter for a list of word entries. Each row shows a name, an optional occurrence
 * count and an optional source file name. addWord and clear change the list without notifying the
 * view, so callers must notify after changing it. Each bound row reports taps on itself and on its
 * more button to the single OnWordActionListener in listener, which must be set first.
 */
package com.example.ffmpeg_test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public final class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {
    /**
     * Each constructor leaves the other fields at their defaults. A count of 0 hides the count
     * view, and a null path hides the file view.
     */
    public static final class WordEntry {
        public String name;
        public int count;
        public String path;
        public long time;
        public WordEntry(String name, int count) {
            this.name = name;
            this.count = count;
        }
        public WordEntry(String name, String path, long time) {
            this.name = name;
            this.path = path;
            this.time = time;
        }
    }

    public static final class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;
        public TextView fileView;
        public View moreButton;

        public WordViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.word_name);
            countView = itemView.findViewById(R.id.word_cnt);
            TextView detailView = itemView.findViewById(R.id.word_detail);
            fileView = itemView.findViewById(R.id.word_file);
            moreButton = itemView.findViewById(R.id.btn_item_more);
        }
    }

    public int layoutId;
    public ArrayList<WordEntry> items;

    public WordAdapter() {
        layoutId = R.layout.word_content_view;
        items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final WordEntry getWord(int position) {
        return items.get(position);
    }

    public final void addWord(WordEntry entry) {
        items.add(entry);
    }

    public final void clear() {
        items.clear();
    }

    @Override
    public final WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(WordViewHolder holder, final int position) {
        WordEntry entry = items.get(position);
        holder.nameView.setText(entry.name);
        if (entry.count > 0) {
            // 显示记录次数
            holder.countView.setVisibility(View.VISIBLE);
            // For a count of 3 the text reads " 出现[3]次", with a leading space.
            holder.countView.setText(" 出现[" + entry.count + "]次");
        } else {
            // 隐藏记录次数
            holder.countView.setVisibility(View.GONE);
        }

        // 设置文件
        if (entry.path != null && entry.path.length() > 0) {
            try {
                // Only the last path segment is shown, so /sdcard/rec/a.mp3 shows a.mp3. If this
                // throws, the error is logged and the view stays visible with the text left from a
                // recycled row.
                String fileName = new File(entry.path).getName();
                holder.fileView.setText(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.fileView.setVisibility(View.VISIBLE);
        } else
            holder.fileView.setVisibility(View.GONE);

        // 为具体的view绑定事件
        holder.moreButton.setOnClickListener(new WordMoreClickListener(this, position));
        // Positions are fixed when the row binds. A tap goes to the listener's onItemLongClick, a
        // long press to onItemClick and the more button to onMoreClick.
        holder.itemView.setOnClickListener(new WordItemClickListener(this, position));
        holder.itemView.setOnLongClickListener(new WordItemLongClickListener(this, position));
    }

    /**
     * Single receiver for row events. The click handlers read it without a null check.
     */
    public OnWordActionListener listener;
    public interface OnWordActionListener {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
        void onMoreClick(View v, int position);
    }
}
