/*
 * A click handler that closes the day-statistics activity by calling finish on it.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.DayTimeStatActivity;

public final class DayStatFinishClick implements View.OnClickListener {
    public final DayTimeStatActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public DayStatFinishClick(DayTimeStatActivity activity) {
        this.activity = activity;
    }

}
