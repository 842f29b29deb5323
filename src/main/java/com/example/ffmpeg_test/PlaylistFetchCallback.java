/*
 * Handles a response for the home fragment's question listener. On result 0 it stores requestTime
 * as the fragment's lastQuestionTime, parses the response as a JSON array of strings, and posts
 * ToastTipRotateTask and ToastFirstTextRunnable to the UI thread with the parsed titles. Failures
 * are ignored.
 */
package com.example.ffmpeg_test;

import com.example.ffmpeg_test.Util.ReportApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class PlaylistFetchCallback implements ReportApi.ResponseCallback {

    public final HomeFragment.QuestionClickListener questionListener;
    public final int requestTime;

    public PlaylistFetchCallback(HomeFragment.QuestionClickListener questionListener, int requestTime) {
        this.questionListener = questionListener;
        this.requestTime = requestTime;
    }

    @Override
    public void onSuccess(int result, String response) {
        // Any result other than 0 does nothing.
        if (result == 0) {
            questionListener.homeFragment.lastQuestionTime = requestTime;
            ArrayList<String> titles = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String title = jsonArray.getString(i);
                    titles.add(title);
                }
                // The first task is posted only when there are at least two titles and the
                // fragment still has an activity.
                if (titles.size() > 1 && questionListener.homeFragment.getActivity() != null) {
                    questionListener.homeFragment.getActivity().runOnUiThread(
                            new ToastTipRotateTask(this, titles));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure, with whatever titles were read before it, possibly
            // none. If the fragment has no activity, the resulting exception is caught and
            // printed.
            try {
                questionListener.homeFragment.getActivity().runOnUiThread(
                        new ToastFirstTextRunnable(this, titles));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int result, String response) {
    }
}
