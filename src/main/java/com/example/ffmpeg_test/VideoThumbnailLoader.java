/*
 * Reads a frame from a video file on whatever thread runs it and stores it in the media item's
 * thumbnail. It then posts to the UI thread to show either that frame or the item's default icon.
 * MediaMetadataRetriever is released on every path, and any read failure leaves the thumbnail
 * null.
 */
package com.example.ffmpeg_test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

public final class VideoThumbnailLoader implements Runnable {
    public final MediaFileAdapter.MediaItem holder;
    public final String path;
    public final Activity activity;
    public final ImageView imageView;
    public final ImageView placeholderView;

    @Override
    public void run() {
        // With a null path no frame is read, and any thumbnail already on the item is kept for
        // display.
        if (this.path != null) {

            MediaFileAdapter.MediaItem item = this.holder;

            String source = this.path;
            Bitmap frame;

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source);
                // A time of -1 lets the retriever choose the frame rather than taking one at a set
                // position.
                frame = retriever.getFrameAtTime(-1L);
            } catch (Exception e) {
                e.printStackTrace();
                // A bad source or a failed read leaves frame null, so the default icon branch
                // below is taken.
                frame = null;
            } finally {
                try {
                    // Released in finally so the retriever is freed on success and failure alike;
                    // a failure in release is only printed.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            item.thumbnail = frame;
        }

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediaFileAdapter.MediaItem item = VideoThumbnailLoader.this.holder;
                // A thumbnail shows the frame view and hides the placeholder, and the icon branch
                // does the reverse.
                if (item.thumbnail != null) {
                    VideoThumbnailLoader.this.imageView.setImageBitmap(item.thumbnail);
                    VideoThumbnailLoader.this.imageView.setVisibility(View.VISIBLE);
                    VideoThumbnailLoader.this.placeholderView.setVisibility(View.GONE);
                } else {
                    // With no thumbnail and no icon resource above 0, both views stay as they
                    // were.
                    if (item.defaultIconRes <= 0) {
                        return;
                    }

                    VideoThumbnailLoader.this.placeholderView.setImageResource(item.defaultIconRes);
                    VideoThumbnailLoader.this.placeholderView.setVisibility(View.VISIBLE);
                    VideoThumbnailLoader.this.imageView.setVisibility(View.GONE);
                }

            }
        });
    }

    public VideoThumbnailLoader(
            MediaFileAdapter.MediaItem holder,
            String path,
            Activity activity,
            ImageView imageView,
            ImageView placeholderView) {
        this.holder = holder;
        this.path = path;
        this.activity = activity;
        this.imageView = imageView;
        this.placeholderView = placeholderView;
    }
}
