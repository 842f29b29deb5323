/*
 * Chat listener for SingleChatView that keeps a reference to the day-time-stat activity and
 * declares no methods of its own.
 */
package app.listeners;

import com.example.ffmpeg_test.DayTimeStatActivity;
import com.example.ffmpeg_test.Util.SingleChatView;

public final class DayTimeStatChatListener implements SingleChatView.ChatListener {
    public final DayTimeStatActivity activity;

    public DayTimeStatChatListener(DayTimeStatActivity dayTimeStatActivity) {
        this.activity = dayTimeStatActivity;
    }
}
