package vn.com.mimenix.projectbase.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a push message and hands it to the app's {@link GcmIntentService}.
 */
public abstract class GcmBroadcastReceiver extends BroadcastReceiver {

    /** The class name of the service that shows the message. */
    protected abstract String getServiceClassName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent).setComponent(new ComponentName(context.getPackageName(), getServiceClassName()));
        context.startService(service);
    }
}
