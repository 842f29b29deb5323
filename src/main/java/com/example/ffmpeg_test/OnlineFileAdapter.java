/*
 * Binds online file entries to RecyclerView rows showing name, description and a thumbnail. The
 * thumbnail is read from a local cache directory when a file named after the last segment of the
 * item's path exists there. Otherwise a placeholder is shown and a PicDownloadThread fetches the
 * picture, then posts it back on the UI thread. The image view's tag ties a row to its pending
 * download, so a recycled view is not given another item's picture. Each bind attaches fresh
 * listeners that carry the adapter and the bind-time position.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.RemoteRequest;

import java.io.File;
import java.util.ArrayList;

public final class OnlineFileAdapter extends RecyclerView.Adapter<OnlineFileAdapter.OnlineFileViewHolder> {
    /**
     * Raw list holding OnlineFileItem objects; every getter casts, so any other element type would
     * throw ClassCastException on access.
     */
    public ArrayList items = new ArrayList<>();
    public OnlineFileListener listener;
    public int layoutId = R.layout.online_file_list_view_item;

    public interface OnlineFileListener {}

    public static final class OnlineFileItem {
        public Activity activity;
        public String desc;
        public String name;
        public String path;
        public String time;
        /**
         * Set during binding to the row view that last displayed this item.
         */
        public ImageView thumbView;

        public OnlineFileItem(String name, Activity activity) {
            this.name = name;
            this.activity = activity;
        }
    }

    /**
     * Downloads one thumbnail on its own thread and shows it only if the target view still carries
     * the matching tag.
     */
    public static final class PicDownloadThread extends Thread {
        public Activity activity;
        public ImageView imageView;
        public String remotePath;
        public String savePath;

        public PicDownloadThread(String remotePath, String savePath, Activity activity, ImageView imageView) {
            this.remotePath = remotePath;
            this.savePath = savePath;
            this.activity = activity;
            this.imageView = imageView;
        }

        @Override
        public void run() {
            try {
                String BASE_URL = RemoteRequest.getBaseUrl();
                String url = BASE_URL + this.remotePath;
                String str = this.savePath;
                Log.d("123456", "down pic savePath: " + str + " downloadPath: " + url);
                final File savedFile = FileUtils.downloadFileWithAuth(url, str, new OnlineFileDownloadCallback());
                // A null result leaves the placeholder in place.
                if (savedFile != null) {
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only show the thumbnail if the view still belongs to this file
                            if (PicDownloadThread.this.savePath.equals(PicDownloadThread.this.imageView.getTag())) {
                                PicDownloadThread.this.imageView.setImageURI(Uri.fromFile(savedFile));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Failures are only printed, so the row keeps the placeholder image.
                e.printStackTrace();
            }
        }
    }

    public static final class OnlineFileViewHolder extends RecyclerView.ViewHolder {
        public TextView descView;
        public TextView nameView;
        public ImageView thumbView;

        public OnlineFileViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.file_name);
            TextView timeView = itemView.findViewById(R.id.file_time);
            descView = itemView.findViewById(R.id.file_desc);
            thumbView = itemView.findViewById(R.id.img_file_desc);
        }
    }

    @Override
    public final void onBindViewHolder(OnlineFileViewHolder holder, int position) {
        OnlineFileItem item = (OnlineFileItem) items.get(position);
        holder.nameView.setText(item.name);
        holder.descView.setText(item.desc);
        // Links the item to this holder's view, replacing any view it was bound to before.
        item.thumbView = holder.thumbView;
        if (holder.thumbView != null) {
            // Clearing the tag first means a download still running for the view's previous item
            // no longer matches, so its result is dropped.
            holder.thumbView.setTag(null);
        }
        if (item.path != null && item.path.length() > 0) {
            String localPath = null;
            boolean isExists = false;
            // The cache name is the last segment, e.g. "pics/x/a.jpg" gives "a.jpg", so items
            // whose paths end in the same name share one cached file. A path made only of slashes
            // splits to an empty array, leaving localPath null and starting no download.
            String[] pathSplit = item.path.split("/");
            if (pathSplit != null && pathSplit.length > 0) {
                String fileName = pathSplit[pathSplit.length - 1];
                localPath = FileUtils.getAppSubDir("download/online/pic") + "/" + fileName;
                isExists = new File(localPath).exists();
                if (isExists && item.thumbView != null) {
                    try {
                        item.thumbView.setImageURI(Uri.fromFile(new File(localPath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Thumbnail not cached yet: fetch it in the background
            if (!isExists && localPath != null) {
                if (item.thumbView != null) {
                    // The tag holds the exact save path that PicDownloadThread compares before
                    // setting the image.
                    item.thumbView.setTag(localPath);
                    item.thumbView.setImageResource(R.mipmap.app);
                }
                // A new thread is started on every bind of an uncached item, including rebinds
                // while an earlier download for it is still running.
                new PicDownloadThread(item.path, localPath, item.activity, item.thumbView).start();
            }
        } else {
            // With no path, the placeholder icon is shown.
            item.thumbView.setImageResource(R.mipmap.app);
        }
        // Listeners capture the position at bind time, so they refer to the item at that index
        // when clicked.
        holder.itemView.setOnClickListener(new OnlineFileItemClickListener(this, position));
        holder.descView.setOnClickListener(new OnlineFileClickListener(this, position));
        holder.itemView.setOnLongClickListener(new OnlineFileLongClickListener(this, position));
    }

    @Override
    public final OnlineFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates whatever layoutId holds when a new view holder is created.
        return new OnlineFileViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Does not notify the adapter, so the list only shows the new row after the caller triggers a
     * notify.
     */
    public final void addItem(OnlineFileItem item) {
        items.add(item);
    }

    public final void clear() {
        items.clear();
    }

    public final OnlineFileItem getFileDetail(int position) {
        return (OnlineFileItem) items.get(position);
    }

    public final String getFileName(int position) {
        return ((OnlineFileItem) items.get(position)).name;
    }

}
