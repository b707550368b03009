/*
 * A broadcast receiver that logs an app-install event to Firebase Analytics as a SELECT_CONTENT
 * event with a fixed item id, name and content type. It ignores the intent's contents, so the way
 * the receiver is registered decides which broadcasts trigger it.
 */
package vn.com.mimenix.clipvn.analytic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class InstallListener  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "0");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Install App");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Install");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("firebase",  "log event install app -> fail " + e.getMessage());
        }
    }
}
