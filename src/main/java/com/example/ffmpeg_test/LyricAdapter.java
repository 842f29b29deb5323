/*
 * Renders timed lyric lines in a RecyclerView, highlighting the line being played and wiring each
 * row to click, long-click and touch handlers that report back through LyricListener.
 * highlightByTime takes a playback time, marks the matching line as state 1 and clears the
 * previously playing one. selectedIndex sets where that search begins, and LyricItemClickListener
 * resets it to -1. displayMode decides which lines of a multi-line entry appear.
 */
package com.example.ffmpeg_test;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ThemeHelper;
import com.example.ffmpeg_test.Util.TouchGestureListener;

import java.util.ArrayList;
import java.util.Objects;

public final class LyricAdapter extends RecyclerView.Adapter<LyricAdapter.LyricViewHolder> {
    /**
     * Raw list of LyricItem objects; getItem and onBindViewHolder cast each element back to
     * LyricItem.
     */
    public ArrayList items = new ArrayList<>();
    public LyricListener listener;
    public int layoutId = R.layout.lyric_content_view;
    /**
     * Search start for highlightByTime; any negative value means the search begins at the first
     * line.
     */
    public int selectedIndex = -1;
    public int normalColor;
    public int highlightColor;
    /**
     * Index of the line currently marked as playing, so the next highlight can clear it.
     */
    public int playingIndex = 0;
    /**
     * 0 blanks every row, a low nibble of 3 shows all lines, and otherwise bits 1 and 2 choose the
     * lines of a multi-line entry.
     */
    public byte displayMode = 3;
    public Context context;

    public interface LyricListener {
        int onItemClick(int position, long time, long len);

        void onItemLongClick(int position);
    }

    public static final class LyricViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public TextView textView;
        public View maskView;

        public LyricViewHolder(final View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.lyric_content_index);
            textView = itemView.findViewById(R.id.lyric_content_txt);
            TextView fileView = itemView.findViewById(R.id.tv_media_file_list_desc);
            maskView = itemView.findViewById(R.id.lyric_panel_mask);
        }
    }

    public static final class LyricItem {
        /**
         * 1 marks the playing line, which gets the mask and the highlight color; other values
         * render normally.
         */
        public int state;
        public long startTime;
        public long endTime;
        public String index;
        public String text;

        public LyricItem(String text) {
            this.startTime = 0;
            this.endTime = 0;
            this.index = null;
            this.state = 0;
            this.text = text;
        }
    }

    public LyricAdapter(Context context) {
        this.context = context;
        normalColor = ThemeHelper.resolveThemeColor(context, R.attr.colorG4, R.color.Grey400);
        highlightColor = ThemeHelper.resolveThemeColor(context, R.attr.colorY0, R.color.Yellow50);
    }

    @Override
    public final LyricViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LyricViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(LyricViewHolder holder, int position) {
        LyricItem item = (LyricItem) items.get(position);
        // In mode 0 the row is only blanked; index, text size, colors and listeners stay as the
        // recycled view had them.
        if (displayMode == 0) {
            holder.textView.setText("");
        } else {
            if (!item.text.contains("\n") || (displayMode & 0xf) == 3) {
                // The replacement is written back into the item, so later binds see the <br> form.
                // For example "Hello\nWorld" becomes "Hello<br>World" and renders as two lines.
                item.text = item.text.replace("\n", "<br>");
                holder.textView.setText(Html.fromHtml(item.text));
            } else {
                // With mode 1, "Hello\nWorld" shows "World"; with mode 2 it shows "Hello".
                String[] content = item.text.split("\\n");
                if (content.length >= 2) {
                    // Bit 1 shows the second line, bit 2 the first one
                    if ((displayMode & 1) == 1) {
                        holder.textView.setText(Html.fromHtml(content[1]));
                    }
                    if ((displayMode & 2) == 2) {
                        holder.textView.setText(Html.fromHtml(content[0]));
                    }
                }
            }
            holder.indexView.setText(item.index);
            // Read on every bind, so a changed preference takes effect as rows are rebound; 15 is
            // used when none is stored.
            final int lyricTextSize = PlayDataManager.getInstance().getIntPref("last_lyric_text_size", 15);
            holder.textView.setTextSize(lyricTextSize);
            // Each listener captures the bind-time position, so rows must be rebound after items
            // move.
            holder.itemView.setOnClickListener(new LyricItemClickListener(this, position));
            holder.itemView.setOnLongClickListener(new LyricLongClickListener(this, position));
            // A fresh gesture helper per bind records the touch start point that
            // LyricTouchListener uses to find the tapped word.
            final TouchGestureListener touchHelper = new TouchGestureListener();
            touchHelper.callback = new LyricTouchListener(this, holder, touchHelper);
            holder.textView.setOnTouchListener(touchHelper);
            holder.textView.setOnLongClickListener(new LyricTextLongClickListener(this, position));
            holder.maskView.setVisibility(item.state == 1 ? View.VISIBLE : View.INVISIBLE);
            holder.textView.setTextColor(item.state == 1 ? highlightColor : normalColor);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final void addItem(LyricItem item) {
        items.add(item);
    }

    /**
     * Returns null for any index outside the list; callers check for null instead of catching
     * exceptions.
     */
    public final LyricItem getItem(int position) {
        if (position >= items.size() || position < 0) {
            return null;
        }
        return (LyricItem) items.get(position);
    }

    /**
     * Picks the first line from the search start whose midpoint is at or after time, since
     * start+end >= 2*time means (start+end)/2 >= time. With a line from 1000 to 3000 and time
     * 1800, 4000 >= 3600 selects it. If no line qualifies, currentIndex is kept; if that index is
     * out of range, 0 is returned and nothing changes.
     */
    public final int highlightByTime(int currentIndex, long time) {
        int idx = currentIndex;
        int startIdx = this.selectedIndex >= 0 ? this.selectedIndex : 0;
        for (int i = startIdx; i < items.size(); i++) {
            if (getItem(i).startTime + getItem(i).endTime >= 2 * time) {
                idx = i;
                break;
            }
        }
        LyricItem item = getItem(idx);
        if (item == null) {
            return 0;
        }
        item.state = 1;
        notifyItemChanged(idx);
        // The playing index moves only when the previous playing line still exists in the list.
        if (this.playingIndex != idx) {
            LyricItem lastItem = getItem(this.playingIndex);
            if (lastItem != null) {
                lastItem.state = 0;
                notifyItemChanged(this.playingIndex);
                this.playingIndex = idx;
            }
        }
        return idx;
    }

    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws NullPointerException if any stored item is null, before any redraw is requested.
     */
    public final void refresh() {
        for (LyricItem item : (ArrayList<LyricItem>) items) {
            Objects.requireNonNull(item);
        }
        notifyDataSetChanged();
    }
}
