/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification whose tap
 * starts ClipProcessDataService. onMessageReceived posts a plain notification for a notification
 * payload, with a null bundle. It posts a second one for a data payload, which it parses into a
 * SlideItem wrapped in a Bundle. showNotification uses the same derived id for both the
 * PendingIntent request code and the notification id. registerNotifyReceiver is a separate helper
 * for listening to ACTION_RECEIVE_NOTIFY broadcasts.
 */
package vn.com.mimenix.cliptv.firebase.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;

public class ClipFCMService extends FirebaseMessagingService {
    public static final String TAG = ClipFCMService.class.getName();

    /**
     * Intent action and extra keys; EXTRA_NOTIFY_DATA is the key showNotification uses for the
     * Bundle it hands to ClipProcessDataService.
     */
    public static String ACTION_RECEIVE_NOTIFY = "receive_notify_from_gcm";
    public static String EXTRA_NOTIFY_DATA = "Notify_Data";
    public static String EXTRA_UPDATE_VERSION = "update_verson";
    public static String EXTRA_SHOW_NOTIFICATION = "Show Notifi";

    /**
     * Registers a receiver for ACTION_RECEIVE_NOTIFY, which only this app sends. From API 33 it is
     * registered as not exported, so no other app's broadcast reaches it.
     */
    public static void registerNotifyReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(ACTION_RECEIVE_NOTIFY);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Context context = getBaseContext();
        // A notification payload carries no clip data, so the service started from this
        // notification receives a null bundle and only the body text is shown.
        if (remoteMessage.getNotification() != null) {
            showNotification(ClipFCMService.this, null, remoteMessage.getMessageId(), remoteMessage.getNotification().getBody());
        }
        try {
            // When a message has both payloads, both calls use the same message id and therefore
            // the same notification id, so the data notification replaces the first one on screen.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                Bundle bundle = new Bundle();
                // A missing or non-numeric id or action makes parseInt throw, and a missing type
                // makes toUpperCase throw. The catch below swallows both, so no data notification
                // is posted.
                int id = Integer.parseInt(data.get("id"));
                String type = data.get("type");
                int action = Integer.parseInt(data.get("action"));
                String title = data.get("title");

                SlideItem notify = new SlideItem();
                notify.setAction(action);
                notify.setId(id);
                notify.setTitle(title);
                // Matching is case-insensitive through toUpperCase, so "film" maps to Type.FILM. A
                // value matching none of the branches leaves setType uncalled.
                if (type.toUpperCase().equals("FILM")) {
                    notify.setType(Type.FILM);
                } else if (type.toUpperCase().equals("SHOW")) {
                    notify.setType(Type.SHOW);
                } else if (type.toUpperCase().equals("LIVE_CHANNEL")) {
                    notify.setType(Type.LIVE_CHANNEL);
                } else if (type.toUpperCase().equals("LIVE_CHANNEL_SCHEDULE")) {
                    notify.setType(Type.LIVE_CHANNEL_SCHEDULE);
                } else if (type.toUpperCase().equals("CLIP")) {
                    notify.setType(Type.CLIP);
                } else if (type.toUpperCase().equals("COLLECTION")) {
                    notify.setType(Type.COLLECTION);
                } else if (type.toUpperCase().equals("LIST")) {
                    notify.setType(Type.LIST);
                } else if (type.toUpperCase().equals("UPDATE_VERSION")) {
                    notify.setType(Type.UPDATE_VERSION);
                } else if (type.toUpperCase().equals("OTHER")) {
                    notify.setType(Type.OTHER);
                } else if (type.toUpperCase().equals("VIP")) {
                    notify.setType(Type.VIP);
                }

                // The SlideItem travels as a Serializable under "clip_data" inside this bundle,
                // and the bundle itself goes under EXTRA_NOTIFY_DATA.
                bundle.putSerializable("clip_data", notify);
                showNotification(ClipFCMService.this, bundle, remoteMessage.getMessageId(), data.get("title"));
            }
        } catch (Exception e) {
            // Failures are only printed, so a malformed data message is dropped silently.
            e.printStackTrace();
        }
    }

    protected void showNotification(Context context, Bundle bundle, String messageId, String text) {
        Intent intent = new Intent(ClipFCMService.this, ClipProcessDataService.class);
        intent.putExtra(EXTRA_NOTIFY_DATA, bundle);
        // The request code matches the notification id, so each notification on screen keeps
        // its own PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getService(context, parseNotificationId(messageId), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(getNotificationIcon());
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(getAppName());
        builder.setTicker(getAppName());
        builder.setContentIntent(pendingIntent);
        builder.setContentText(text);
        // Android reads the pattern as alternating off and on durations in milliseconds: wait
        // 1000, vibrate 1000, wait 1000, and so on.
        builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        // setDefaults replaces earlier flags rather than adding to them, so DEFAULT_ALL, which
        // already includes sound, is what takes effect.
        builder.setDefaults(Notification.DEFAULT_ALL);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recomputed from the same message id, so it equals the request code used for the
        // PendingIntent above.
        int notis = parseNotificationId(messageId);
        Notification notification = builder.build();
        manager.notify(notis, notification);
    }

    /**
     * A numeric message id such as "42" is used as is. An empty, null or non-numeric id such as
     * "abc" falls back to 1333, so all such notifications share one slot and each replaces the
     * previous.
     */
    private int parseNotificationId(String messageId) {
        if (TextUtils.isEmpty(messageId)) return 1333;
        try {
            return Integer.parseInt(messageId);
        } catch (Exception exp) {
            return 1333;
        }
    }

    protected String getAppName() {
        // Used as both the content title and the ticker text.
        return getString(R.string.app_name);
    }

    private int getNotificationIcon() {
        return R.drawable.ic_logo_cliptv_bester;
    }
}
