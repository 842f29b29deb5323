/*
 * Shows a text message in a TextView for a set time, then hides it. make keeps one shared
 * MessageBar and records the view for the most recent context. show, showText and showMessage all
 * display text in the view recorded for that context, so make must run first.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public final class MessageBar {

    public Handler handler = new Handler();
    public static MessageBar instance;
    public static Context currentActivity;
    public static HashMap<Context, TextView> viewMap = new HashMap<>();

    public static MessageBar getInstance(Activity activity, TextView view){
        return make(activity, view);
    }

    public static MessageBar make(Context activity, TextView view){
        if(MessageBar.instance==null) {
            MessageBar.instance = new MessageBar();
        }
        // Changing context drops every stored entry, so the map holds at most one view.
        if(MessageBar.currentActivity != activity) viewMap.clear();
        MessageBar.currentActivity = activity;
        // For the same context, the first view recorded stays and later views are ignored.
        if(!viewMap.containsKey(activity))viewMap.put(activity, view);
        return MessageBar.instance;
    }

    public final void show(String message, int interval){
        showMessage(message, interval);
    }

    public final void showText(String message, int interval){
        showMessage(message, interval);
    }

    public final void showMessage(String message, int interval){
        // Shorter intervals are raised, so 200 ms shows the message for 500 ms.
        if(interval<500){
            interval = 500;
        }

        final TextView view = viewMap.get(currentActivity);

        // With no view recorded for the current context, the call does nothing.
        if(view!=null) {
            view.setText(message);
            view.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            }, interval);
        }
    }
}
