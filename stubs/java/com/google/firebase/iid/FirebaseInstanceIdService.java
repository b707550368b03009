// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid; no served version
// holds it). A plain service: the FirebaseInstanceId stand-in starts it with the token event when it
// issues the install's token, and each start calls onTokenRefresh.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
