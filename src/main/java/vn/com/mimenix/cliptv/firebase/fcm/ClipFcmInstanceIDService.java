/*
 * Runs when Firebase refreshes this install's instance ID token. It reads the current token and
 * stores it through GcmPrefs, so code that later needs the registration id gets the newest value.
 */
package vn.com.mimenix.cliptv.firebase.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import vn.com.mimenix.projectbase.gcm.GcmPrefs;

public class ClipFcmInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = ClipFcmInstanceIDService.class.getName();
    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG,"Refreshedtoken received");
        GcmPrefs.storeRegistrationId(getApplicationContext(),refreshedToken);
    }
}
