package app.tips;

import android.content.Context;
import android.widget.TextView;

import app.player.MessageBar;

public final class TipHelper {

    public static MessageBar make(Context context, TextView view) {
        return MessageBar.make(context, view);
    }

    public static MessageBar of(Context context, TextView view) {
        return MessageBar.make(context, view);
    }

    public static MessageBar from(Context context, TextView view) {
        return MessageBar.make(context, view);
    }

    public static MessageBar bindTo(Context context, TextView view) {
        return MessageBar.make(context, view);
    }
}
