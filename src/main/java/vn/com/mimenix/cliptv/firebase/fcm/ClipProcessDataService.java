/*
 * Runs when a notification posted by ClipFCMService is tapped. It rebuilds the notification bundle
 * into an ACTION_RECEIVE_NOTIFY broadcast limited to this package. When HomeActivity is not active
 * it first launches SplashActivity and marks the broadcast so no notification is shown. It then
 * sends the broadcast sticky and stops itself, since each start handles exactly one tap.
 */
package vn.com.mimenix.cliptv.firebase.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.splash.SplashActivity;

public class ClipProcessDataService extends Service {
    private static final String TAG = ClipProcessDataService.class.getName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getBundleExtra(ClipFCMService.EXTRA_NOTIFY_DATA);
        Intent i = new Intent(ClipFCMService.ACTION_RECEIVE_NOTIFY);
        // The bundle is null when the tapped notification came from a plain notification payload.
        // In that case no update flag is set and the broadcast carries a null extra.
        if (bundle != null) {
            SlideItem notify = (SlideItem) bundle.getSerializable("clip_data");
            if (notify.getType() == Type.UPDATE_VERSION) {
                i.putExtra(ClipFCMService.EXTRA_UPDATE_VERSION, bundle);
            }
        }
        i.putExtra(ClipFCMService.EXTRA_NOTIFY_DATA, bundle);
        // When the app is not in the foreground, SplashActivity is started in a new task, because
        // a Service has no task of its own. EXTRA_SHOW_NOTIFICATION is then false.
        if (isHomeActivityHidden()) {
            Intent launchIntent = new Intent(this, SplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
            i.putExtra(ClipFCMService.EXTRA_SHOW_NOTIFICATION, false);
        } else {
            i.putExtra(ClipFCMService.EXTRA_SHOW_NOTIFICATION, true);
        }
        i.setPackage(getPackageName());
        // A sticky broadcast stays available after sending, so a receiver registered afterwards,
        // for example by the activity just launched, still gets this intent on registration.
        sendStickyBroadcast(i);      // Send the intent to this app's receivers
        this.stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }


    private boolean isHomeActivityHidden() {
        return !HomeActivity.isActive();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
