// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), whose support-library-era
// versions no registry serves. It plays the push service's part for this install: the first time a
// token is asked for (FirebaseApp's start asks, as the library's instance-id component does), it
// issues one, keeps it in the app's preferences and sends the app's FirebaseInstanceIdService the
// token event (com.google.firebase.INSTANCE_ID_EVENT), so that its onTokenRefresh runs. Later calls
// give the same token. Before FirebaseApp is set up there is no token: getToken() answers null.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String TOKEN = "token";
    private static final String TOKEN_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null)
            instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getToken() {
        FirebaseApp app = FirebaseApp.getDefault();
        if (app == null)
            return null;
        Context context = app.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token != null)
            return token;
        token = UUID.randomUUID().toString().replace("-", "").substring(0, 11) + ":" + UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(TOKEN, token).commit();
        Intent event = new Intent(TOKEN_EVENT).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(event, 0);
        if (service != null)
            context.startService(event.setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        return token;
    }
}
