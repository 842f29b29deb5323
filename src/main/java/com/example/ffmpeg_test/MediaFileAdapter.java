/*
 * Binds a list of media items to RecyclerView rows, each row inflated from one of two layouts and
 * filled with a thumbnail, name, optional folder text, status label, progress, pin icon and an
 * optional checkbox. Items live in the public items list, which callers change through addItem,
 * removeItem and clearItems and read back through getSelectedPaths. At bind time, viewMode (packed
 * by setViewMode) and selectMode decide which row views are shown. Each bind installs click,
 * long-click, menu and checkbox listeners that capture the adapter and the row position.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class MediaFileAdapter extends RecyclerView.Adapter<MediaFileAdapter.FileViewHolder> {
    public Context context;
    public boolean selectMode;
    /**
     * Backing list; addItem appends without notifying the RecyclerView, so callers that add after
     * the list is shown must notify it themselves.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Row layout; the two-argument constructor switches it to the recent-file layout, and
     * onCreateViewHolder inflates whichever one is set.
     */
    public int layoutRes = R.layout.media_file_list_item;
    public FileListener listener;
    /**
     * Packed value of type times 256 plus sub type, decoded in onBindViewHolder with / 256 and %
     * 256.
     */
    public int viewMode;

    public void addItem(MediaItem item) {
        this.items.add(item);
    }

    public MediaItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Collects the paths of items whose checked field is 1, so items left at -1 or 0 are skipped
     * and an empty list gives an empty result. Every item must be a SelectableFileItem, because
     * each one is cast.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator<MediaItem> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            MediaItem next = it.next();
            if (((SelectableFileItem) next).checked == 1) {
                arrayList.add(next.path);
            }
        }
        return arrayList;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
        // Row listeners capture their position at bind time, so the rows after the removed one are
        // rebound to pick up their shifted positions.
        notifyItemRangeChanged(position, getItemCount());
    }

    // packs the type into the high byte and the sub type into the low byte
    public void setViewMode(int typeId, int subId) {
        // subId must stay within 0 to 255 to decode back unchanged: (1, 1) gives 257, which
        // decodes as type 1, sub 1, while (1, 256) gives 512, which decodes as type 2, sub 0.
        this.viewMode = (typeId * 256) + subId;
    }

    /**
     * Passing 0 turns select mode on and any other value turns it off; the full rebind then shows
     * or hides every row's checkbox.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode == 0;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        boolean isChecked;
        FileViewHolder fileViewHolder = holder;
        MediaItem item = items.get(position);
        // Lists under 3000 items start one VideoThumbnailLoader thread per bind and hand it both
        // image views. Larger lists skip loading and show the cached thumbnail or the default icon
        // in the default image view.
        if (this.items.size() < 3000) {
            new Thread(new VideoThumbnailLoader(item, item.thumbnailPath, (Activity) context, fileViewHolder.picView,
                    fileViewHolder.defaultPicView)).start();
        } else {
            fileViewHolder.defaultPicView.setVisibility(View.VISIBLE);
            fileViewHolder.picView.setVisibility(View.GONE);
            if (item.thumbnail != null) {
                fileViewHolder.defaultPicView.setImageBitmap(item.thumbnail);
            } else {
                if (item.defaultIconRes > 0) {
                    fileViewHolder.defaultPicView.setImageResource(item.defaultIconRes);
                }
            }
        }
        fileViewHolder.titleView.setText(item.getDisplayName());

        fileViewHolder.descView.setText(item.name);
        int mode = this.viewMode;
        // The folder line is kept only for type 1 with sub type 1, or for type 2 with any sub
        // type: mode 513 (type 2, sub 1) passes, while mode 258 (type 1, sub 2) hides it. If the
        // mode passes but extraInfo is null, the view keeps its recycled visibility.
        if ((mode / 256 != 1 || mode % 256 != 1) && mode / 256 != 2) {
            if (fileViewHolder.folderView != null) {
                fileViewHolder.folderView.setVisibility(View.GONE);
            }
        } else if (item.extraInfo != null) {
            fileViewHolder.folderView.setText(item.extraInfo);
            fileViewHolder.folderView.setVisibility(View.VISIBLE);
        }
        SelectableFileItem selectableFileItem = (SelectableFileItem) item;
        int pinned = selectableFileItem.pinned;
        if (fileViewHolder.albumView != null) {
            fileViewHolder.albumView.setVisibility(View.INVISIBLE);
        }
        if (selectableFileItem.pinned == 1) {
            if (fileViewHolder.topIconView != null) {
                fileViewHolder.topIconView.setVisibility(View.VISIBLE);
            }
        } else if (fileViewHolder.topIconView != null) {
            fileViewHolder.topIconView.setVisibility(View.GONE);
        }
        // A negative progress, such as the default -1, leaves the bar as it was.
        if (fileViewHolder.progressBar != null && selectableFileItem.progress >= 0) {
            fileViewHolder.progressBar.setProgress(selectableFileItem.progress);
        }
        String property = "";
        // Bits 1 and 4 choose one of two status labels, and bit 1 wins when both are set. Bit 2
        // appends a loop label after a space, so flags 3 give the first label plus the loop label,
        // and flags 2 alone give a leading space plus the loop label.
        if ((selectableFileItem.statusFlags & 1) != 0) {
            property = "播放中";
        } else if ((selectableFileItem.statusFlags & 4) != 0) {
            property = "上次播放";
        }
        if ((selectableFileItem.statusFlags & 2) != 0) {
            property = property + " 本次循环";
        }
        // An empty label hides the view only in type 3; other types keep the recycled row's
        // visibility.
        if (property.length() > 0) {
            fileViewHolder.propertyView.setVisibility(View.VISIBLE);
        } else if (this.viewMode / 256 == 3) {
            fileViewHolder.propertyView.setVisibility(View.INVISIBLE);
        }
        fileViewHolder.propertyView.setText(property);
        if (this.selectMode) {
            if (fileViewHolder.checkBox != null) {
                fileViewHolder.checkBox.setVisibility(View.VISIBLE);
            }
            // items looping in this session are always selected
            if ((2 & selectableFileItem.statusFlags) != 0) {
                isChecked = true;
            } else {
                isChecked = selectableFileItem.checked == 1;
            }
            // The resolved state is written back to the item, so a looping item becomes checked ==
            // 1 and is then returned by getSelectedPaths.
            if (!isChecked) {
                selectableFileItem.checked = 0;
                fileViewHolder.checkBox.setChecked(false);
            } else {
                selectableFileItem.checked = 1;
                fileViewHolder.checkBox.setChecked(true);
            }
        } else if (fileViewHolder.checkBox != null) {
            fileViewHolder.checkBox.setVisibility(View.GONE);
        }
        // This runs after the label logic, so type 1 with any sub type other than 1 hides the
        // property view even when a label was set.
        if (mode / 256 == 1 && mode % 256 != 1) {
            fileViewHolder.propertyView.setVisibility(View.INVISIBLE);
        }
        fileViewHolder.moreButton.setVisibility(View.VISIBLE);
        // These listeners are created anew on every bind and hold this adapter and the position,
        // so positions must be refreshed by rebinding whenever items shift.
        fileViewHolder.moreButton.setOnClickListener(new ItemMenuClickListener(this, position, mode / 256, mode % 256, pinned));
        fileViewHolder.itemView.setOnClickListener(new FolderItemClickListener(this, position));
        fileViewHolder.itemView.setOnLongClickListener(new MediaItemLongClickListener(this, position));
        if (fileViewHolder.checkBox != null) {
            fileViewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(fileViewHolder, item));
        }
    }

    @Override
    public void onViewRecycled(FileViewHolder fileViewHolder) {
    }

    public MediaFileAdapter(Context context) {
        this.context = context;
    }

    public MediaFileAdapter(Context context, int displayMode) {
        this.context = context;
        this.layoutRes = R.layout.recent_file_view_item;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false));
    }

    public interface FileListener {
        void onItemClick(View view, int position);

        void onItemOpen(int position, String path);

        void onItemPlay(int position, String path);

        boolean onItemLongClick(View view, int position);

        void onMoreClick(View view, int id);
    }

    /**
     * Row item carrying the state that onBindViewHolder and getSelectedPaths read. A progress
     * below 0 means no progress, statusFlags holds the bits decoded at bind time, checked stays -1
     * until a bind or a checkbox sets it to 0 or 1, and pinned 1 shows the top icon.
     */
    public static final class SelectableFileItem extends MediaItem {
        public int progress = -1;
        public int statusFlags = 0;
        public int checked = -1;
        public int pinned = 0;

        public SelectableFileItem(String path, int defaultIconRes) {
            super(path, defaultIconRes);
        }

        /**
         * Shows only the last path segment; for example, /sdcard/a/b.mp4 gives b.mp4.
         */
        @Override
        public String getDisplayName() {
            return (new File(this.path)).getName();
        }
    }

    public static class MediaItem {
        public String thumbnailPath;
        public String name;
        public int defaultIconRes;
        public String extraInfo;
        public String path;
        public Bitmap thumbnail;

        public MediaItem(String path, int defaultIconRes) {
            this.path = path;
            this.defaultIconRes = defaultIconRes;
        }

        /**
         * A null or empty path is replaced in the item itself by a placeholder string, which is
         * then returned; otherwise the full path is returned.
         */
        public String getDisplayName() {
            if (this.path == null || this.path.length() == 0) {
                this.path = "未知";
            }
            return this.path;
        }
    }

    /**
     * Holds the row views, looked up once per inflated row; findViewById returns null for ids
     * missing from the chosen layout, which is why binding null-checks several of them.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView defaultPicView;

        public TextView titleView;

        public TextView folderView;

        public TextView albumView;

        public TextView descView;

        public TextView propertyView;

        public ImageView picView;

        public ProgressBar progressBar;

        public ImageView topIconView;
        public View moreButton;

        public CheckBox checkBox;

        public FileViewHolder(View view) {
            super(view);
            this.picView = (ImageView) view.findViewById(R.id.media_file_pic);
            this.defaultPicView = (ImageView) view.findViewById(R.id.media_file_pic_def);
            this.topIconView = (ImageView) view.findViewById(R.id.media_file_top);
            this.titleView = (TextView) view.findViewById(R.id.media_file_txt);
            this.folderView = (TextView) view.findViewById(R.id.media_file_folder);
            this.albumView = (TextView) view.findViewById(R.id.tv_media_file_album);
            this.descView = (TextView) view.findViewById(R.id.tv_media_file_list_desc);
            this.propertyView = (TextView) view.findViewById(R.id.tv_media_file_property);
            this.progressBar = (ProgressBar) view.findViewById(R.id.recent_process);
            this.moreButton = view.findViewById(R.id.btn_item_more);
            this.checkBox = (CheckBox) view.findViewById(R.id.check_multi_sel);
        }
    }
}
