/*
 * Turns each incoming push intent into a notification and an in-app broadcast. onHandleIntent runs
 * on the IntentService worker thread and reads the extras, using an empty Bundle when there are
 * none. It builds a notification whose tap opens the subclass's target with those extras, then
 * broadcasts the same extras within this app's package. Subclasses supply the title, the target
 * class and the icons.
 */
package vn.com.mimenix.projectbase.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

/**
 * Shows a push message as a notification; tapping it starts getTargetActivity with the
 * message's data (under {@link #notifyDataKey}), and the data is also broadcast as
 * {@link #notifyAction} for a screen that is open.
 */
public abstract class GcmIntentService extends IntentService {

    // the action and extra the app's open screens listen for (ClipFCMService.ACTION_RECEIVE_NOTIFY, EXTRA_NOTIFY_DATA)
    public static final String notifyAction = "receive_notify_from_gcm";
    public static final String notifyDataKey = "Notify_Data";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    protected abstract String getTitle();

    protected abstract Class getTargetActivity();

    protected abstract int getSmallIcon();

    protected abstract int getLargeIcon();

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or null extras fall back to an empty Bundle, so message becomes the empty
        // string.
        Bundle data = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String message = data.getString("message", "");

        // The millisecond clock cut to an int serves as both the notification id and the
        // PendingIntent request code. Each push therefore gets its own entry and its own pending
        // intent instead of replacing the previous one.
        int notificationId = (int) System.currentTimeMillis();
        Intent open = new Intent(this, getTargetActivity()).putExtra(notifyDataKey, data);
        // A target that is a Service is started through getService; any other class is treated as
        // an activity.
        PendingIntent pending = android.app.Service.class.isAssignableFrom(getTargetActivity())
                ? PendingIntent.getService(this, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(this, notificationId, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(getSmallIcon())
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), getLargeIcon()))
                .setContentTitle(getTitle())
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, notification.build());

        // setPackage keeps the broadcast inside this app, so only its own receivers get the
        // message data.
        sendBroadcast(new Intent(notifyAction).setPackage(getPackageName()).putExtra(notifyDataKey, data));
    }
}
