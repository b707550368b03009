/*
 * Holds process-wide player settings as mutable static fields, plugin registries, and the one-time
 * SDK initialisation. init stores the application context and license loader, fills in a default
 * key store, network monitor and track selector, takes the single permit of initLock and starts
 * InitThread. That thread loads the native libraries, checks the license when required and posts
 * completeInitialization to the main looper, which applies device workarounds, installs the cookie
 * manager, marks completion, frees the permit and calls each plugin's onInit. awaitInitialization
 * waits on that permit; any failure goes through handleInitError, which stores the error and
 * resets state so init can run again.
 */
package com.branovex.android;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.branovex.DefaultLicenseLoader;
import com.branovex.LicenseLoader;
import com.branovex.utils.Logger;
import com.branovex.analytics.LogDispatcher;
import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmPlugin;
import com.branovex.android.drm.DrmScheme;
import com.branovex.android.drm.SharedPreferencesKeyStore;
import com.branovex.android.network.ConnectivityMonitor;
import com.branovex.android.network.DefaultHttpDataSourceFactory;
import com.branovex.android.network.HttpDataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.NetworkMonitor;
import com.branovex.android.network.UserAgent;
import com.branovex.android.player.ComponentProvider;
import com.branovex.android.player.SubtitlesPlugin;
import com.branovex.android.player.DefaultTrackSelector;
import com.branovex.android.player.MediaSourceFactory;
import com.branovex.android.player.NativeLibraries;
import com.branovex.android.player.TrackRendererFactory;
import com.branovex.android.player.TrackSelectionHelper;
import com.branovex.android.player.ViewExtensionProvider;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.subtitles.RendererFactory;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class PlayerSDK {
    /**
     * 0 lets completeInitialization check the device blacklist and set 2 on a match; any other
     * value set before initialisation finishes is left alone.
     */
    @SuppressWarnings("unused")
    public static int dummySurfaceMode;

    public static boolean verboseLogging;
    public static boolean debugEnabled;
    public static boolean drmEnabled;
    public static boolean offlineEnabled;

    public static boolean strictMode;

    public static float highBandwidthThreshold = 100;

    public static float mediumBandwidthThreshold = 40;

    public static float lowBandwidthThreshold = 20;

    public static float minBandwidthThreshold = 10;

    public static float switchUpFactor = 1f;

    public static float switchDownFactor = 0.5f;

    public static float bufferFactor = 1f;

    public static float bufferLowFactor = 0.3f;

    public static float bufferHighFactor = 0.5f;

    public static float throughputFactor = 0.4f;

    public static float safetyFactor = 0.2f;

    public static int maxConcurrentDownloads = 2;

    public static int maxRetries = 6;

    public static int retryCount = 6;

    public static int bufferSize;

    public static boolean autoRecover = true;

    /**
     * Set to 2 by completeInitialization when the device matches fastSwitchBlacklist; otherwise
     * keeps whatever value it already had.
     */
    @SuppressWarnings("WeakerAccess")
    public static int fastSwitchDisabled;

    public static boolean renderingFlag;

    /** Preferred decoder choice of PassthroughAwareDecoderSelector (0, 1 or other). */
    public static int DECODER_SELECTION_MODE;

    /** Whether DASH video adaptation sets are merged when no PlayerConfig says otherwise. */
    public static boolean MERGE_VIDEO_TRACKS;

    /** Whether DashMpdParser reads BaseURL elements before the rest of an element. */
    public static boolean DASH_PARSER_CONFIG;

    /** Secondary display mode of new PlayerControllers. */
    public static int defaultSecondaryDisplayMode = 1;

    /** Whether trickplay uses the manifest's trick-mode tracks when its configuration does not. */
    public static boolean trickplayTracksEnabled;

    /**
     * Filled with a SharedPreferencesKeyStore by init when null and cleared by handleInitError, so
     * a value set before a failed init is lost and replaced by that default on the next attempt.
     */
    public static DrmKeyStore drmSessionFactory;

    public static KeyStore keyStore;

    /**
     * Same lifecycle as drmSessionFactory: defaulted to a DefaultTrackSelector by init when null,
     * cleared on init failure.
     */
    @SuppressWarnings("WeakerAccess")
    public static TrackSelectionHelper mediaSourceFactory;

    public static RendererFactory subtitles;

    public static NetworkMonitor networkMonitor;
    public static LicenseLoader licenseLoader;

    /**
     * Application context, non-null from init until a failure; together with initStarted it makes
     * later init calls return early.
     */
    private static Context appContext;

    private static boolean initStarted;

    /**
     * Last init failure, cleared at the start of each init; awaitInitialization rethrows it and
     * getContext attaches it as the cause.
     */
    private static Throwable initError;
    private static boolean initCompleted;

    /**
     * The renderer and player plugin lists hold at most one instance per concrete class, newest
     * first, since registration inserts at index 0.
     */
    private static final List<TrackRendererFactory> rendererPlugins = new ArrayList<>();

    private static final List<MediaSourceFactory> playerPlugins = new ArrayList<>();
    @SuppressWarnings("unused")
    private static final List<Object> pluginObjects = new ArrayList<>();

    private static final List<ViewExtensionProvider> playerViewPlugins = new ArrayList<>();
    private static final List<ComponentProvider> playerControllerPlugins = new ArrayList<>();
    /**
     * Keyed by concrete class; a HashMap, so getPlugins and the onInit loop visit plugins in no
     * set order.
     */
    private static final Map<Class, Plugin> pluginsByClass = new HashMap<>();
    private static final Map<Class, DrmPlugin> drmPluginsByClass = new HashMap<>();

    /**
     * One fair permit, taken by init on the caller's thread and released elsewhere: on the main
     * thread after success, in InitThread after a failure. Semaphore permits have no owner, so
     * this hand-over is allowed; awaitInitialization uses it as a wait-for-finish signal.
     */
    private static final Semaphore initLock = new Semaphore(1, true);
    public static boolean tracing;
    public static boolean analyticsLogging;
    public static Point defaultScreenSize = SdkConsts.DEFAULT_SIZE;
    public static NetworkConfiguration networkConfiguration = new NetworkConfiguration();

    /**
     * The true flag makes the model a prefix: a Sony device whose model is BRAVIA 4K matches,
     * since that model starts with BRAVIA.
     */
    private static final DeviceInfo[] dummySurfaceBlacklist = new DeviceInfo[]{
            new DeviceInfo("Sony", "BRAVIA", true)
    };

    private static final DeviceInfo[] fastSwitchBlacklist = new DeviceInfo[]{
            new DeviceInfo("samsung", "Nexus 10")
    };

    /**
     * Plain list without duplicate checks; isDrmListenerRegistered tests membership with equals.
     */
    private static List<DrmScheme> drmListeners = new ArrayList<>();

    static {
        // Runs at class load, before any init call, so the native libraries and SubtitlesPlugin are
        // present from the first access to this class.
        NativeLibraries.registerLibrary("gnustl_shared");
        NativeLibraries.registerLibrary("abr");
        NativeLibraries.registerLibrary("sdk");
        // Static initialisers run in text order, so pluginsByClass above is already built when
        // this registration uses it, while connectionFactory and mainHandler below are not yet
        // set.
        PlayerSDK.registerPlugin(new SubtitlesPlugin());
        // cookieManager is declared further down; Java allows assigning a blank static final
        // before its declaration by simple name, but reading it there needs the qualified name
        // used on the next line. The policy accepts cookies only from the server that set them.
        cookieManager = new CookieManager();
        PlayerSDK.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    public static HttpDataSourceFactory connectionFactory = new DefaultHttpDataSourceFactory();

    /**
     * Bound to the main looper at class load; completeInitialization is posted through it, so
     * completion always runs on the main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    static void forwardInitError(Throwable e) {
        handleInitError(e);
    }

    private PlayerSDK() {
    }

    public static void init(Context context) {
        init(context, new DefaultLicenseLoader(context));
    }

    public static void init(Context context, LicenseLoader licenseLoader) {
        // Any call after a started or finished init is ignored, even with another license loader;
        // only handleInitError clears both guards and allows a retry.
        if (appContext != null || initStarted) {
            return;
        }
        appContext = context.getApplicationContext();
        PlayerSDK.licenseLoader = licenseLoader;
        initStarted = true;
        initError = null;
        // Defaults are only filled in where the caller left null, so these fields can be set
        // beforehand to replace them.
        if (drmSessionFactory == null) {
            drmSessionFactory = new SharedPreferencesKeyStore(appContext);
        }
        if (networkMonitor == null) {
            networkMonitor = new ConnectivityMonitor(context, "google.com");
        }
        if (mediaSourceFactory == null) {
            mediaSourceFactory = new DefaultTrackSelector();
        }
        try {
            // The permit is taken before the thread starts, so an awaitInitialization call made
            // right after init returns finds it held and waits; if taking it or starting the
            // thread fails, the error is recorded as one from InitThread would be.
            initLock.acquire();
            new InitThread().start();
        } catch (Throwable e) {
            handleInitError(e);
            initLock.release();
        }
    }

    /**
     * Wait until the Player is properly initialized.
     * This method will wait up to 5 seconds until the initialization is complete.
     * If the initialization was already completed it returns immediately; if it failed the error is rethrown.
     */
    public static void awaitInitialization() throws Throwable {
        // Checked before initStarted because a failure resets initStarted; otherwise the caller
        // would get the generic not-initialised error instead of the real cause.
        rethrowInitError();
        if (!initStarted) {
            throw new BranovexPlayerException(2, 8, "PlayerSDK is not initialized! Make sure you call PlayerSDK.init!", null);
        }
        if (initCompleted) {
            return;
        }
        // Blocks up to five seconds for the permit. Called on the main thread while init is
        // pending, it cannot see a successful completion, which is posted to that same thread, and
        // so times out.
        if (!initLock.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
            Logger.debug("PlayerSDK", "Unable to initialize in time!");
            throw new BranovexPlayerException(2, 8, "Unable to initialize the player in time!", null);
        }
        //if we have got the lock, call it again without blocking
        initLock.release();
        // Success and failure both free the permit, so getting it only means the run ended; this
        // check tells the two apart.
        rethrowInitError();
    }

    public static Context getContext() {
        // Throws after a failed init as well as before any init, carrying the recorded failure, if
        // any, as the cause.
        if (appContext == null) {
            throw new RuntimeException("branoVex SDK not initialized!", initError);
        }
        return appContext;
    }


    public static void registerRendererPlugin(TrackRendererFactory plugin) {
        // Duplicates are judged by concrete class: a second instance of an already registered
        // class is logged and dropped, and a new one goes to the front.
        for (TrackRendererFactory s : rendererPlugins) {
            if (s.getClass().equals(plugin.getClass())) {
                Logger.warn("PlayerSDK", "Renderer plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        if (!rendererPlugins.contains(plugin)) {
            rendererPlugins.add(0, plugin);
        }
    }

    public static void registerPlayerPlugin(MediaSourceFactory plugin) {
        for (MediaSourceFactory s : playerPlugins) {
            if (s.getClass().equals(plugin.getClass())) {
                Logger.warn("PlayerSDK", "Player plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        if (!playerPlugins.contains(plugin)) {
            playerPlugins.add(0, plugin);
        }
    }


    public static void addDrmListener(DrmScheme drmListener) {
        drmListeners.add(drmListener);
    }

    /**
     * Keyed by concrete class. onRegister runs before storing, so a plugin whose onRegister throws
     * is not kept. SubtitlesPlugin is already registered by the static block.
     */
    public static void registerPlugin(Plugin plugin) {
        // Plugins registered after completeInitialization has run never get onInit, since that
        // loop runs only once.
        if (pluginsByClass.containsKey(plugin.getClass())) {
            Logger.warn("PlayerSDK", "Plugin " + plugin.getClass().getName() + " already registered");
        } else {
            plugin.onRegister();
            pluginsByClass.put(plugin.getClass(), plugin);
        }
    }

    public static void registerPlayerViewPlugin(ViewExtensionProvider plugin) {
        for (ViewExtensionProvider s : playerViewPlugins) {
            if (s.getClass().equals(plugin.getClass())) {
                Logger.warn("PlayerSDK", "PlayerView-plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        playerViewPlugins.add(0, plugin);
    }

    public static void registerPlayerControllerPlugin(ComponentProvider plugin) {
        for (ComponentProvider s : playerControllerPlugins) {
            if (s.getClass().equals(plugin.getClass())) {
                Logger.warn("PlayerSDK", "PlayerController-plugin of type " + plugin.getClass() + " is already registered");
                return;
            }
        }
        playerControllerPlugins.add(0, plugin);
    }

    @SuppressWarnings("unused")
    public static List<TrackRendererFactory> getRendererPlugins() {
        // Returns read-only views, not copies, so they reflect plugins registered later.
        return Collections.unmodifiableList(rendererPlugins);
    }

    @SuppressWarnings("unused")
    public static List<MediaSourceFactory> getPlayerPlugins() {
        return Collections.unmodifiableList(playerPlugins);
    }

    @SuppressWarnings("unused")
    public static Collection<Plugin> getPlugins() {
        return Collections.unmodifiableCollection(pluginsByClass.values());
    }

    @SuppressWarnings("unused")
    public static Collection<DrmPlugin> getDrmPlugins() {
        return Collections.unmodifiableCollection(drmPluginsByClass.values());
    }

    @SuppressWarnings("unused")
    public static List<ViewExtensionProvider> getPlayerViewPlugins() {
        return Collections.unmodifiableList(playerViewPlugins);
    }

    @SuppressWarnings("unused")
    public static List<ComponentProvider> getPlayerControllerPlugins() {
        return Collections.unmodifiableList(playerControllerPlugins);
    }

    public static boolean isDrmListenerRegistered(DrmScheme drmListener) {
        return drmListeners.contains(drmListener);
    }

    private static void rethrowInitError() throws Throwable {
        if (initError != null) {
            Logger.error("PlayerSDK", "Initialization failed: " + initError.getMessage(), initError);
            throw initError;
        }
    }

    /**
     * Runs on the main thread via mainHandler; everything before the permit release happens while
     * awaitInitialization callers still wait.
     */
    private static void completeInitialization() {
        String ua = new UserAgent().toString();
        LogDispatcher.logWarning("CL-SDK-Version", "4.2.4 [16]");
        Logger.verbose("PlayerSDK", "UserAgent: " + ua);
        Logger.info("PlayerSDK", "Initialized branoVex SDK version 4.2.4");
        DeviceInfo device = new DeviceInfo(Build.MANUFACTURER, Build.MODEL);
        for (DeviceInfo e : fastSwitchBlacklist) {
            // The blacklist entry is the receiver of equals, so its prefix flag applies; the
            // reverse call would use the device's false flag and need an exact model.
            if (e.equals(device)) {
                Logger.warn("PlayerSDK", "Disabling Fast Bitrate Switching for known unsupported device: " + device);
                fastSwitchDisabled = 2;
                break;
            }
        }
        if (dummySurfaceMode == 0) {
            for (DeviceInfo e : dummySurfaceBlacklist) {
                if (e.equals(device)) {
                    Logger.warn("PlayerSDK", "Disabling Dummy Surface usage for known unsupported device: " + device);
                    dummySurfaceMode = 2;
                    break;
                }
            }
        }

        // Installed only when no process-wide cookie handler exists, so one set by the app is
        // kept.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(cookieManager);
        }

        // Completion is marked and the permit freed before plugins get onInit, so waiters may
        // resume first; an exception from onInit is not routed through handleInitError.
        initCompleted = true;
        initLock.release();
        for (Plugin p : pluginsByClass.values()) {
            p.onInit(PlayerSDK.getContext());
        }
    }

    /**
     * Clears the guards and the two defaulted fields so a later init starts afresh, and keeps the
     * error for awaitInitialization and getContext; initCompleted is left as is, and the permit is
     * released by the caller, not here.
     */
    private static void handleInitError(Throwable e) {
        Logger.error("PlayerSDK", "Error while initializing the Player SDK: " + e.getMessage(), e);
        LogDispatcher.logMessage("PlayerSDK", "Error while initializing the Player SDK: " + e.getMessage());
        LogDispatcher.logException(e);
        appContext = null;
        drmSessionFactory = null;
        mediaSourceFactory = null;
        initStarted = false;
        initError = e;
    }

    public static String getVersion() {
        return "4.2.4";
    }

    private static native boolean validateLicense();

    /**
     * Device identity compared by manufacturer and model. equals is not symmetric when
     * modelPrefixMatch is set, because only the receiver's flag is read.
     */
    private static class DeviceInfo {
        public final String manufacturer;
        public final String model;
        public final boolean modelPrefixMatch;

        public DeviceInfo(String manufacturer, String model) {
            this(manufacturer, model, false);
        }

        public DeviceInfo(String manufacturer, String model, boolean modelPrefixMatch) {
            this.manufacturer = manufacturer;
            this.model = model;
            this.modelPrefixMatch = modelPrefixMatch;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DeviceInfo that = (DeviceInfo) o;

            if (((manufacturer != null) ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null))
                return false;
            if (modelPrefixMatch && that.model != null && model != null) {
                return that.model.startsWith(model);
            }
            if (model != null) {
                return model.equals(that.model);
            } else if (that.model != null) {
                return false;
            }

            return true;
        }

        public int hashCode() {
            int result = (manufacturer != null ? manufacturer.hashCode() : 0);
            result = 31 * result + (model != null ? model.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Device{" +
                    "manufacturer='" + manufacturer + '\'' +
                    ", model='" + model + '\'' +
                    '}';
        }
    }

    /**
     * Stores cookies for the execution.
     */
    private static final CookieManager cookieManager;

    /**
     * Loads the native libraries and checks the license off the caller's thread; it ends either by
     * posting completeInitialization or by recording the error and freeing the permit.
     */
    private static class InitThread extends Thread {
        @Override
        public void run() {
            try {
                NativeLibraries.loadLibraries();

                // The license check runs only when NativeLibraries asks for it, after the
                // libraries are loaded; a failed check throws an exception whose cause holds the
                // license message.
                if (NativeLibraries.validationRequired && !validateLicense()) {
                    throw new BranovexPlayerException(2, 8, "Error while initializing the Player SDK", new BranovexPlayerException(2, 23, "Invalid license!", null));
                }

                // The permit stays held until the posted completeInitialization releases it on the
                // main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completeInitialization();
                    }
                });
            } catch (Throwable e) {
                PlayerSDK.forwardInitError(e);
                initLock.release();
            }
        }
    }

}
