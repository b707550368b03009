/*
 * Records screen-on and screen-off broadcasts in a static flag and posts the matching
 * NavigationEvent to the default EventBus; any other action is ignored.
 */
package vn.com.mimenix.cliptv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.event.NavigationEvent;

public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Static, so any code can read it without a receiver instance; it starts true until the first
     * screen-off broadcast arrives.
     */
    public static boolean screenOn = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.ACTION_SCREEN_OFF));
            Log.e("OFF SCREEN", "OFFSCREEN");
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOn = true;
            EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.ACTION_SCREEN_ON));
            Log.e("ON SCREEN", "ONSCREEN");
        }
    }

}
