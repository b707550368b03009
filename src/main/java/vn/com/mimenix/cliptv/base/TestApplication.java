/*
 * Minimal Application that sets up the player SDK with an in-memory DRM key store, 30 retries and
 * debug on. Unlike ClipApplication, it registers the OMA plugin on every Android version. MultiDex
 * is installed in attachBaseContext.
 */
package vn.com.mimenix.cliptv.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.MemoryKeyStore;
import com.branovex.sdk.oma.OmaPlugin;

public class TestApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    PlayerSDK.drmSessionFactory = new MemoryKeyStore();
    // Register OMA Plugin
    PlayerSDK.registerPlugin(new OmaPlugin(false));
    // Init
    PlayerSDK.init(getApplicationContext());
    PlayerSDK.debugEnabled = true;
    PlayerSDK.retryCount = 30;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }
}
