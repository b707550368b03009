package vn.com.mimenix.projectbase;

import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.facebook.device.yearclass.YearClass;

import java.io.File;
import java.util.Map;

import vn.com.mimenix.projectbase.network.ApiRequest;
import vn.com.mimenix.projectbase.network.ResponseCodes;
import vn.com.mimenix.projectbase.network.request.SessionUrlRules;
import vn.com.mimenix.projectbase.paging.JsonRequest;
import vn.com.mimenix.projectbase.receiver.NetworkStatusReceiver;
import vn.com.mimenix.projectbase.util.ImageDownloader;
import vn.com.mimenix.projectbase.util.ImageOptions;

/**
 * Base application
 */
public class ApplicationBase extends MultiDexApplication {
    // mem
    /**
     * Max memory info for this device
     */
    public static int memoryClassMb = 32;
    /**
     * Android Package name
     */
    public static String packageName;
    /**
     * Base url
     */
    public static String baseUrl;
    /**
     * DEVICE TYPE
     */
    public static boolean isHighEndDevice = false;

    /**
     * The current global instance
     */
    public static ApplicationBase instance;

    /**
     * Returns the context instance of the application
     *
     * @return app instance
     */
    public static ApplicationBase getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the initializers below can reach getInstance.
        instance = this;

        // register network watcher
        NetworkStatusReceiver.register(this);

        // initialize response code
        ResponseCodes.init(this);
        JsonRequest.init(this);
        ApiRequest.initKeys(this);

        // max memory class that is allowed for the app
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // The per-app heap limit in megabytes, for example 128. It replaces the default of 32.
        memoryClassMb = activityManager.getMemoryClass();

        // get package name info
        packageName = getApplicationContext().getPackageName();
        baseUrl = System.getProperty("projectbase.base_url", getString(R.string.base_url));

        // try to init rest session rules
        SessionUrlRules.init(this);

        // init image loader
        detectDeviceClass();
        initImageLoader();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    private void detectDeviceClass() {
        // Years 2013 and later give false, 2011–2012 give true, and 2010 or earlier keep the
        // default false.
        int deviceYear = YearClass.get(getApplicationContext());
        if (deviceYear >= 2013) isHighEndDevice = false; // ok at your own risk
        else if (deviceYear > 2010) isHighEndDevice = true;// low end
    }

    /**
     * This listens to all the events sent out by the library. This base application does not do anything.
     * Overriding classes can use this to handle certain events.
     *
     * @param eventName the event
     * @param params    the params associated with the event. Optional
     * @return false by default
     */
    public boolean onCustomEvent(String eventName, Map<String, String> params) {
        return false;
    }

    /**
     * Should override and modify this method
     */
    protected void initImageLoader() {
        // load config for the image loader
        int memoryCacheSize = (getCacheDivisor() / memoryClassMb);

        // Divisor over memory class, for example 64 / 32 = 2. Any class above 64, such as 64 / 128
        // = 0, is raised to 1, which also keeps the divisions below from dividing by zero.
        if (memoryCacheSize < 1) memoryCacheSize = 1;
        File cacheDir = StorageUtils.getCacheDirectory(this);

        // The 50 MB figure below is divided by memoryCacheSize, for example 50 * 1024 * 1024 / 2 =
        // 26214400.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this)
                .imageDecoder(new ImageOptions(false))
                .threadPoolSize(3)
                .threadPriority(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .imageDownloader(new ImageDownloader(this))
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2097152))
                .memoryCacheSize(2097152)
                .memoryCacheSizePercentage(13)
                // real cacher
                .diskCache(new UnlimitedDiskCache(cacheDir))
                        // 50MB
                .diskCacheSize(50 * 1024 * 1024 / memoryCacheSize)
                .diskCacheFileCount(100);

        if (isHighEndDevice == true) { // resize big image because some device has dummy memory :-(
            // A divisor of 2 gives 240 × 400. A divisor of 1 keeps 480 × 800.
            int newWidth = 480 / memoryCacheSize;
            int newHeight = 800 / memoryCacheSize;
            config.memoryCacheExtraOptions(newWidth, newHeight).diskCacheExtraOptions(newWidth, newHeight, null);
        }
        // The configuration is handed over once, at application start.
        ImageLoader.getInstance().init(config.build());

        L.writeDebugLogs(false);
        L.writeLogs(false);
    }

    /**
     * Divided by the memory class to scale the image cache sizes.
     *
     * @return memory class for caches by default
     */
    protected int getCacheDivisor() {
        // With the default memory class of 32 this gives a divisor of 2.
        return 64;
    }
}
