/*
 * Turns a date picked in a DatePicker into Unix seconds at local midnight and hands it to the
 * activity's setSelectedDate.
 */
package app.listeners;

import android.widget.DatePicker;

import com.example.ffmpeg_test.DayTimeStatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Objects;

public final class DayTimeStatDateListener implements DatePicker.OnDateChangedListener {
    public final DayTimeStatActivity activity;

    public DayTimeStatDateListener(DayTimeStatActivity dayTimeStatActivity) {
        this.activity = dayTimeStatActivity;
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        DayTimeStatActivity dayTimeStatActivity = activity;
        Objects.requireNonNull(dayTimeStatActivity);
        // DatePicker months are zero-based, so one is added, and month index 0 is written as 01.
        String format = String.format("%4d-%02d-%02d", Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Milliseconds are divided by 1000 and cast to int seconds. A parse failure only
            // prints the stack trace, and setSelectedDate is not called.
            dayTimeStatActivity.setSelectedDate((int) (simpleDateFormat.parse(format).getTime() / 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
