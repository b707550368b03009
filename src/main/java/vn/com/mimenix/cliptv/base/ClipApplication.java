/*
 * Android application object that sets up process-wide services when the app starts and keeps
 * shared static state. onCreate registers the instance, records screen density and size class,
 * starts the player SDK, crash reporting and the local database, starts a 100 ms polling loop,
 * registers a screen on/off receiver, loads the language, overrides fonts and starts Fresco.
 * Static fields such as account, tokens, counters and flags are shared state that other code reads
 * and writes. getEndPoints builds the API service lazily through createService, which uses
 * getBaseUrl. The polling loop clears Fresco caches when heap headroom is low and posts a
 * CLOSE_MINI_PLAYER event once each time the app goes to the background.
 */
package vn.com.mimenix.cliptv.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.MemoryKeyStore;
import com.branovex.sdk.oma.OmaPlugin;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.mimenix.analytics.AppsFlyerInitializer;
import com.vn.mimenix.net.ClientFactory;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentMethod;
import vn.com.mimenix.cliptv.receiver.ScreenReceiver;
import vn.com.mimenix.cliptv.util.PrefsUtils;
import vn.com.mimenix.cliptv.util.TypefaceOverrider;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.clipvn.ApplicationBaseVegaID;

public class ClipApplication extends ApplicationBaseVegaID {

  public static boolean analyticsEnabled = true;

  /**
   * Set after CLOSE_MINI_PLAYER has been posted for the current background period, and cleared
   * when the app is back in the foreground, so the event is not posted again on every 100 ms tick.
   */
  private boolean miniPlayerShown = false;

  private static ClipApplication instance;

  private ScreenReceiver screenReceiver;

  private static boolean largeScreen;

  public static int badgeCount;

  public static boolean bannerVisible = true;

  public static boolean hasPlayerSession = false;
  public static boolean pendingLogout = false;

  public static int memoryClassMb;

  /**
   * Returns the value that updateScreenSize stores in onCreate, so it is false until onCreate has
   * run.
   */
  public boolean detectDeviceClass() {
    return largeScreen;
  }

  public static int favoriteCount;
  public static int notifyCount;

  public static boolean adsEnabled = false;

  /**
   * These counters change only through the setters below; nothing in this class updates them
   * itself.
   */
  private int startedCount = 0;
  private int resumedCount = 0;

  public static ClipApplication getInstance() {
    // Before onCreate stores the instance, each call returns a new object that is not kept, with
    // no Context attached.
    return instance != null ? instance : new ClipApplication();
  }

  public int getStartedCount() {
    return startedCount;
  }

  public int getResumedCount() {
    return resumedCount;
  }

  public void setStartedCount(int startedCount) {
    this.startedCount = startedCount;
  }

  public void setResumedCount(int resumedCount) {
    this.resumedCount = resumedCount;
  }

  /**
   * Created in a field initializer, so it is bound to the looper of the thread that constructs the
   * application, which is the main thread.
   */
  private final Handler handler = new Handler();

  public static String language = "";
  public static String countryCode = "";
  public static String accessToken = "";
  public static String sessionId = "";

  private void updateScreenSize() {

    // Compares only the size bits, so both LARGE (3) and XLARGE (4) count as large; for example
    // XLARGE 4 >= 3 sets the flag.
    if ((getResources().getConfiguration().screenLayout
            & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK)
        >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE) {
      largeScreen = true;
    } else {
      largeScreen = false;
    }
  }

  public static Account account;
  public static SDKAccountObject sdkAccount;
  public static ArrayList<PaymentMethod> paymentMethods;

  /**
   * volatile so that the double-checked locking in getEndPoints publishes a fully built service to
   * other threads.
   */
  static volatile EndPoints endPoints;

  public static EndPoints getEndPoints() {
    if (endPoints == null) {
      synchronized (EndPoints.class) {
        if (endPoints == null) {
          if (instance == null) instance = new ClipApplication();
          // Built once per process; later calls return the cached service without locking.
          endPoints = instance.createService(EndPoints.class);
        }
      }
    }
    return endPoints;
  }

  //display
  public static float screenDensity;

  @Override
  public void onCreate() {
    super.onCreate();
    // Stored before any other setup, so getInstance and getEndPoints called during setup resolve
    // to this object.
    instance = this;
    screenDensity = getResources().getDisplayMetrics().density;
    updateScreenSize();
    initPlayerSdk();
    initCrashReporting();

    initHooks();

    initDatabase();

    // The runnable reposts itself, so once this first post is made the check repeats every 100 ms
    // on the main thread for the life of the process.
    handler.postDelayed(memoryChecker, 100);
    registerScreenReceiver();

    language = PrefsUtils.getLanguage(getApplicationContext());

    // change font
    TypefaceOverrider.overrideFont(this, "DEFAULT", "fonts/myanmar_font.ttf");
    TypefaceOverrider.overrideFont(this, "MONOSPACE", "fonts/myanmar_font.ttf");
    TypefaceOverrider.overrideFont(this, "SERIF", "fonts/myanmar_font.ttf");
    TypefaceOverrider.overrideFont(this, "SANS_SERIF", "fonts/myanmar_font.ttf");

    // Must come before the first memory check, which calls Fresco.getImagePipeline; that check
    // runs on the main handler only after onCreate returns.
    Fresco.initialize(this);

  }

  public static boolean showTabs = true;

  /** Without a saved account, WelcomeActivity opens the welcome page (true) or the login page. */
  public static boolean showWelcome = true;

  /** CategoryPagerAdapter's first page: the mobile home even on old systems. */
  public static boolean useMobileHome = false;

  private int screenHeight;

  public void setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
  }

  /**
   * Picasso's LruCache with a maximum size of 100000; onLowMemory clears it.
   */
  private final LruCache imageMemoryCache;

  private void registerScreenReceiver() {
    try {
      IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
      intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
      screenReceiver = new ScreenReceiver();

      // If registration throws, the error is printed and screenReceiver may stay null; onTerminate
      // also catches, so unregistering does not crash.
      registerReceiver(screenReceiver, intentFilter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onTerminate() {
    try {
      unregisterReceiver(screenReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }

    super.onTerminate();
  }

  private void initCrashReporting() {
    Fabric.with(this, new Crashlytics());
    AppsFlyerInitializer.initAppsFlyer(this, "");
  }

  /**
   * Builds a new client on every call, with the base URL from getBaseUrl and logging switched on
   * by isPlayerEnabled; subclasses can override both.
   */
  public <T> T createService(Class<T> service) {
    return new ClientFactory.ApiClientBuilder()
        .baseUrl(getBaseUrl())
        .logging(isPlayerEnabled())
        .build()
        .create(service);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Runs before onCreate, so classes from secondary dex files are loadable during the rest of
    // startup.
    MultiDex.install(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();

    imageMemoryCache.clear();

    Log.e("Lowmemory", "LOW MEMORY DETECTED");
  }

  protected void initImageLoader() {
    long maxMemory = Runtime.getRuntime().maxMemory();
    Log.e("onCreate", "maxMemory:" + Long.toString(maxMemory));

    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
    //Install an HTTP cache in the application cache directory
    File cacheDir = new File(getCacheDir(), "http");
    Cache cache = new Cache(cacheDir, 1024 * 1024 * 200); // 200MB
    okBuilder.cache(cache);
    okBuilder.build();
    OkHttpClient okHttpClient = okBuilder.build();
    OkHttp3Downloader cacheControlInterceptor = new OkHttp3Downloader(okHttpClient);
    Picasso.setSingletonInstance(
        new Picasso.Builder(this)
            .downloader(cacheControlInterceptor)
            .build());
    // Request logging follows isOfflineMode (false here) and the debug indicators follow
    // isPlayerEnabled (true here).
    Picasso.with(this).setLoggingEnabled(isOfflineMode());
    Picasso.with(this).setIndicatorsEnabled(isPlayerEnabled());
  }

  private void initPlayerSdk() {
    PlayerSDK.drmSessionFactory = new MemoryKeyStore();
    // The OMA plugin is registered only below Android O (API 26).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      PlayerSDK.registerPlugin(new OmaPlugin(false));
    }
    PlayerSDK.init(getApplicationContext());
    // These settings are applied after init has already run.
    PlayerSDK.debugEnabled = true;
    PlayerSDK.retryCount = 30;
  }

  public boolean isPlayerEnabled() {
    return true;
  }

  public String getBaseUrl() {
    // The JVM system property cliptv.api.url overrides the default base URL.
    return System.getProperty("cliptv.api.url", "http://api.streaming.example/");
  }

  protected boolean isOfflineMode() {
    return false;
  }

  private void initDatabase() {
    Configuration configuration = new Configuration.Builder(this)
        .setDatabaseName("cliptvx.db")
        .create();

    ActiveAndroid.initialize(configuration);
  }

  public ClipApplication() {
    // Assigned here because the field is final.
    imageMemoryCache = new LruCache(100000);
  }

  public void postEvent(Object event) {
    // Null is rejected with IllegalArgumentException before it reaches EventBus.
    if (event == null) {
      throw new IllegalArgumentException("Object message can not be null");
    }
    EventBus.getDefault().post(event);
  }

  private Runnable memoryChecker = new Runnable() {

    @Override public void run() {
      //Current available memory
      long availableMemory =
          Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();

      long minimumRequirement;

      //Threshold: a third of max memory capped at 150MB, then raised to at least a third of max memory
      minimumRequirement = 150 * 1024 * 1024;
      if (Runtime.getRuntime().maxMemory() / 3 < minimumRequirement) {
        minimumRequirement = Runtime.getRuntime().maxMemory() / 3;
      }
      // Taken together the two checks leave max/3 in every case: with max 256 MB the first lowers
      // 150 MB to about 85 MB; with max 600 MB the second raises it to 200 MB.
      if (minimumRequirement < Runtime.getRuntime().maxMemory() / 3) {
        minimumRequirement = Runtime.getRuntime().maxMemory() / 3;
      }

      // With the numbers above, 76 MB is below about 85 MB, so the caches are cleared on this
      // tick.
      if (availableMemory < minimumRequirement) {
        // Clears Fresco's caches; the Picasso LruCache is cleared only in onLowMemory.
        clearImageCache();
      }
      // While the app stays in the background CLOSE_MINI_PLAYER is posted once; the flag resets
      // when the app returns to the foreground.
      boolean inBackground = isAppInBackground(getApplicationContext());
      if (!miniPlayerShown && inBackground) {
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLOSE_MINI_PLAYER));
        miniPlayerShown = true;
      } else if (!inBackground) {
        miniPlayerShown = false;
      }

      handler.postDelayed(this, 100);
    }
  };

  /**
   * On API 21 and later, scans the running processes for one with foreground importance that lists
   * this package. Below API 21 it checks the top activity of the most recent task. Any exception
   * returns false, so that tick is treated as foreground and no close event is posted.
   */
  private boolean isAppInBackground(Context context) {
    boolean isInBackground = true;
    try {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

      if (Build.VERSION.SDK_INT > 20) {
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processes) {
          if (runningAppProcessInfo.importance
              == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            for (String activeProcess : runningAppProcessInfo.pkgList) {
              if (activeProcess.equals(context.getPackageName())) {
                isInBackground = false;
              }
            }
          }
        }
      } else {
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // An empty task list throws here, and the catch below returns false.
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        if (componentInfo.getPackageName().equals(context.getPackageName())) {
          isInBackground = false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return isInBackground;
  }

  private void clearImageCache() {
    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    imagePipeline.clearCaches();
  }

  private void initHooks() {
  }
}
