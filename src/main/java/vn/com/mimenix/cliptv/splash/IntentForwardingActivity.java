/*
 * Relays each intent it receives, on creation or while already running, to SplashActivity, reusing
 * the same Intent so its action, data and extras go along.
 */
package vn.com.mimenix.cliptv.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vn.mimenix.base.prefs.LogUtils;

public class IntentForwardingActivity extends AppCompatActivity {

    private static final String TAG = "IntentForwardingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError(TAG, " onCreate() called ");
        forwardToSplash(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logError(TAG, " onNewIntent() called ");
        super.onNewIntent(intent);
        forwardToSplash(intent);
    }

    private void forwardToSplash(Intent baseIntent) {
        baseIntent.setClass(this, SplashActivity.class);
        // NEW_TASK combined with CLEAR_TASK starts the splash screen in a fresh task, clearing
        // this activity and everything else from that task.
        baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(baseIntent);
    }
}
