/*
 * Click listener that forwards every click to the held DayTimeStatActivity's handleClick;
 * requireNonNull throws NullPointerException if the reference is null.
 */
package app.listeners;

import android.view.View;

import com.example.ffmpeg_test.DayTimeStatActivity;

import java.util.Objects;

public final class DayTimeStatClickListener implements View.OnClickListener {
    public final DayTimeStatActivity activity;

    public DayTimeStatClickListener(DayTimeStatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DayTimeStatActivity a = activity;
        Objects.requireNonNull(a);
        a.handleClick();
    }
}
