/*
 * Process-wide manager for two background playback controls: an ongoing notification whose
 * custom-view buttons send "PlayCtrol…" broadcasts, and an optional overlay TextView that toggles
 * play. show builds and posts the notification under id 1 and registers a
 * NotificationClickReceiver; cancel undoes both and clears shown. showIfEnabled, setVisible and
 * enable gate show on a stored preference. updatePlaybackInfo, setMarkColor and updatePlayState
 * patch the shared remoteViews and repost id 1, so the notification part of each does nothing
 * until show has run. showFloat and hideFloat add and remove the overlay through windowManager.
 */
package app.player;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.example.ffmpeg_test.HomeActivity;
import com.example.ffmpeg_test.R;
import com.example.ffmpeg_test.Util.FileUtils;
import com.example.ffmpeg_test.Util.PlayDataManager;
import com.example.ffmpeg_test.Util.SuperPlayerApplication;

import java.io.File;

public final class FloatWindowManager {
    public Context context;
    /**
     * Set in show and cleared in cancel. It stops a second notification and receiver from being
     * created, and it gates the methods that edit remoteViews.
     */
    public boolean shown = false;
    public static FloatWindowManager instance = null;
    public NotificationManager notificationManager;
    public Notification notification;
    public RemoteViews remoteViews;

    public FloatWindowManager(Context context) {
        // Only the application context is kept, so the process-wide instance does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
    }

    public static FloatWindowManager getInstance(Context context) {
        // The first caller's context builds the instance; later calls ignore their argument.
        if (FloatWindowManager.instance == null) {
            FloatWindowManager.instance = new FloatWindowManager(context);
        }
        return FloatWindowManager.instance;
    }

    public static FloatWindowManager get(Context context) {
        return getInstance(context);
    }

    /**
     * Handles notification taps below API 31. It brings the activity recorded in ForegroundTracker
     * back to the front by its class, and it does nothing when no activity is recorded or the weak
     * reference has been cleared.
     */
    public static final class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Activity activity;
            // The reference is read under ForegroundTracker.lock; the activity launch happens
            // after the lock is released.
            synchronized (ForegroundTracker.lock) {
                if (ForegroundTracker.currentActivity != null) {
                    activity = ForegroundTracker.currentActivity.get();
                    if (activity == null) {
                        return;
                    }
                } else {
                    return;
                }
            }
            Intent backIntent = new Intent(Intent.ACTION_MAIN);
            backIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            backIntent.setClass(context, activity.getClass());
            // NEW_TASK is required because a receiver's context is not an activity.
            // REORDER_TO_FRONT brings an existing instance of that activity forward instead of
            // stacking a new one.
            backIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(backIntent);
        }
    }

    public NotificationClickReceiver receiver;

    public final void show() {
        shown = true;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        Intent intent = new Intent("PlayCtrolPlay");
        intent.putExtra("", 1);
        int flag;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added, with
        // UPDATE_CURRENT refreshing an existing match. Below 31 no flags are passed.
        if ((int) Build.VERSION.SDK_INT >= 31) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flag = 0;
        }
        // All six button intents share request code 0 but differ by action, so each button gets
        // its own PendingIntent.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_play, pendingIntentPlay);

        intent = new Intent("PlayCtrolPrev");
        pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_previous, pendingIntentPlay);

        intent = new Intent("PlayCtrolNext");
        pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_next, pendingIntentPlay);

        intent = new Intent("PlayCtrolExpand");
        pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_expand, pendingIntentPlay);

        intent = new Intent("PlayCtrolRemoveSeg");
        pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_remove, pendingIntentPlay);

        intent = new Intent("PlayCtrolMarkSeg");
        pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intent, flag);
        remoteViews.setOnClickPendingIntent(R.id.btn_notification_mark_seg, pendingIntentPlay);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id "play_control" must match the builder below. The second argument is the
        // user-visible channel name. Low importance keeps the notification silent. Creating an
        // existing channel again reuses it, so repeated show calls add nothing.
        NotificationChannel channel = new NotificationChannel("play_control", "播放控制", NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);

        PendingIntent contentIntent;
        // From API 31 a tap on the notification body opens HomeActivity directly, since activities
        // can no longer be started from a broadcast receiver after a notification tap. Earlier
        // versions send "NotificationClickAction" to the receiver registered at the end of show.
        if((int) Build.VERSION.SDK_INT >= 31){
            Intent notificationIntent = new Intent(context, HomeActivity.class);
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }else {
            intent = new Intent("NotificationClickAction");
            contentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "play_control");
        mBuilder.setContentIntent(contentIntent);
        long when = System.currentTimeMillis();
        mBuilder.setWhen(when);
        mBuilder.setSmallIcon(R.mipmap.app);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app);
        mBuilder.setLargeIcon(icon);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Not auto-cancelled, ongoing and alerting only once: the notification stays until cancel,
        // and later notify calls for id 1 update it silently.
        mBuilder.setAutoCancel(false);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setOngoing(true);
        mBuilder.setCustomContentView(remoteViews);

        this.notification = mBuilder.build();
        // Every later notify in this class reuses id 1 and this same notification object,
        // replacing the posted one in place instead of adding another.
        notificationManager.notify(1, notification);

        final IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("NotificationClickAction");
        receiver = new NotificationClickReceiver();
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app. The receiver is
        // created once per show, and the shown flag keeps show from running again until cancel.
        context.registerReceiver(receiver, inFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public final void cancel() {
        shown = false;
        // Receiver and manager are nulled after release, so a second cancel skips them. Any
        // exception is printed and swallowed. cancelAll removes every notification this app has
        // posted, not only id 1.
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
            if(notificationManager!=null){
                notificationManager.cancelAll();
                notificationManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hide() {
        // hide removes both the notification and the overlay; disable removes only the
        // notification.
        cancel();
        hideFloat();
    }

    public final void enable() {
        showIfEnabled();
    }

    public final void disable() {
        cancel();
    }

    // 载入文件时: 通知栏播放控制按开关显示, 悬浮窗按 visible 隐藏
    public final void setVisible(boolean visible) {
        // This never creates an overlay. visible true leaves any existing overlay as it is.
        showIfEnabled();
        if (!visible) {
            hideFloat();
        }
    }

    public final void showIfEnabled() {
        // The preference defaults to 1, so the notification appears unless it was explicitly set
        // to 0.
        int notifyEnabled = PlayDataManager.getInstance().getIntPref("last_notify_switch", 1);
        if (notifyEnabled == 0) {
            return;
        }

        if (shown) {
            return;
        }

        show();
    }

    public final void setCollected(boolean currentMarked){
        setMarkColor(currentMarked);
    }

    public final void setMarkColor(boolean currentMarked){
        if(remoteViews==null||!shown){
            return;
        }
        // The mark-segment button text turns red when marked and white otherwise; the notification
        // is then reposted under id 1.
        remoteViews.setTextColor(R.id.btn_notification_mark_seg, (currentMarked?0xFFFF0000:0xFFFFFFFF));
        notificationManager.notify(1, notification);
    }

    public final void update(boolean isPlaying, String path) {
        updatePlaybackInfo(isPlaying, path);
    }

    public final void updatePlayState(boolean isPlaying, String path) {
        // The notification is updated first, then the overlay if it exists. A null path gives the
        // overlay an empty label.
        updatePlaybackInfo(isPlaying, path);
        if (floatView != null) {
            floatView.setCompoundDrawablesWithIntrinsicBounds(isPlaying ? R.mipmap.icon_pause : R.mipmap.icon_play, 0, 0, 0);
            floatView.setText(path == null ? "" : new File(path).getName());
        }
    }

    // 后台悬浮窗: 点击播放/暂停
    public TextView floatView;
    public WindowManager windowManager;

    public final void showFloat(boolean isPlaying, String path) {
        // Returns early if an overlay already exists, the app is in the foreground, overlay
        // permission is missing, or "last_background_float" is not 1. That preference defaults to
        // 0, so the overlay stays off until it is enabled.
        if (floatView != null || SuperPlayerApplication.isAppForeground() || !Settings.canDrawOverlays(context)
                || PlayDataManager.getInstance().getIntPref("last_background_float", 0) != 1) {
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatView = new TextView(context);
        floatView.setTextColor(0xFFFFFFFF);
        floatView.setBackgroundColor(0xFF333333);
        floatView.setPadding(16, 8, 16, 8);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                context.sendBroadcast(new Intent("PlayCtrolPlay"));
            }
        });
        // TYPE_APPLICATION_OVERLAY needs the permission checked above. FLAG_NOT_FOCUSABLE lets key
        // input keep going to the window behind. Gravity places the view in the top-end corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        // This must run after floatView is assigned, because setAlpha ignores a null view. The
        // stored value is a percentage: the default 50 gives alpha 0.5f.
        setAlpha(PlayDataManager.getInstance().getConfigInt("bg_float_alpha", 50));
        // Icon and file name are filled in before the view is added; the call also refreshes the
        // notification when it is shown.
        updatePlayState(isPlaying, path);
        windowManager.addView(floatView, params);
    }

    public final void hideFloat() {
        if (floatView != null) {
            // floatView and windowManager are assigned together in showFloat, so a non-null
            // floatView means windowManager is set.
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public final void setAlpha(int percent) {
        if (floatView != null) {
            // The percentage becomes a fraction: 50 gives 0.5f, and 100 gives fully opaque.
            floatView.setAlpha(percent / 100.0f);
        }
    }

    public final void updatePlaybackInfo(boolean isPlaying, String path) {
        // Does nothing before show or after cancel, since remoteViews and notificationManager come
        // from show.
        if (remoteViews == null || shown == false) return;
        remoteViews.setImageViewResource(R.id.btn_notification_play, (isPlaying ? R.mipmap.icon_pause : R.mipmap.icon_play));
        // new File(null) throws, so a null path leaves the title and cover unchanged. Errors from
        // thumbnail extraction are printed. Either way the play icon change is still posted below.
        try {
            remoteViews.setTextViewText(R.id.tv_notification_song_name, new File(path).getName());
            remoteViews.setImageViewBitmap(R.id.iv_album_cover, FileUtils.getVideoThumbnail(context, path, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationManager.notify(1, notification);
    }
}
