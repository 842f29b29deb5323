/*
 * RecyclerView adapter for a generic user list. Each row shows a ListItem's title, uses a
 * background chosen from the item's status, and has a visible more button. Each bind attaches
 * three new listeners, each given this adapter and the row position: MenuOpenClickListener on the
 * button, DetailClickListener on a tap and LongClickBlocker on a long press. addItem appends
 * without notifying the view, while clearItems empties the list and refreshes it.
 */
package com.example.ffmpeg_test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 用户自定义列表通用适配器
 */
public final class UserListAdapter extends RecyclerView.Adapter {
    public ArrayList<ListItem> items;

    /**
     * Layout inflated for every row; it must contain item_content and btn_item_more, which
     * ItemViewHolder looks up.
     */
    public int layoutRes = R.layout.user_list_view_item;

    public OnItemClickListener listener;

    public UserListAdapter() {
        items = new ArrayList<ListItem>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ListItem item = items.get(position);
        holder.contentView.setText(item.title);

        // Status above 5 gets the selected background, -1 gets the gradient, and any other value
        // gets none; for example, status 6 is highlighted but 5 is not.
        if (item.status > 5) {
            holder.contentView.setBackgroundResource(R.drawable.lab_select);
        } else if (item.status == -1) {
            holder.contentView.setBackgroundResource(R.drawable.btn_bg_gradient);
        } else {
            holder.contentView.setBackground(null);
        }

        holder.moreButton.setVisibility(View.VISIBLE);
        holder.moreButton.setOnClickListener(new MenuOpenClickListener(this, position));

        // Click
        holder.itemView.setOnClickListener(new DetailClickListener(this, position));
        holder.itemView.setOnLongClickListener(new LongClickBlocker(this, position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must notify the adapter after adding.
     */
    public final void addItem(ListItem item) {
        items.add(item);
    }

    public final ListItem getItem(int index) {
        return items.get(index);
    }

    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public View moreButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.item_content);
            moreButton = (View) itemView.findViewById(R.id.btn_item_more);
        }
    }

    public static final class ListItem {
        public String sentence;
        public int count;
        public String title;
        public String action;

        public int status;
        public int rank;
        public long startTime;
        public long endTime;

        public ListItem() {
            count = 0;
            rank = 0;
            startTime = 0;
            endTime = 0;
        }
    }

    public interface OnItemClickListener {
    }
}
