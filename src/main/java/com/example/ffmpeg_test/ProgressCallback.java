/*
 * Bridges ReportApi playback callbacks from a DownloadThread to its CircleBarView by posting each
 * event as a Runnable on the activity's UI thread: onSeekTo carries the total, onPlayPosition each
 * position and onPlaybackEnd completion.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.CircleBarView;
import com.example.ffmpeg_test.Util.ReportApi;

public final class ProgressCallback implements ReportApi.PlaybackCallback {

	public final OnlineFileDetailActivity.DownloadThread thread;
	public final CircleBarView view;
	/**
	 * Holds the total set by ProgressMaxRunnable; the other runnables read it as the size to
	 * record.
	 */
	public int lastProgress;

	public ProgressCallback(OnlineFileDetailActivity.DownloadThread thread, CircleBarView view) {
		this.thread = thread;
		this.view = view;
		this.lastProgress = 0;
	}

	@Override
	public void onPlayPosition(int pos) {
		thread.getActivity().runOnUiThread(new ProgressRunnable(this, pos));
	}

	@Override
	public final void onSeekTo(int max) {
		this.thread.getActivity().runOnUiThread(new ProgressMaxRunnable(this, max));
	}

	@Override
	public final void onPlaybackEnd() {
		this.thread.getActivity().runOnUiThread(new CompleteRunnable(this));
	}
}
