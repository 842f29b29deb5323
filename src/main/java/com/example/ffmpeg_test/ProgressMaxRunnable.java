/*
 * Runs on the UI thread when ProgressCallback gets onSeekTo and treats the value as the download's
 * total. It shows the ring, sets its maximum, stores the total for later runnables and records the
 * download at zero progress. It then posts a score change of -10 for the file.
 */
package com.example.ffmpeg_test;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.ReportApi;

import app.listeners.EmptyResultCallback;

public final class ProgressMaxRunnable implements Runnable {
   private final ProgressCallback callback; final int value;
   public ProgressMaxRunnable(ProgressCallback callback, int value) {
      this.callback = callback; this.value = value; }

   public final void run() {
      if (this.callback.thread.itemView != null) {
         this.callback.view.setVisibility(View.VISIBLE);
         this.callback.view.setMax(this.value);
         // Later progress and completion updates pass this field as the total, so it must be set
         // here first.
         this.callback.lastProgress = this.value;
         PlayDataManager.getInstance().updateDownload(this.callback.thread.savePath,
        		 this.callback.thread.getActivity().title, this.value, 0);
         // deduct the download score for this file
         OnlineFileDetailActivity activity = this.callback.thread.getActivity();
         JSONObject data = new JSONObject();
         try {
            data.put("uid", activity.userId);
            data.put("file", this.callback.thread.relativePath);
            data.put("score", -10);
            String userName = PlayDataManager.getInstance().getPlayInfoPref("last_user_name");
            // With no saved user name it returns before posting, so no score change is sent; the
            // local record update above has already happened.
            if (userName.length() <= 0) {
               return;
            }
            data.put("userName", userName);
         } catch (JSONException e) {
            e.printStackTrace();
         }
         ReportApi.postToServer("/updateDownScore", data, new EmptyResultCallback());
      }

   }
}
