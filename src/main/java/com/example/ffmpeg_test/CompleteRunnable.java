/*
 * Finishes a download entry on the UI thread once ProgressCallback reports playback end: it saves
 * the entry with the stored total as both size and progress, fills and hides the ring, then tells
 * the activity.
 */
package com.example.ffmpeg_test;

import android.view.View;

import com.example.ffmpeg_test.Util.PlayDataManager;

public final class CompleteRunnable implements Runnable {
   private final ProgressCallback callback;

   public CompleteRunnable(ProgressCallback callback) {
      this.callback = callback; }

   public final void run() {
      // A null itemView means there is no row to update, so the whole completion, including the
      // record update, is skipped.
      if (this.callback.thread.itemView != null) {
         PlayDataManager.getInstance().updateDownload(this.callback.thread.savePath,
        		 this.callback.thread.getActivity().title,
        		 this.callback.lastProgress, this.callback.lastProgress);
         this.callback.view.setProgress(this.callback.lastProgress);
         this.callback.view.setVisibility(View.GONE);
         this.callback.thread.getActivity().onDownloadFinished(this.callback.thread.savePath,
        		 this.callback.thread.itemView);
      }

   }
}
