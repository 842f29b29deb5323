/*
 * RecyclerView adapter for the time segments of one file, each row showing a numbered time range,
 * a playing label and a mark text that can be edited in place. Row state lives on PartItem (state
 * 1 means playing, plus an editing flag), and binding reads it. Changing an item and then
 * notifying its position redraws that row. Each bind builds fresh click listeners holding the
 * current position, and the mark confirm and cancel listeners also hold the view holder.
 * playingPosition remembers the row with state 1 so setPlayingItem can reset it.
 */
package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.R;

import java.util.ArrayList;

public final class PartListAdapter extends RecyclerView.Adapter<PartListAdapter.PartViewHolder> {
    public PartActionListener actionListener;

    public Context context;

    public String fileName;

    /**
     * Raw list holding PartItem entries; getItem and onBindViewHolder cast each entry back.
     */
    public ArrayList items;

    public int layoutRes = R.layout.part_content_view;

    /**
     * Mode 2 hides the more button. PartMarkConfirmListener writes marks to file only in modes 1
     * and 3.
     */
    public int mode = 1;

    /**
     * -1 means no row is playing; addItem and setPlayingItem update it.
     */
    public int playingPosition = -1;

    public PartListAdapter(Context context, String fileName, int mode) {
        this.items = new ArrayList<PartItem>();
        this.context = context;
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(PartViewHolder viewHolder, int position) {
        PartViewHolder partViewHolder = viewHolder;
        PartItem partItem = (PartItem) this.items.get(position);
        partViewHolder.timeInfo.setText(partItem.title);
        TextView textView = partViewHolder.playingLabel;
        String str;
        if (partItem.state == 1) {
            str = "播放中";
        } else {
            str = "";
        }
        textView.setText((CharSequence)str);
        partViewHolder.markInfo.setText(partItem.markText);
        if (partItem.editing) {
            partViewHolder.markEdit.setVisibility(View.VISIBLE);
            partViewHolder.markButton.setVisibility(View.VISIBLE);
            partViewHolder.markCancelButton.setVisibility(View.VISIBLE);
            partViewHolder.markInfo.setVisibility(View.GONE);
            // markInfo was just set from partItem.markText, so the edit box opens holding the
            // current mark. An empty mark leaves only the hint.
            String markText = partViewHolder.markInfo.getText().toString();
            if (markText.length() > 0) {
                partViewHolder.markEdit.setHint((CharSequence)markText);
                partViewHolder.markEdit.setText((CharSequence)markText);
            } else {
                partViewHolder.markEdit.setHint((CharSequence)"请输入标注");
            }
        } else {
            partViewHolder.markInfo.setVisibility(View.VISIBLE);
            partViewHolder.markEdit.setVisibility(View.GONE);
            partViewHolder.markButton.setVisibility(View.GONE);
            partViewHolder.markCancelButton.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on each bind because a holder is reused for other positions, and
        // each listener keeps the position it was bound with.
        partViewHolder.markButton.setOnClickListener(new PartMarkConfirmListener(this, partViewHolder, partItem, position));
        partViewHolder.markCancelButton.setOnClickListener(new PartMarkCancelListener(partViewHolder, partItem));
        partViewHolder.moreButton.setVisibility(this.mode != 2 ? View.VISIBLE : View.GONE);
        partViewHolder.moreButton.setOnClickListener(new PartMoreClickListener(this, position));
        partViewHolder.itemView.setOnClickListener(new PartSeekClickListener(this, position));
        partViewHolder.itemView.setOnLongClickListener(new PartLongClickListener(this, position));
    }

    @Override
    public final PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        return new PartViewHolder(view);
    }

    public final void addItem(PartItem partItem) {
        this.items.add(partItem);
        // If several added items have state 1, the last one added becomes playingPosition.
        if (partItem.state == 1)
            this.playingPosition = this.items.size() - 1;
    }

    public final PartItem getItem(int position) {
        return (PartItem) this.items.get(position);
    }

    public final void removeItem(int position) {
        // remove(int) removes by index and throws IndexOutOfBoundsException for a position outside
        // the list.
        this.items.remove(position);
        notifyItemRemoved(position);
        // Rebinding from position onward gives rows that moved up new listeners with their shifted
        // positions. For example, removing row 2 makes the old row 3 bind again as row 2.
        notifyItemRangeChanged(position, getItemCount());
    }

    public final void startEditing(int position) {
        // getItem throws on an out-of-range position, so the null check only covers a null entry
        // in the list.
        PartItem partItem = getItem(position);
        if (partItem != null) {
            partItem.editing = true;
            notifyItemChanged(position);
        }
    }

    public final void stopEditing(int position) {
        PartItem partItem = getItem(position);
        if (partItem != null) {
            partItem.editing = false;
            notifyItemChanged(position);
        }
    }

    public final void setPlayingItem(int position) {
        // The range check skips the reset when nothing is playing (-1) or the stored index is past
        // the end after removals. Example: playing at 2, setPlayingItem(5) sets row 2 to 0, row 5
        // to 1 and playingPosition to 5.
        if (this.playingPosition >= 0 && this.playingPosition < this.items.size()) {
            this.getItem(this.playingPosition).state = 0;
            notifyItemChanged(this.playingPosition);
        }
        PartItem partItem = getItem(position);
        if (partItem != null) {
            partItem.state = 1;
            notifyItemChanged(position);
            this.playingPosition = position;
        }
    }

    public static final class PartItem {
        public boolean editing = false;

        public int endTime;

        public String markText;

        public int startTime;

        public int state;

        public String title;

        /**
         * index is zero-based. Index 0 gives a title of "1" followed by the start and end times
         * formatted by FileUtils.formatTime.
         */
        public PartItem(int index, int startTime, int endTime, int state, String markText) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.state = state;
            this.title = String.format(
                    "%d   %s - %s",
                    new Object[] { Integer.valueOf(index + 1),
                            FileUtils.formatTime(startTime, 1),
                            FileUtils.formatTime(endTime, 1) });
            this.markText = markText;
        }
    }

    public interface PartActionListener {
        void onLongPress();

        void onMoreClick(View view, int position);

        void onSeek(int position);
    }

    /**
     * Finds the row's child views once per holder, so binding does not search the layout again.
     */
    public static final class PartViewHolder extends RecyclerView.ViewHolder {
        public View markButton;

        public View markCancelButton;

        public TextView markInfo;

        public EditText markEdit;

        public View moreButton;

        public TextView playingLabel;

        public TextView timeInfo;

        public PartViewHolder(View view) {
            super(view);
            this.timeInfo = (TextView) view.findViewById(R.id.tv_time_info);
            this.moreButton = view.findViewById(R.id.btn_item_more);
            this.playingLabel = (TextView) view.findViewById(R.id.tv_time_playing);
            this.markInfo = (TextView) view.findViewById(R.id.part_mark_info);
            this.markEdit = (EditText) view.findViewById(R.id.edit_part_info);
            this.markButton = view.findViewById(R.id.btn_part_mark);
            this.markCancelButton = view.findViewById(R.id.btn_part_mark_cancel);
        }
    }
}
