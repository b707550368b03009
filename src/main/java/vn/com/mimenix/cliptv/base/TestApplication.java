package vn.com.mimenix.cliptv.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.k;
import com.branovex.sdk.oma.c_2;

/**
 * Standalone Application for the test player; registers the plugin on every API level.
 */
public class TestApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    PlayerSDK.i = new k();
    // Register OMA Plugin
    PlayerSDK.a(new c_2(false));
    // Init
    PlayerSDK.a(getApplicationContext());
    PlayerSDK.b = true;
    PlayerSDK.e = 30;
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Must run here, before any class from a secondary dex is loaded.
    MultiDex.install(this);
  }
}
