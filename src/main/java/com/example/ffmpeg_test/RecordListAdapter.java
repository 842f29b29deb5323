/*
 * Backs a RecyclerView list of albums. Each RecordItem is bound into a RecordViewHolder that shows
 * the name, count, play state, pin icon, more button and creation time. Every bind attaches fresh
 * click, more and long-click listeners that report the row position to the one
 * OnItemActionListener set on the adapter.
 */
package com.example.ffmpeg_test;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class RecordListAdapter extends RecyclerView.Adapter {

    public ArrayList<RecordItem> items = new ArrayList<>();

    /**
     * Read only in onCreateViewHolder, so changing it affects only rows created afterwards.
     */
    public int layoutResId = R.layout.album_list_view_item;


    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onItemDetailClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public static final class RecordItem {
        public int count;
        /**
         * Holds seconds as a decimal string, which onBindViewHolder parses, so it must be set and
         * numeric before the row is bound.
         */
        public String createTime;
        public String name;
        public String remark;

        /**
         * Only the value 1 shows the more button or the pin icon. A state of 2 labels the row as
         * playing, 1 as last played, and any other value adds no label.
         */
        public int hasMoreMenu;
        public int isTop = 0;
        public int state;

        public RecordItem(String name) {
            this.name = name;
        }
    }

    public static final class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public View moreButton;
        public TextView nameView;
        public TextView timeView;
        public ImageView topImage;

        public RecordViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.album_name);
            timeView = (TextView) view.findViewById(R.id.album_time);
            contentView = (TextView) view.findViewById(R.id.album_content);
            moreButton = view.findViewById(R.id.btn_item_more);
            // findViewById returns null when the inflated layout lacks an id, which is why bind
            // checks topImage and moreButton before changing their visibility.
            topImage = (ImageView) view.findViewById(R.id.media_file_top);
        }

    }

    public OnItemActionListener listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordHolder = (RecordViewHolder) holder;
        RecordItem item = items.get(position);
        // The text is built as HTML so the status suffix can be coloured. For example, count 3
        // with state 2 shows "数量: 3" followed by a bold "播放中" in #c0c000.
        String content = "数量: " + item.count;
        if (item.state == 2) {
            content = content + "<b><font color=\"#c0c000\">     播放中</font></b>";
        } else if (item.state == 1) {
            content = content + "<b><font color=\"#c0c000\">     上次播放</font></b>";
        }
        recordHolder.contentView.setText(Html.fromHtml(content));
        recordHolder.nameView.setText(item.name);
        if (item.isTop == 1) {
            if (recordHolder.topImage != null) {
                recordHolder.topImage.setVisibility(View.VISIBLE);
            }
        } else if (recordHolder.topImage != null) {
            recordHolder.topImage.setVisibility(View.GONE);
        }

        if (item.hasMoreMenu == 1) {
            if (recordHolder.moreButton != null) {
                recordHolder.moreButton.setVisibility(View.VISIBLE);
            }
        } else if (recordHolder.moreButton != null) {
            recordHolder.moreButton.setVisibility(View.GONE);
        }

        long createTime = Long.parseLong(item.createTime);
        // Seconds are multiplied by 1000 because Date takes milliseconds, so "90" becomes 90000
        // ms. The pattern is formatted in the default locale and time zone.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createTime * 1000));
        recordHolder.timeView.setText("创建时间: " + dateTime + "  " + item.remark);
        // New listeners are created on every bind, so each one captures the position the row
        // currently shows.
        recordHolder.moreButton.setOnClickListener(new ItemMoreClickListener( this, position));
        recordHolder.itemView.setOnClickListener(new PositionClickListener( this, position));
        recordHolder.itemView.setOnLongClickListener(new ItemLongClickListener( this, position));
    }

    public final RecordItem getItem(int index) {
        return items.get(index);
    }

    public final void setItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public final void clear() {
        items.clear();
        // notifyDataSetChanged redraws every row, since no changed range is known.
        notifyDataSetChanged();
    }

}
