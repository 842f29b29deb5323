/*
 * Binds a list of file entries to RecyclerView rows, inflating each row from a configurable layout
 * and filling in its name, count text and type icon. Each bind attaches new click and long-click
 * listener objects built from this adapter and the bound position.
 */
package com.example.ffmpeg_test;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class FileListAdapter extends RecyclerView.Adapter {
    public FileListAdapter.ItemClickListener listener;
    /**
     * Raw list in which every element must be a FileItem, since onBindViewHolder casts each one.
     */
    public ArrayList items = new ArrayList();

    /**
     * Read only in onCreateViewHolder, so a new value affects only rows inflated after the change.
     */
    public int itemLayoutId = R.layout.all_file_list_view_item;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new FileListAdapter.FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileListAdapter.FileViewHolder fHolder  = (FileListAdapter.FileViewHolder) holder;
        FileListAdapter.FileItem fItem = (FileListAdapter.FileItem) items.get(position);
        // The count text is built even when it will be hidden: a count of 0 or less hides the
        // content view with GONE, so it takes no space.
        String fItemDetail = "数量: " + fItem.count;
        if (fItem.count > 0) {
            fHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            fHolder.contentView.setVisibility(View.GONE);
        }
        fHolder.contentView.setText(Html.fromHtml(fItemDetail));
        fHolder.fileNameView.setText(fItem.name);
        // An imageResId of 0 or below skips setImageResource, so a recycled row keeps whatever
        // icon an earlier bind or the layout put there.
        if (fItem.imageResId > 0) {
            fHolder.typeIconView.setImageResource(fItem.imageResId);
        }
        // Fresh listener objects are made on every bind, each holding this adapter and the
        // position passed to this bind.
        fHolder.itemView.setOnClickListener(new FileItemClickListener(this, position));
        fHolder.itemView.setOnLongClickListener(new FileItemLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
        void onItemLongClick(View v, int position);
    }

    /**
     * The constructor does not set count, so it starts at 0 and the row hides its content text
     * until count is raised.
     */
    public static final class FileItem {
        public String name;
        public int count;
        public int imageResId;
        public FileItem(String name, int imageResId) {
            this.name = name;
            this.imageResId= imageResId;
        }
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView fileNameView;
        public TextView contentView;
        public ImageView typeIconView;
        public FileViewHolder(View v) {
            super(v);
            this.fileNameView = (TextView) v.findViewById(R.id.file_name);
            TextView fileTimeView = (TextView) v.findViewById(R.id.file_time);
            this.contentView = (TextView) v.findViewById(R.id.file_content);
            this.typeIconView = (ImageView) v.findViewById(R.id.media_file_type);
        }
    }
}
