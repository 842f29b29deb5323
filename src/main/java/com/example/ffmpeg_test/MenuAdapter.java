/*
 * RecyclerView adapter that renders popup menu entries from a caller-supplied list, using a row
 * layout chosen by the caller. Each bound row gets new click and long-click handlers. These report
 * the row position to the single OnMenuItemActionListener in the listener field, which must be set
 * before any row is touched.
 */
package com.example.ffmpeg_test;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * One menu entry. The handlers compare tag, and tag stays null when the two-argument
     * constructor is used.
     */
    public static final class MenuItem {
        public String title;
        public int iconRes;
        public String tag;
        public MenuItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }
        public MenuItem(String title, String tag, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
            this.tag = tag;
        }
    }

    public interface OnMenuItemActionListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.menu_text_desc);
            iconView = itemView.findViewById(R.id.menu_pic_desc);
        }
    }

    public List<MenuItem> items;
    public OnMenuItemActionListener listener;
    /**
     * The row layout must contain menu_text_desc and menu_pic_desc, which the view holder looks
     * up.
     */
    public int layoutId;

    public MenuAdapter(List<MenuItem> items, int layoutId) {
        // The list is stored by reference, so later changes to it appear once the adapter is
        // notified.
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(MenuViewHolder holder, final int position) {
        MenuItem item = items.get(position);
        holder.titleView.setText(item.title);

        // An iconRes of 0 means no icon, and GONE removes the image view from the row layout.
        if (item.iconRes != 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(item.iconRes);
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Handlers capture the position at bind time. A tap goes to the listener's onItemLongClick
        // and a long press to its onItemClick.
        holder.itemView.setOnClickListener(new MenuItemClickListener(this, position));
        holder.itemView.setOnLongClickListener(new MenuItemLongClickListener(this, position));
    }
}
