package vn.com.mimenix.projectbase.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the app from a tapped push notification: the fallback screen when the app is in front,
 * else the launch screen, with the notification's data.
 */
public abstract class GcmService extends IntentService {

    public GcmService() {
        super("GcmService");
    }

    protected abstract boolean isAppInForeground();

    protected abstract Intent createLaunchIntent(Context context);

    protected abstract Intent createFallbackIntent();

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent open = isAppInForeground() ? createFallbackIntent() : createLaunchIntent(this);
        if (intent != null && intent.getExtras() != null)
            open.putExtras(intent.getExtras());
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(open);
    }
}
