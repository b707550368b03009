/*
 * Runs one ExoPlayer playback at a time from a PlayerConfig. applyPlayerConfig (or
 * restoreFromBundle) stores the config, installs its request modifier, sideloaded subtitles and
 * analytics listener, and preparePlayer then starts InitializationTask. That task waits for SDK
 * initialization and creates renderers before initializePlayer builds the track selector, the
 * media source (merged subtitles, clipping, ads) and the player. ExoEventListener turns player
 * callbacks into the PlaybackState machine, ad-break tracking, live-edge catchup and error
 * handlers, most of which dispatch a player exception and release the player. Play, pause and seek
 * go through the current TrickplayStrategy, which saves track selections before trickplay and
 * restores them afterwards. releasePlayer ends one playback but keeps the controller usable;
 * destroy also releases components and listeners, and saveState or buildCurrentConfig capture what
 * a later restore needs to resume.
 */
package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaCodec;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branovex.LicenseLoader;
import com.branovex.analytics.AnalyticsListener;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.CompositeAnalyticsListener;
import com.branovex.analytics.LogDispatcher;
import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.SdkConsts;
import com.branovex.android.ads.AdBreak;
import com.branovex.android.ads.AdProvider;
import com.branovex.android.ads.AdProviderFactories;
import com.branovex.android.adverts.AdvertsData;
import com.branovex.android.ads.AdStateProvider;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmLicenseException;
import com.branovex.android.drm.DrmErrorListener;
import com.branovex.android.drm.DrmListener;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.filter.HdContentFilter;
import com.branovex.android.network.DataSourceProvider;
import com.branovex.android.network.ExtendedDataSourceFactory;
import com.branovex.android.network.ModifyingDataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RequestInfo;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseInterceptor;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.HttpResponseException;
import com.branovex.android.player.exceptions.RendererExceptions;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.TextTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.TrackModel;
import com.branovex.android.player.models.VideoQualityList;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.session.Session;
import com.branovex.android.source.SourceSelection;
import com.branovex.android.subtitles.CaptionStyle;
import com.branovex.android.subtitles.CaptionStyleApplier;
import com.branovex.android.subtitles.CaptionStyleListener;
import com.branovex.utils.Logger;
import com.branovex.utils.StreamUtil;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ManifestFallbackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class PlayerController {

    private static final String TAG = "PlayerController";

    /**
     * Bundle keys for saveState and restoreFromBundle. restoreFromBundle reads only the analytics,
     * HD filter, secondary display and looping keys itself; the rest stay in the bundle that is
     * handed to PlayerConfig.Builder. The subtitle keys name the fields of each per-track bundle
     * inside the subtitle list.
     */
    private static final String INTENT_ANALYTICS_DATA = "INTENT_ANALYTICS_DATA";
    private static final String INTENT_HD_CONTENT_FILTER = "INTENT_HD_CONTENT_FILTER";
    private static final String INTENT_ABR_CONFIGURATION = "INTENT_ABR_CONFIGURATION";
    private static final String INTENT_BUFFER_CONFIGURATION = "INTENT_BUFFER_CONFIGURATION";
    private static final String INTENT_LIVE_CONFIGURATION = "INTENT_LIVE_CONFIGURATION";
    private static final String INTENT_ENABLE_LOOPING = "INTENT_ENABLE_LOOPING";

    private static final String INTENT_HEADER_PARAMS_BUNDLE = "INTENT_HEADER_PARAMS_BUNDLE";
    private static final String INTENT_QUERY_PARAMS_BUNDLE = "INTENT_QUERY_PARAMS_BUNDLE";
    private static final String INTENT_SUBTITLE_BUNDLE_ARRAYLIST = "INTENT_SUBTITLE_BUNDLE_ARRAYLIST";
    private static final String INTENT_SUBTITLE_URL = "INTENT_SUBTITLE_URL";
    private static final String INTENT_SUBTITLE_MIME_TYPE = "INTENT_SUBTITLE_MIME_TYPE";
    private static final String INTENT_SUBTITLE_LANGUAGE = "INTENT_SUBTITLE_LANGUAGE";
    private static final String INTENT_SUBTITLE_NAME = "INTENT_SUBTITLE_NAME";

    private static final String INTENT_SECONDARY_DISPLAY = "INTENT_SECONDARY_DISPLAY";

    /**
     * Application context of whatever context was passed in. It is used for the content resolver,
     * the physical display size and the display callbacks.
     */
    private final Context appContext;

    /**
     * Our own listeners multiplexer
     */
    private final PlayerListeners playerListeners;

    /**
     * Passed to DisplayHelper.checkDisplayPermitted on each display change. The constructor
     * replaces the literal default with PlayerSDK.defaultSecondaryDisplayMode, and
     * restoreFromBundle may override it from the bundle.
     */
    private int secondaryDisplayMode = 1;

    private PlayerErrorHandler errorHandler;
    private PlayerBandwidthMeter bandwidthMeter;

    private FrameLayout adsContainer;
    private PlayerContainer playerContainer;

    private boolean connected;

    // Used in case the player is attached before the surface is available
    private Surface pendingSurface;
    /**
     * Last surface passed to setSurface. When releasePlayer preserves the surface, it moves this
     * value into pendingSurface so that the next initializePlayer attaches it again.
     */
    private Surface currentSurface;

    // Used to apply new selections
    private AtomicReference<ExtendedTrackSelector> trackSelectorRef;
    /**
     * Renderers of the current player in creation order. The positions in this list are the
     * renderer indices passed to setExcludedRenderers. initializePlayer fills the list and
     * releasePlayer clears it.
     */
    private List<Renderer> renderers;

    // Used to apply subtitle selections
    private TrackModel trackModel;
    /**
     * Set once the selector reports a non-default selection. After that, a missing audio, text or
     * video track is saved as -1 (nothing selected) rather than falling back to the config's
     * index.
     */
    private boolean selectionApplied;

    // Used to apply known selections
    private AudioTrack audioTrack;
    private TextTrack textTrack;
    private VideoQualityList videoQualityList;

    // Selections saved while trickplay tracks are active
    private VideoQualityList savedVideoQualityList;
    private AudioTrack savedAudioTrack;

    /**
     * Assigned only through setPlaybackState, which enforces isValidTransition. It starts as Idle
     * and returns to Idle when the player is released.
     */
    private PlaybackState playbackState = PlaybackState.Idle;

    // Filter HD requests
    private int hdContentFilter = PlayerSDK.maxRetries;

    private AnalyticsMetaData analyticsMetaData;

    /**
     * Source built by createMediaSource before any ad wrapping. getLiveEdge asks this source for
     * the live edge, and releasePlayer clears it.
     */
    private MediaSource currentMediaSource;

    private PassthroughAwareDecoderSelector codecSelector;

    // Used to store the user playback speed
    private float playbackSpeed = 1.0f;

    /**
     * Maximum viewport passed to the track selector. SdkConsts.AUTO_VIEW_SIZE stands for the
     * physical display size, which applyViewSize substitutes.
     */
    private Point viewSize = PlayerSDK.defaultScreenSize;

    private AtomicReference<DataSourceProvider> dataSourceProviderRef;

    private AtomicReference<AdProvider> adProviderRef;

    private AtomicReference<AnalyticsListener> analyticsListenerRef;

    /**
     * Null from construction until initializePlayer stores a new player, and again after
     * releasePlayer. Methods here that use it check for null first and either do nothing or return
     * a default.
     */
    private AtomicReference<ExoPlayer> playerRef;

    /**
     * Config of the current playback. applyPlayerConfig sets it and releasePlayer clears it.
     * buildCurrentConfig, saveState, isSecondaryDisplayAllowed and isTunnelingEnabled all depend
     * on it being present.
     */
    private AtomicReference<PlayerConfig> configRef;

    private CaptionStyle captionStyle;

    private CaptionStyleListener captionStyleListener;

    /**
     * The one PlayerConfigRequestModifier currently in requestModifiers. applyRequestModifier
     * removes it before adding the next one, so the list never holds the headers and query
     * parameters of two configs at once.
     */
    private PlayerConfigRequestModifier requestModifier;

    /**
     * When true, analytics components get no lifecycle calls and applyPlayerConfig creates no
     * composite analytics listener.
     */
    private boolean analyticsDisabled;

    private Session session;

    private SourceState sourceState;

    private final AdsStateChecker adsStateChecker;

    private final AdPlaybackController adPlaybackController;

    private final EmptyHolder emptyHolder;

    /**
     * With 0, an analytics session starts right away (preparePlayer, or seek while playing). With
     * 1, NormalPlaybackMode.play starts it later and resets the value to 0. buildCurrentConfig
     * saves the value, so a restored playback keeps the same choice.
     */
    private int analyticsSessionType = 0;

    /**
     * currentSpeed is the speed set by the trickplay strategy and is 1 in normal mode.
     * catchupSpeed is the speed chosen by live-edge catchup, which only changes speed while
     * currentSpeed is 1.
     */
    private float currentSpeed = 1.0f;
    private float catchupSpeed = 1.0f;

    private final BufferConfiguration bufferConfiguration =
            new BufferConfiguration();

    private final LiveConfiguration liveConfiguration =
            new LiveConfiguration();

    /**
     * Kept non-null: both the getter and the setter substitute
     * SdkConsts.DEFAULT_NETWORK_CONFIGURATION for null.
     */
    private NetworkConfiguration networkConfiguration =
            SdkConsts.DEFAULT_NETWORK_CONFIGURATION;

    private TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration();

    /**
     * Chooses, whenever applyTrickplayStrategy runs, between NormalPlaybackMode and the mode named
     * in trickplayConfiguration.
     */
    private boolean trickplayEnabled;

    /**
     * Set when seek reports a seek start to analytics. The next transition into Playing or Pausing
     * reports the seek as completed and clears the flag.
     */
    private boolean analyticsPending;
    /**
     * True from construction and after each releasePlayer. It is false only between preparePlayer
     * finding a plugin and the next release. initializePlayer refuses to run while it is true,
     * which discards an InitializationTask that finishes after a release.
     */
    private boolean disposed;

    /**
     * Handler on the main looper. It runs the position, catchup and ad-progress loops, the error
     * posts from the license thread and the final clearing of listeners.
     */
    private final Handler mainHandler;

    private final AtomicReference<BufferLoadControl> allocatorRef;

    private final AtomicReference<AbrConfiguration> abrConfigRef;

    /**
     * DRM listeners registered through addDrmListener, with duplicates skipped. onPlayerError uses
     * the first error recorded by a DrmErrorListener in this list. releasePlayer releases every
     * listener and then empties the list.
     */
    private final List<DrmListener> drmListeners;

    /**
     * Receives play, pause and seek calls. Only applyTrickplayStrategy replaces it, and it
     * detaches the old strategy before attaching the new one.
     */
    private TrickplayStrategy trickplayStrategy;

    /**
     * State saved when a display turns out not to be permitted. It is restored and cleared once a
     * permitted display is reported.
     */
    private Bundle savedDisplayBundle;

    /**
     * Keeps position updates going once a second while playing. updatePositionForState posts this
     * runnable again for Playing, and releasePlayer removes it.
     */
    private final Runnable stateRunnable = new Runnable() {
        @Override
        public void run() {
            updatePositionForState(getPlaybackState());
        }
    };

    /**
     * Stops onTimelineChanged from starting a second catchup loop while one is running.
     * releasePlayer resets it.
     */
    private boolean catchupWatching = false;
    private final Runnable catchupRunnable = new Runnable() {
        @Override
        public void run() {
            checkLiveEdgeCatchup();
        }
    };

    /**
     * Components created from the plugin providers in the constructor. They receive onCreate,
     * onConfigure and onRelease; analytics components among them are skipped when analytics is
     * disabled.
     */
    private final List<ComponentProvider.ComponentLifecycle> componentLifecycles;

    /**
     * Copy-on-write lists can be iterated while modifiers are being added or removed. This same
     * list object is passed to each ModifyingDataSourceFactory created by
     * createModifyingDataSourceFactory.
     */
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseInterceptor> responseInterceptors;

    /**
     * Null until NormalPlaybackMode plays or pauses. From then on it takes precedence over
     * config.startPlaying in shouldPlayWhenReady. releasePlayer resets it to null.
     */
    private Boolean playWhenReadyOverride;

    /**
     * Views registered by id. A text renderer result whose trackIndex names a SubtitleView here
     * gets a CaptionStyleApplier on that view.
     */
    private SparseArray<View> views;
    private DisplayHelper.MediaRouteCallback displayCallback;
    /**
     * When true, reaching Finished seeks back to position 0 through handleFinished.
     */
    private boolean looping;

    /**
     * Set when an ad ends. While it is set, ExoEventListener does not update playbackState.
     * adSeekDone limits its jump near the end of the content to once per transition.
     */
    private boolean adTransitioning;
    private boolean adSeekDone;

    /**
     * Latest bitrateEstimateIn from the bandwidth callback in initializePlayer.
     * getLastBitrateEstimate returns it.
     */
    private long lastBandwidthSampleUs;

    /**
     * Asks each registered ComponentProvider for a component. A provider that throws or returns
     * null is logged and skipped, so a failing plugin does not stop construction. disposed starts
     * as true, so initializePlayer cannot run before preparePlayer.
     */
    public PlayerController(Context context) {
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        playerListeners = new PlayerListeners(mainHandler);
        trackSelectorRef = new AtomicReference<>();
        renderers = new ArrayList<>();
        trackModel = new TrackModel();
        dataSourceProviderRef = new AtomicReference<>();
        adProviderRef = new AtomicReference<>();
        analyticsListenerRef = new AtomicReference<>();
        allocatorRef = new AtomicReference<>();
        abrConfigRef = new AtomicReference<>();
        playerRef = new AtomicReference<>();
        configRef = new AtomicReference<>();
        secondaryDisplayMode = PlayerSDK.defaultSecondaryDisplayMode;
        drmListeners = new ArrayList<>();

        disposed = true;
        componentLifecycles = new ArrayList<>();
        requestModifiers = new CopyOnWriteArrayList<>();
        responseInterceptors = new CopyOnWriteArrayList<>();
        adsStateChecker = new AdsStateChecker();
        adPlaybackController = new AdPlaybackController();

        emptyHolder = new EmptyHolder();
        views = new SparseArray<>();
        trickplayStrategy = new NormalPlaybackMode();

        for (ComponentProvider componentProvider : PlayerSDK.getPlayerControllerPlugins()) {
            try {
                ComponentProvider.ComponentLifecycle component = componentProvider.createComponent(this);
                if (component != null) {
                    componentLifecycles.add(component);
                } else {
                    Logger.info(TAG, "Component is null: " + componentProvider.getClass().getSimpleName());
                }
            } catch (Exception e) {
                Logger.debug(TAG, "Error while creating player controller component for " + componentProvider.getClass() + ": " + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the first component whose getComponentClass equals the given class exactly, or null;
     * a subclass does not match. The cast is unchecked and relies on the component reporting its
     * own class correctly.
     */
    public <T> T findComponent(Class<T> componentClass) {
        for (ComponentProvider.ComponentLifecycle component : componentLifecycles) {
            if (component.getComponentClass().equals(componentClass)) {
                return (T) component;
            }
        }
        return null;
    }

    /**
     * The listener methods below delegate to PlayerListeners, which holds the lists. destroy
     * clears all of them on the main thread.
     */
    public void addPlayerListener(PlayerEventListener playerListener) {
        playerListeners.addPlayerListener(playerListener);
    }

    public void removePlayerListener(PlayerEventListener playerListener) {
        playerListeners.removePlayerListener(playerListener);
    }

    public void addDataLoadListener(MediaLoadEventListener dataLoadListener) {
        playerListeners.addDataLoadListener(dataLoadListener);
    }

    public void removeDataLoadListener(MediaLoadEventListener dataLoadListener) {
        playerListeners.removeDataLoadListener(dataLoadListener);
    }

    public void addBitrateListener(FormatChangeListener bitrateListener) {
        playerListeners.addBitrateListener(bitrateListener);
    }

    public void removeBitrateListener(FormatChangeListener bitrateListener) {
        playerListeners.removeBitrateListener(bitrateListener);
    }

    public void addQualityListener(VideoTrackQualityListener qualityListener) {
        playerListeners.addQualityListener(qualityListener);
    }

    public void addSessionListener(PlayerLifecycleListener sessionListener) {
        playerListeners.addSessionListener(sessionListener);
    }

    public void removeSessionListener(PlayerLifecycleListener sessionListener) {
        playerListeners.removeSessionListener(sessionListener);
    }

    public void removeQualityListener(VideoTrackQualityListener qualityListener) {
        playerListeners.removeQualityListener(qualityListener);
    }

    public void addRequestModifier(RequestModifier requestModifier) {
        requestModifiers.add(requestModifier);
    }

    public void removeRequestModifier(RequestModifier requestModifier) {
        requestModifiers.remove(requestModifier);
    }

    /**
     * Read-only view of the list; changes go through addRequestModifier and removeRequestModifier.
     */
    public List<RequestModifier> getRequestModifiers() {
        return Collections.unmodifiableList(requestModifiers);
    }

    public List<ResponseInterceptor> getResponseInterceptors() {
        return Collections.unmodifiableList(responseInterceptors);
    }

    public int getSecondaryDisplayMode() {
        return secondaryDisplayMode;
    }

    public void setSecondaryDisplayMode(int secondaryDisplayMode) {
        this.secondaryDisplayMode = secondaryDisplayMode;
    }

    // Public API

    public DataSourceProvider getDataSourceProvider() {
        // Lazily creates the shared data source factory and forwards its transfer callbacks to
        // playerListeners. It is reused for subtitle, ad and modifying factories until destroy
        // drops it. saveState reads its query parameters and request properties.
        DataSourceProvider dataSourceProvider = dataSourceProviderRef.get();
        if (dataSourceProvider == null) {
            dataSourceProvider = new ExtendedDataSourceFactory(getContext(), new TransferListener<Object>() {
                @Override
                public void onTransferStart(Object o, DataSpec dataSpec) {
                    playerListeners.dispatchTransferStart(o, dataSpec);
                }

                @Override
                public void onBytesTransferred(Object o, int i) {
                    playerListeners.dispatchBytesTransferred(o, i);
                }

                @Override
                public void onTransferEnd(Object o) {
                    playerListeners.dispatchTransferEnd(o);
                }
            }, this);
            dataSourceProviderRef.set(dataSourceProvider);
        }
        return dataSourceProvider;
    }

    /**
     * The meter is passed to the ABR track selection factory when the next player is built.
     * destroy clears it.
     */
    public void setBandwidthMeter(PlayerBandwidthMeter bandwidthMeter) {
        this.bandwidthMeter = bandwidthMeter;
    }

    PlayerBandwidthMeter getBandwidthMeter() {
        return bandwidthMeter;
    }

    /**
     * Only handleManifestFallback uses the error handler, to obtain a recovery config. destroy
     * clears it.
     */
    public void setErrorHandler(PlayerErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    PlayerErrorHandler getErrorHandler() {
        return errorHandler;
    }

    AdProvider getAdProvider() {
        return adProviderRef.get();
    }

    /**
     * A provider set here is used by wrapWithAds instead of the registered factories.
     * releasePlayer clears it.
     */
    void setAdProvider(AdProvider adProvider) {
        adProviderRef.set(adProvider);
    }

    public AdStateProvider getAdsStateChecker() {
        return adsStateChecker;
    }

    /**
     * Create a HTTP data source factory using the current player configuration
     *
     * @param dataType The data type for this data source
     * @return The data source factory
     */
    DataSourceProvider createModifyingDataSourceFactory(int dataType) {
        // The dataType decides which bundles PlayerConfigRequestModifier applies: the content
        // headers and query for 0, the segment ones for 1. buildSubtitleSources uses 1.
        return new ModifyingDataSourceFactory(
                getDataSourceProvider(), dataType, requestModifiers, getNetworkConfiguration());
    }

    /**
     * Takes effect the next time applyPlayerConfig builds the analytics listener, and for later
     * component lifecycle calls.
     */
    public void setAnalyticsDisabled(boolean analyticsDisabled) {
        this.analyticsDisabled = analyticsDisabled;
    }

    public boolean isConnected() {
        return connected;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the player's millisecond position multiplied by 1000. Without a player it returns
     * config.positionToPlay, which is in the same unit. Example: 12,345 ms becomes 12,345,000.
     * Negative positions clamp to 0.
     */
    public long getContentPositionMs() {
        final ExoPlayer player = playerRef.get();
        if (player == null) {
            PlayerConfig config = configRef.get();
            return config != null ? config.positionToPlay : 0;
        }
        long contentPosition = player.getContentPosition();
        contentPosition *= 1000L;
        return contentPosition >= 0 ? contentPosition : 0;
    }

    /**
     * Uses the same scale as getContentPositionMs (player milliseconds times 1000), but counts
     * from the start of the current period rather than from the content start.
     */
    public long getPeriodPositionMs() {
        final ExoPlayer player = playerRef.get();
        if (player == null) {
            PlayerConfig config = configRef.get();
            return config != null ? config.positionToPlay : 0;
        }
        long periodPosition = player.getPositionInPeriod();
        periodPosition *= 1000L;
        return periodPosition >= 0 ? periodPosition : 0;
    }

    /**
     * Converts a period-relative target into a content position by adding the difference. Example:
     * content 65,000,000, period 5,000,000 and target 7,000,000 give a delta of 2,000,000, so it
     * calls seekTo(67,000,000).
     */
    public void seekInPeriod(long positionMs) {
        long delta = positionMs - getPeriodPositionMs();
        seekTo(getContentPositionMs() + delta);
    }

    /**
     * Positions use the getters' scale (milliseconds times 1000). The strategies divide by 1000
     * before calling ExoPlayer.
     */
    public void seekTo(long positionMs) {
        seek(positionMs, true);
    }

    /**
     * seek true marks a user seek that analytics should see; internal seeks for the initial
     * position and for looping pass false. Without a player it returns before notifying anything.
     */
    public void seek(long positionMs, boolean seek) {
        final ExoPlayer player = playerRef.get();
        if (player == null) {
            return;
        }
        Logger.info(TAG, "Seek to position " + positionMs);
        playerListeners.dispatchBufferedPosition(positionMs);
        final AnalyticsListener analyticsListener = analyticsListenerRef.get();
        if (seek && analyticsListener != null) {
            analyticsListener.onSeekStarted(positionMs);
            analyticsPending = true;
        }
        // Any ad transition is abandoned, so state updates resume after the seek.
        adTransitioning = false;
        trickplayStrategy.seek(positionMs);

        // While playing, a new analytics session starts at once. While paused, an analytics seek
        // sets session type 1, which defers it to the next NormalPlaybackMode.play.
        if (player.getPlayWhenReady()) {
            analyticsSessionType = 0;
            initAnalyticsSession();
        } else if (seek) {
            analyticsSessionType = 1;
        }
    }

    /**
     * A null config keeps the current one, but the strategy is still applied again, and that
     * reconfigures it.
     */
    public void setTrickplayConfiguration(TrickplayConfiguration config) {
        if (config != null) {
            trickplayConfiguration = config;
        }

        // Re-apply strategy
        applyTrickplayStrategy();
    }

    public TrickplayConfiguration getTrickplayConfiguration() {
        return trickplayConfiguration;
    }

    public boolean isTrickplayEnabled() {
        return trickplayEnabled;
    }

    public void setTrickplayEnabled(boolean trickplayEnabled) {
        this.trickplayEnabled = trickplayEnabled;
        applyTrickplayStrategy();
    }

    /**
     * Builds a new strategy only when the kind changes, and passes the old strategy to the new
     * trickplay mode so it can inherit whether a trick track is active. Detach runs before attach,
     * so NormalPlaybackMode saves its selections before a trickplay mode replaces them. configure
     * runs every time, even when the strategy stays. A mode other than SEEK or DECODER leaves the
     * strategy unchanged.
     */
    private void applyTrickplayStrategy() {
        TrickplayStrategy strategy = null;
        if (trickplayEnabled) {
            switch (trickplayConfiguration.mode) {
                case SEEK:
                    if (!(this.trickplayStrategy instanceof SeekTrickplayMode)) {
                        strategy = new SeekTrickplayMode(trickplayStrategy);
                    }
                    break;
                case DECODER:
                    if (!(this.trickplayStrategy instanceof DecoderTrickplayMode)) {
                        strategy = new DecoderTrickplayMode(trickplayStrategy);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (!(this.trickplayStrategy instanceof NormalPlaybackMode)) {
                strategy = new NormalPlaybackMode();
            }
        }

        if (strategy != null) {
            this.trickplayStrategy.detach(this);
            this.trickplayStrategy = strategy;
            this.trickplayStrategy.attach(this);
        }

        this.trickplayStrategy.configure(trickplayConfiguration);
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    /**
     * Null means PlayerSDK.defaultScreenSize. Without a track selector the size is only stored,
     * and initializePlayer applies it later through applyViewSize.
     */
    public void setViewSize(Point viewSize) {
        if (viewSize == null) {
            viewSize = PlayerSDK.defaultScreenSize;
        }
        this.viewSize = viewSize;

        final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null) {
            trackSelector.setMaxViewportSize(viewSize.x, viewSize.y);
        }
    }

    /**
     * Speed 1.0 switches trickplay off and back to NormalPlaybackMode; any other value switches it
     * on, and the strategy reads the stored speed in configure. Example: 4.0 in SEEK mode moves
     * about 4 s of media per second of wall time.
     */
    public void setTrickplaySpeed(float speed) {
        trickplayConfiguration.speed = speed;
        setTrickplayEnabled(speed != 1.0f);
    }

    /**
     * The track is marked sideloaded, so createMediaSource merges it as its own subtitle source
     * and saveState writes it out. releasePlayer replaces the track model, so a track added here
     * only lasts for the current playback unless the config supplies it again.
     */
    public void addSubtitle(String url, String mimeType, String language, String title) {
        TextTrack t = new TextTrack();
        t.setUrl(url);
        t.setMimeType(mimeType);
        t.setLanguage(language);
        t.setLabel(title);
        registerTextTrack(t);
    }

    private void registerTextTrack(TextTrack t) {
        t.setSideloaded(true);
        trackModel.addTextTrack(t);
    }

    public List<TextTrack> getTextTracks() {
        return trackModel.getTextTracks();
    }

    public TextTrack getSelectedTextTrack() {
        return textTrack;
    }

    /**
     * Ignored without a track selector or while an ad plays. The selector receives the current
     * track model before the forced track, so the choice is resolved against that model. textTrack
     * changes at once, and onSelectionChanged may later overwrite it with the track the selector
     * actually picked.
     */
    public void setSelectedTextTrack(TextTrack t) {
        final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null && !adsStateChecker.isPlayingAd()) {
            trackSelector.setLastResult(trackModel);
            trackSelector.setForcedTextTrack(t);
            textTrack = t;
        }
    }

    /**
     * The style is kept even when no listener exists. initializePlayer calls this method again
     * after picking the text renderer's listener, so a style set before playback still applies.
     */
    public void setCaptionStyle(CaptionStyle captionStyle) {
        this.captionStyle = captionStyle;
        final CaptionStyleListener listener = captionStyleListener;
        if (listener != null) {
            listener.apply(captionStyle);
        }
    }

    public CaptionStyle getCaptionStyle() {
        return captionStyle;
    }

    public AudioTrack getSelectedAudioTrack() {
        return audioTrack;
    }

    public void setSelectedAudioTrack(AudioTrack t) {
        final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null && !adsStateChecker.isPlayingAd()) {
            trackSelector.setLastResult(trackModel);
            trackSelector.setForcedAudioTrack(t);
            audioTrack = t;
        }
    }

    public List<AudioTrack> getAudioTracks() {
        return trackModel.getAudioTracks();
    }

    public VideoQualityList getVideoQualityList() {
        return videoQualityList;
    }

    /**
     * Forces a video group under the same conditions as the text and audio setters.
     * BaseTrickplayMode uses it to switch to the trick group.
     */
    public void setVideoQualityList(VideoQualityList qualityList) {
        final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null && !adsStateChecker.isPlayingAd()) {
            trackSelector.setLastResult(trackModel);
            trackSelector.setForcedVideoTrack(qualityList);
            this.videoQualityList = qualityList;
        }
    }

    public List<VideoTrackQuality> getVideoTrackQualities() {
        final VideoQualityList videoQualityList = getVideoQualityList();
        if (videoQualityList == null) {
            return Collections.emptyList();
        }
        return videoQualityList.getQualities();
    }

    /**
     * Reflects the latest video format change, because onVideoFormatChanged records the matching
     * quality in the track model.
     */
    public VideoTrackQuality getSelectedVideoTrackQuality() {
        return trackModel.getSelectedVideoTrack();
    }

    /**
     * Stores the choice as the ABR configuration's manual format, where null clears it. It then
     * invalidates the selector so that it selects again; the forced-group setters are not
     * involved.
     */
    public void setVideoTrackQuality(VideoTrackQuality videoTrackQuality) {
        final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector != null && !adsStateChecker.isPlayingAd()) {
            setAbrConfiguration(getAbrConfiguration().toBuilder()
                    .setManualSelection(videoTrackQuality == null ? null : videoTrackQuality.toFormat())
                    .build());
            trackSelector.setLastResult(trackModel);
            trackSelector.invalidate();
        }
    }

    /**
     * Checks whether the given override format is part of the known video track qualities.
     * If not, manual selection has no effect
     *
     * @return -2 if the manual selection is found in the content, -1 otherwise
     */
    public int resolveManualIndex() {
        final Format manualSelection = getAbrConfiguration().manualSelection;
        if (manualSelection != null) {
            for (VideoTrackQuality videoTrackQuality : getVideoTrackQualities()) {
                if (AbrTrackSelection.isSameFormat(manualSelection, videoTrackQuality.toFormat())) {
                    // manualSelection exists
                    return -2;
                }
            }
        }
        return -1;
    }

    /**
     * Lazily stores a default configuration, so callers get a value even after
     * setAbrConfiguration(null).
     */
    public AbrConfiguration getAbrConfiguration() {
        AbrConfiguration configuration = abrConfigRef.get();
        if (configuration == null) {
            configuration = new AbrConfiguration.AbrBuilder().build();
            abrConfigRef.set(configuration);
        }
        return configuration;
    }

    public Point getViewSize() {
        return viewSize;
    }

    public void setAbrConfiguration(AbrConfiguration abrConfiguration) {
        abrConfigRef.set(abrConfiguration);
    }

    /**
     * Created lazily and kept until destroy. applyCodecFilter sets its preferred decoder mode for
     * each playback.
     */
    public MediaCodecSelector getCodecSelector() {
        PassthroughAwareDecoderSelector selector = this.codecSelector;
        if (selector == null) {
            selector = new PassthroughAwareDecoderSelector();
            this.codecSelector = selector;
        }
        return selector;
    }

    /**
     * Maps a selection to the group index saved in a config. A present track gives its group. No
     * track after the selector has applied a selection gives -1 (none). No track before that keeps
     * the config's value, such as -2 for a language preference.
     */
    private int resolveRepresentationIndex(Track track, int defaultValue) {
        if (track != null) {
            return track.getGroupIndex();
        }
        if (selectionApplied) {
            return -1;
        }
        return defaultValue;
    }

    /**
     * Follows the same rules as resolveRepresentationIndex, but yields the index inside the group.
     */
    private int resolveTrackIndex(Track track, int defaultValue) {
        if (track != null) {
            return track.getIndex();
        }
        if (selectionApplied) {
            return -1;
        }
        return defaultValue;
    }

    /**
     * The configuration of the current playback, or null before applyPlayerConfig and after release.
     */
    /** Resources kept for this playback while the app is in the background (PlayerLifecycle). */
    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public SourceState getSourceState() {
        return sourceState;
    }

    public void setSourceState(SourceState sourceState) {
        this.sourceState = sourceState;
    }

    public PlayerConfig getPlayerConfig() {
        return configRef.get();
    }

    /**
     * Copies the current config with the live state: position, selections, speed, whether it is
     * playing, view size, session type and the configurations. Saved selections take precedence
     * over current ones, so a config captured during trickplay returns to the normal video list
     * and the saved audio track rather than the trick track. Returns null when no playback is
     * configured.
     */
    public PlayerConfig buildCurrentConfig() {
        final PlayerConfig currentConfig = configRef.get();
        if (currentConfig == null) {
            return null;
        }

        AudioTrack usedAudioTrack = this.audioTrack;
        if (this.savedAudioTrack != null) {
            usedAudioTrack = this.savedAudioTrack;
        }

        VideoQualityList usedVideoQualityList = this.savedVideoQualityList != null ? this.savedVideoQualityList : this.videoQualityList;

        final int videoRep = resolveRepresentationIndex(usedVideoQualityList, currentConfig.videoTrackGroupIdx);

        return currentConfig.toBuilder()
                .setPositionToPlay(getContentPositionMs())
                .setAudioTrackGroupIdx(resolveRepresentationIndex(usedAudioTrack, currentConfig.audioTrackGroupIdx))
                .setAudioTrackIdx(resolveTrackIndex(usedAudioTrack, currentConfig.audioTrackIdx))
                .setSubtitleTrackGroupIdx(resolveRepresentationIndex(textTrack, currentConfig.subtitleTrackGroupIdx))
                .setSubtitleTrackIdx(resolveTrackIndex(textTrack, currentConfig.subtitleTrackIdx))
                .setStartPlaying(isPlaying())
                .setPlaybackSpeed(getPlaybackSpeed())
                .setVideoTrackGroupIdx(videoRep)
                .setVideoSizeFilter(getViewSize())
                .setAnalyticsSessionType(analyticsSessionType)
                .setAbrConfiguration(getAbrConfiguration())
                .setBufferConfiguration(getBufferConfiguration())
                .setLiveConfiguration(getLiveConfiguration())
                .setNetworkConfiguration(getNetworkConfiguration())
                .build();
    }

    public boolean isTunnelingEnabled() {
        final PlayerConfig config = configRef.get();
        return config != null && config.tunnelingEnabled;
    }

    /**
     * @return The current buffered position in microseconds
     */
    public long getBufferedPositionMs() {
        final ExoPlayer player = playerRef.get();
        return player == null ? 0 : player.getBufferedPosition() * 1000L;
    }

    /**
     * @return The current back buffer position in microseconds
     */
    public long getBackBufferedPositionMs() {
        final ExoPlayer player = playerRef.get();
        return player == null ? 0 : player.getBackBufferedPosition() * 1000L;
    }

    /**
     * @return True if the player is currently playing
     */
    public boolean isPlaying() {
        final ExoPlayer player = playerRef.get();
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
    }

    /**
     * @return True if the player should play when ready
     */
    public boolean shouldPlayWhenReady() {
        // Example: config.startPlaying is false but play was pressed, so the override is true and
        // this returns true.
        final PlayerConfig config = configRef.get();
        return playWhenReadyOverride != null ? playWhenReadyOverride : config != null && config.startPlaying;
    }

    /**
     * @return The content duration in microseconds or -1 if not available
     */
    public long getContentDurationMs() {
        final ExoPlayer player = playerRef.get();
        if (player == null) {
            return -1L;
        }
        long contentDuration = player.getContentDuration();
        return contentDuration >= 0L ? contentDuration * 1000L : -1L;
    }

    /**
     * @return Get the user playback speed (audio)
     */
    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    /**
     * User selectable playback speed (audio)
     * <p>
     * If you want to affect trickplay, use {@link #setTrickplaySpeed(float)}
     */
    public void setPlaybackSpeed(float speed) {
        // The speed is stored even without a player, and initializePlayer sends it again when it
        // is not 1.0. Each audio renderer receives it as a message of type 2, and send does not
        // wait for delivery.
        this.playbackSpeed = speed;
        final ExoPlayer player = playerRef.get();
        if (player != null) {
            for (Renderer renderer : renderers) {
                if (renderer.getTrackType() == C.TRACK_TYPE_AUDIO) {
                    player.createMessage(renderer)
                            .setType(2)
                            .setPayload(speed)
                            .send();
                }
            }
        }
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public ExoPlayer getExoPlayer() {
        return playerRef.get();
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Read when playback reaches Finished. restoreFromBundle resets it from the bundle and uses
     * false when the key is missing.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * @return The analytics meta data or null if empty
     */
    public AnalyticsMetaData getAnalyticsMetaData() {
        return analyticsMetaData;
    }

    /**
     * Allows you to provide additional analytics meta data
     *
     * @param analyticsMetaData The analytics meta data
     */
    public void setAnalyticsMetaData(AnalyticsMetaData analyticsMetaData) {
        this.analyticsMetaData = analyticsMetaData;
    }

    /**
     * Components see the raw bundle first, and then a PlayerConfig is built from it. A missing
     * secondary display mode or HD filter keeps the current value, while a missing looping flag
     * becomes false. The method ends in applyPlayerConfig, which starts preparation.
     */
    public void restoreFromBundle(Bundle extras) throws Exception {
        // Notify the player controller components
        for (ComponentProvider.ComponentLifecycle component : componentLifecycles) {
            if (component instanceof AnalyticsListener && analyticsDisabled) {
                continue;
            }
            try {
                component.onCreate(this, extras);
            } catch (Exception e) {
                Logger.debug(TAG, "Error while delegating open bundle to player controller component for " + component.getClass() + ": " + e.getMessage(), e);
            }
        }
        PlayerConfig playerConfig = new PlayerConfig.Builder(extras)
                .build();

        // Analytics meta data
        AnalyticsMetaData analyticsMetaData = extras.getParcelable(INTENT_ANALYTICS_DATA);
        if (analyticsMetaData != null) {
            setAnalyticsMetaData(analyticsMetaData);
        }

        setSecondaryDisplayMode(extras.getInt(INTENT_SECONDARY_DISPLAY, getSecondaryDisplayMode()));

        setHdContentFilter(extras.getInt(INTENT_HD_CONTENT_FILTER, hdContentFilter));

        setLooping(extras.getBoolean(INTENT_ENABLE_LOOPING, false));

        applyPlayerConfig(playerConfig);
    }

    /**
     * Starts a playback from the config and ignores a null config or an empty content URL. It does
     * not release a running player, because preparePlayer returns early while a player exists.
     * Callers therefore release first, as handleManifestFallback does.
     */
    public void applyPlayerConfig(PlayerConfig playerConfig) {
        if (playerConfig == null || playerConfig.contentUrl.isEmpty()) {
            return;
        }

        configRef.set(playerConfig);

        applyRequestModifier(playerConfig);

        applySideloadedTracks(playerConfig);

        // Per-playback state is reset before preparation: no ad transition, normal and catchup
        // speed of 1, and index fallback to the config until the selector reports a selection.
        adTransitioning = false;
        setCurrentSpeed(1f);
        catchupSpeed = 1.0f;
        playbackSpeed = playerConfig.playbackSpeed;
        selectionApplied = false;

        // Diagnostic values are logged under fixed keys. The branch for the specialised DRM
        // subtype adds request, asset and variant ids, the DRM types and the security level.
        LogDispatcher.logWarning("CL-Playback-URL", playerConfig.contentUrl);
        if (playerConfig.drmConfiguration != null) {
            LogDispatcher.logWarning("CL-DRM-URL", playerConfig.drmConfiguration.licenseUrl);
            LogDispatcher.logWarning("CL-DRM-Offline-Id", playerConfig.drmConfiguration.offlineId);

            if (playerConfig.drmConfiguration instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration dtc = (DrmTodayConfiguration) playerConfig.drmConfiguration;
                LogDispatcher.logWarning("CL-DRM-RequestID", dtc.requestId);
                LogDispatcher.logWarning("CL-DRM-AssetID", dtc.assetId);
                LogDispatcher.logWarning("CL-DRM-VariantID", dtc.variantId);
                LogDispatcher.logWarning("CL-DRM-Type", dtc.drm.toString());
                LogDispatcher.logWarning("CL-DRM-Audio-Type", dtc.audioDrm.toString());
                LogDispatcher.logWarning("CL-DRM-Device-Level", dtc.getSecurityLevel().toString());
            }
        }
        // Create the internal analytics listener based on if we have a plugin for it
        if (analyticsListenerRef.get() == null) {
            // This block runs only while no analytics listener exists, that is, for the first
            // config after construction or after a release. It is also where components get
            // onConfigure. With analytics disabled no composite is stored, so components are
            // configured again on every call.
            List<AnalyticsListener> analyticsListeners = new ArrayList<>();

            for (ComponentProvider.ComponentLifecycle component : componentLifecycles) {
                boolean isAnalytics = component instanceof AnalyticsListener;
                if (isAnalytics && !analyticsDisabled) {
                    analyticsListeners.add((AnalyticsListener) component);
                }

                if (isAnalytics && analyticsDisabled) {
                    continue;
                }

                try {
                    component.onConfigure(this, playerConfig);
                } catch (Exception e) {
                    Logger.debug(TAG, "Error while delegating open state to player controller component for " + component.getClass() + ": " + e.getMessage(), e);
                }
            }
            analyticsPending = false;

            if (!analyticsDisabled) {
                analyticsListenerRef.set(new CompositeAnalyticsListener(analyticsListeners));
            }
        }

        // The config's session type, view size and configurations replace the controller's own. A
        // null buffer, live or network configuration becomes the SDK default.
        analyticsSessionType = playerConfig.analyticsSessionType;
        viewSize = playerConfig.videoSizeFilter;
        setAbrConfiguration(playerConfig.abrConfiguration);

        setBufferConfiguration(playerConfig.bufferConfiguration);
        setLiveConfiguration(playerConfig.liveConfiguration);
        setNetworkConfiguration(playerConfig.networkConfiguration);

        // trickplayEnabled is set directly, so that setTrickplayConfiguration applies the strategy
        // once with both values in place.
        trickplayEnabled = playerConfig.trickplayEnabled;
        setTrickplayConfiguration(playerConfig.trickplayConfiguration);

        preparePlayer();
    }

    /**
     * Play and pause go to the current strategy. Normal mode switches playWhenReady, seek
     * trickplay keeps the player paused and moves by seeks, and decoder trickplay plays at the
     * configured speed.
     */
    public void startTrickplayOrResume() {
        trickplayStrategy.play();
    }

    public void pausePlayback() {
        trickplayStrategy.pause();
    }

    /**
     * Completely destroys the PlayerController. You can not use this instance after having
     * called this method
     */
    public synchronized void destroy() {
        // The player is released first. After that, views are cleared, components released, the
        // display callback unregistered and the remaining references dropped.
        releasePlayer();

        Logger.info(TAG, "Destroying controller");

        views.clear();
        notifyComponentViews();

        // Notify the player controller components
        for (ComponentProvider.ComponentLifecycle component : componentLifecycles) {
            if (component instanceof AnalyticsListener && analyticsDisabled) {
                continue;
            }
            try {
                component.onRelease(this);
            } catch (Exception e) {
                Logger.debug(TAG, "Error while delegating onDestroy to player controller component: " + component.getClass() + ": " + e.getMessage(), e);
            }
        }

        dataSourceProviderRef.set(null);
        codecSelector = null;
        this.playbackSpeed = 1.0f;
        DisplayHelper.unregisterCallback(appContext.getApplicationContext(), displayCallback);
        displayCallback = null;
        // Release the bandwidth meter
        bandwidthMeter = null;
        // Release the error handler
        errorHandler = null;
        playerListeners.dispatchDetached(this);
        // Only a container that still points at this controller is detached, so a container
        // already given to another controller is left alone.
        if (playerContainer != null && playerContainer.getPlayerController() == this) {
            playerContainer.setPlayerController(null);
        }

        // Release the listeners
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The clearing is posted to the main handler, so it runs after any tasks already
                // queued there.
                playerListeners.clearListeners();
            }
        });
    }

    /**
     * Ends the current playback but leaves the controller usable: listeners, components, views and
     * the data source factory survive, and a later applyPlayerConfig prepares a new player.
     * disposed is set first, so an InitializationTask still running does not build a player.
     * Without a player nothing else happens, so repeated calls do no further work.
     */
    public synchronized void releasePlayer() {
        disposed = true;

        final ExoPlayer oldPlayer = playerRef.get();
        if (oldPlayer == null) {
            return;
        }

        Logger.info(TAG, "Releasing player");

        // The surface is kept attached unless the config asks otherwise
        final PlayerConfig config = configRef.get();
        boolean preservePlayer = config == null || config.preservePlayerViewSurface;

        // The config had to be read before this line, because it decides whether the surface
        // survives. A null config counts as preserving the surface.
        configRef.set(null);
        currentMediaSource = null;
        adTransitioning = false;
        savedVideoQualityList = null;
        savedAudioTrack = null;

        // Release the analytics listener (if any)
        final AnalyticsListener analyticsListener = analyticsListenerRef.get();
        if (analyticsListener != null) {
            analyticsListener.onRelease(this);
            analyticsListenerRef.set(null);
        }
        analyticsSessionType = 0;

        // Release progress listeners
        mainHandler.removeCallbacks(stateRunnable);
        // isLiveWindowDynamic queries the player, so this check must run before
        // oldPlayer.release().
        if (isLiveWindowDynamic() && getLiveConfiguration().catchupConfiguration.type != CatchupConfiguration.CatchupType.NONE) {
            mainHandler.removeCallbacks(catchupRunnable);
        }
        catchupWatching = false;

        oldPlayer.release();

        playerRef.set(null);
        adProviderRef.set(null);
        renderers.clear();
        captionStyleListener = null;

        // When preserving, the surface stays with the container and is queued as pendingSurface
        // for the next initializePlayer. Otherwise the ad container and the surface are removed.
        if (playerContainer != null) {
            if (!preservePlayer) {
                if (adPlaybackController.adContainer != null) {
                    playerContainer.getRootView().removeView(adPlaybackController.adContainer);
                    adsContainer = null;
                }
                playerContainer.releaseSurface();
                currentSurface = null;
            } else if (currentSurface != null) {
                // Just remember it
                Logger.debug(TAG, "Preserving player view surface");
                pendingSurface = currentSurface;
            }
        }

        // A fresh track model drops this playback's tracks, including sideloaded subtitles.
        trackModel = new TrackModel();

        playerListeners.dispatchPlay();
        trackSelectorRef.set(null);
        playWhenReadyOverride = null;

        for (DrmListener drmListener : drmListeners) {
            drmListener.release();
        }
        drmListeners.clear();

        // Idle is a valid target from every state except Idle, and setPlaybackState ignores Idle
        // to Idle.
        setPlaybackState(PlaybackState.Idle);
        allocatorRef.set(null);

        playerListeners.dispatchAttached(this);
    }

    /**
     * Access the key store for offline DRM use cases
     */
    public static DrmKeyStore getKeyStore() {
        return PlayerSDK.drmSessionFactory;
    }

    /**
     * @return True if the secondary display is allowed based on the current configuration
     */
    public boolean isSecondaryDisplayAllowed() {
        // False without a config. initializePlayer also passes the result to setHdAllowed on the
        // track selector.
        final PlayerConfig config = configRef.get();
        return config != null && HdContentFilter.isAllowed(hdContentFilter, config.drmConfiguration);
    }

    /**
     * Takes effect at the next initializePlayer and in isSecondaryDisplayAllowed.
     */
    public void setHdContentFilter(int hdContentFilter) {
        this.hdContentFilter = hdContentFilter;
    }

    public BufferConfiguration getBufferConfiguration() {
        return bufferConfiguration;
    }

    public LiveConfiguration getLiveConfiguration() {
        return liveConfiguration;
    }

    /**
     * Copies into the controller's own instance instead of replacing it, so a reference returned
     * earlier by getBufferConfiguration sees the new values. setLiveConfiguration does the same.
     */
    public void setBufferConfiguration(BufferConfiguration configuration) {
        if (configuration == null) {
            configuration = SdkConsts.DEFAULT_BUFFER_CONFIGURATION;
        }
        this.bufferConfiguration.copyFrom(configuration);
    }

    public void setLiveConfiguration(LiveConfiguration configuration) {
        if (configuration == null) {
            configuration = SdkConsts.DEFAULT_LIVE_CONFIGURATION;
        }
        this.liveConfiguration.copyFrom(configuration);
    }

    public NetworkConfiguration getNetworkConfiguration() {
        if (networkConfiguration == null) {
            networkConfiguration = SdkConsts.DEFAULT_NETWORK_CONFIGURATION;
        }
        return networkConfiguration;
    }

    void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
        if (networkConfiguration == null) {
            networkConfiguration = SdkConsts.DEFAULT_NETWORK_CONFIGURATION;
        }
        this.networkConfiguration = networkConfiguration;
    }

    /**
     * True for a dynamic window unless the manifest is a DASH manifest whose joined flag is set.
     * False without a player.
     */
    public boolean isLiveWindowDynamic() {
        final ExoPlayer player = playerRef.get();
        boolean liveWindowDynamic = false;
        if (player != null) {
            final Object currentManifest = player.getCurrentManifest();
            final boolean joined = currentManifest instanceof DashManifest
                    && ((DashManifest) currentManifest).joined;
            liveWindowDynamic = player.isCurrentWindowDynamic() && !joined;
        }
        return liveWindowDynamic;
    }

    /**
     * With a configured live latency (anything but -1), that latency is returned. Otherwise the
     * delay is 30,000 ms, replaced by the DASH manifest's suggested delay when one is set.
     * Example: liveEdgeLatencyMs of -1 and a manifest delay of 10,000 give 10,000.
     */
    public int getSuggestedPresentationDelayMs() {
        int presentationDelayMs;
        if (isLiveWithWindow()) {
            presentationDelayMs = getLiveConfiguration().liveEdgeLatencyMs;
        } else {
            presentationDelayMs = 30000;
            final ExoPlayer player = playerRef.get();
            if (player != null) {
                final Object currentManifest = player.getCurrentManifest();
                if (currentManifest instanceof DashManifest) {
                    long dashPD = ((DashManifest) currentManifest).suggestedPresentationDelayMs;
                    if (dashPD != C.TIME_UNSET) {
                        presentationDelayMs = (int) dashPD;
                    }
                }
            }
        }
        return presentationDelayMs;
    }

    /**
     * Writes a resumable state, or writes nothing and returns false when no playback is
     * configured. Query and header parameters are copied from the data source factory, each only
     * when non-empty. Only sideloaded subtitle tracks are written.
     */
    public boolean saveState(Bundle extras) {
        final PlayerConfig currentConfig = buildCurrentConfig();
        if (currentConfig != null) {
            currentConfig.saveToBundle(extras);

            // Filter
            extras.putInt(INTENT_HD_CONTENT_FILTER, hdContentFilter);
            extras.putInt(INTENT_SECONDARY_DISPLAY, secondaryDisplayMode);
            extras.putBoolean(INTENT_ENABLE_LOOPING, isLooping());

            // Buffer configuration
            extras.putParcelable(INTENT_BUFFER_CONFIGURATION, getBufferConfiguration());

            // Live configuration
            extras.putParcelable(INTENT_LIVE_CONFIGURATION, getLiveConfiguration());

            // Setup query params and header params
            final DataSourceProvider dataSourceProvider = getDataSourceProvider();
            final Map<String, String> queryParams = dataSourceProvider.getQueryParameters();
            if (queryParams.size() > 0) {
                Bundle b = new Bundle();
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    b.putString(entry.getKey(), entry.getValue());
                }
                extras.putBundle(INTENT_QUERY_PARAMS_BUNDLE, b);
            }

            final Map<String, String> headerParams = dataSourceProvider.getRequestProperties();
            if (headerParams.size() > 0) {
                Bundle b = new Bundle();
                for (Map.Entry<String, String> entry : headerParams.entrySet()) {
                    b.putString(entry.getKey(), entry.getValue());
                }
                extras.putBundle(INTENT_HEADER_PARAMS_BUNDLE, b);
            }

            putSubtitleBundles(extras, trackModel.getSideloadedTextTracks());

            extras.putParcelable(INTENT_ABR_CONFIGURATION, getAbrConfiguration());

            final AnalyticsMetaData metaData = getAnalyticsMetaData();
            if (metaData != null) {
                extras.putParcelable(INTENT_ANALYTICS_DATA, metaData);
            }

            return true;
        }
        return false;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * @return The event dispatcher multiplexer for player listeners
     */
    public PlayerListeners getEventDispatcher() {
        return playerListeners;
    }

    /**
     * Set the surface for video playback
     *
     * @param surface Set the surface to use for video playback
     */
    public void setSurface(Surface surface) {
        // Without a player the surface waits in pendingSurface. With a player, each video renderer
        // gets a type-1 message carrying the surface. For null the call blocks until every message
        // is delivered, so the caller can free the old surface afterwards; an interrupt ends the
        // wait and restores the thread's interrupt flag.
        final ExoPlayer player = playerRef.get();
        this.currentSurface = surface;
        if (player != null) {
            List<PlayerMessage> messages = new ArrayList<>();
            for (Renderer renderer : renderers) {
                if (renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
                    messages.add(player.createMessage(renderer)
                            .setType(1)
                            .setPayload(surface)
                            .send());
                }
            }
            if (surface == null) {
                // Wait until the surface has been detached at the renderers
                try {
                    for (PlayerMessage message : messages) {
                        message.blockUntilDelivered();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            pendingSurface = null;
        } else {
            pendingSurface = surface;
        }
    }

    // Private API
    public void addDrmListener(DrmListener drmListener) {
        if (!drmListeners.contains(drmListener)) {
            drmListeners.add(drmListener);
        }
    }

    BufferLoadControl getBufferAllocator() {
        BufferLoadControl loadControl = allocatorRef.get();
        if (loadControl == null) {
            loadControl = new BufferLoadControl(getBufferConfiguration());
            allocatorRef.set(null);
        }
        return loadControl;
    }

    /**
     * A latency of -1 means no live window is configured. getSuggestedPresentationDelayMs branches
     * on this.
     */
    boolean isLiveWithWindow() {
        return getLiveConfiguration() != null
                && getLiveConfiguration().liveEdgeLatencyMs != -1;
    }

    /**
     * Replaces the request modifier that applies the headers and query parameters of the given config
     */
    void applyRequestModifier(PlayerConfig playerConfig) {
        if (requestModifier != null) {
            removeRequestModifier(requestModifier);
        }
        requestModifier = new PlayerConfigRequestModifier(playerConfig);
        addRequestModifier(requestModifier);
    }

    public long getLiveEdgePosition() {
        return getLiveEdge(true);
    }

    /**
     * Returns the current live edge as calculated by the media source.
     *
     * @param allowSeeking Whether the window is seek-able or not
     */
    public long getLiveEdge(boolean allowSeeking) {
        // Returns C.TIME_UNSET without a source or when the window is not a dynamic live window.
        if (currentMediaSource != null && isLiveWindowDynamic()) {
            return currentMediaSource.getLiveEdge(allowSeeking);
        }
        return C.TIME_UNSET;
    }

    /**
     * Each change to the views calls bindPlayer on every component that is a ComponentHandler.
     */
    public void addView(int id, View view) {
        views.append(id, view);
        notifyComponentViews();
    }

    public void clearViews() {
        views.clear();
        notifyComponentViews();
    }

    public View getView(int id) {
        return views.get(id);
    }

    private void notifyComponentViews() {
        for (ComponentProvider.ComponentLifecycle component : componentLifecycles) {
            if (component instanceof ComponentProvider.ComponentHandler) {
                ((ComponentProvider.ComponentHandler) component).bindPlayer(this);
            }
        }
    }

    /**
     * Uses the given player config and creates an exo player using the given media source.
     */
    private synchronized void initializePlayer(
            MediaSourceFactory playerPlugin,
            List<TrackRendererFactory.RendererResult> rendererResults) {
        // disposed is true here when a release happened while InitializationTask was waiting.
        // Building a player then would bring a released playback back.
        if (disposed) {
            Logger.warn(TAG, "Ignoring preparation of already disposed player!");
            return;
        }
        BaseRenderer videoRenderer = null;

        // All renderers are kept in order. A text renderer provides the caption listener, either
        // itself or a CaptionStyleApplier on the SubtitleView registered under its trackIndex. The
        // last video renderer is the one given to the ABR factory.
        for (int i = 0; i < rendererResults.size(); i++) {
            renderers.add(rendererResults.get(i).renderer);
            if (rendererResults.get(i).renderer.getTrackType() == C.TRACK_TYPE_TEXT) {
                TrackRendererFactory.RendererResult result = rendererResults.get(i);
                if (result.renderer instanceof CaptionStyleListener) {
                    captionStyleListener = (CaptionStyleListener) result.renderer;
                } else if (result.trackIndex != null) {
                    View view = getView(result.trackIndex.intValue());

                    if (view instanceof SubtitleView) {
                        captionStyleListener = new CaptionStyleApplier((SubtitleView) view);
                    }
                }
            } else if (rendererResults.get(i).renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
                videoRenderer = rendererResults.get(i).renderer;
            }
        }

        // Enforce the existing caption style
        setCaptionStyle(captionStyle);

        final PlayerConfig playerConfig = configRef.get();
        if (playerConfig == null) {
            return;
        }

        // The bandwidth callback records the latest input estimate and forwards every sample to
        // listeners.
        final AbrTrackSelection.AbrTrackSelectionFactory trackSelectionFactory
                = new AbrTrackSelection.AbrTrackSelectionFactory(this,
                videoRenderer,
                bandwidthMeter,
                mainHandler,
                new SlidingPercentileBandwidthMeter.EstimateListener() {
                    @Override
                    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate, long bitrateEstimateIn) {
                        lastBandwidthSampleUs = bitrateEstimateIn;
                        playerListeners.dispatchBandwidthSample(elapsedMs, bytes, bitrateEstimate, bitrateEstimateIn);
                    }
                });

        // The manifest holder reads the player lazily, because the player does not exist yet when
        // the selector is created.
        final ExtendedTrackSelector trackSelector = new ExtendedTrackSelector(trackSelectionFactory, new ExtendedTrackSelector.ManifestHolder() {
            @Override
            public Object getManifest() {
                final ExoPlayer player = playerRef.get();
                return player != null ? player.getCurrentManifest() : null;
            }

            @Override
            public int getPeriodIndex() {
                final ExoPlayer player = playerRef.get();
                return player != null ? player.getCurrentPeriodIndex() : -1;
            }
        }, new ExtendedTrackSelector.SelectionListener() {
            @Override
            public void onSelectionChanged(ExtendedTrackSelector.SelectionState trackSelections) {
                // Default selections are ignored. Otherwise the selector's model replaces the
                // controller's, keeping sideloaded thumbnail tracks, and the selected tracks
                // become the current ones. Listeners are notified only when the model actually
                // differs.
                if (!trackSelections.useDefaults) {
                    selectionApplied = true;

                    boolean selectionUpdated = !trackModel.equals(trackSelections.trackStore);

                    setTrackModel(trackSelections.trackStore);

                    videoQualityList = trackSelections.selectedVideoTrack;
                    audioTrack = trackSelections.selectedAudioTrack;
                    textTrack = trackSelections.selectedTextTrack;

                    if (selectionUpdated) {
                        playerListeners.dispatchPlay();
                    }
                }
            }

            @Override
            public void onTrackSelectionCount(int rendererIndex, int trackType) {
                playerListeners.dispatchError(RendererExceptions.create(rendererIndex, trackType, SdkConsts.trackTypeToString(trackType)));
            }

            @Override
            public void onUnsupportedTrackType(int contentType) {
                playerListeners.dispatchError(new BranovexPlayerException(1, 9, "No renderer found for content type: " + SdkConsts.contentTypeToString(contentType), null, "FilterException"));
            }
        }, isTunnelingEnabled());

        trackSelectorRef.set(trackSelector);

        // The selector is configured from the config before the player exists, so the first
        // selection already follows these rules.
        applySourceTracks(trackSelector, playerConfig);

        applyHdAllowed(trackSelector, isSecondaryDisplayAllowed());

        applyPreferredVideoIndex(trackSelector, playerConfig);

        applyViewSize();

        applyCodecFilter(trackSelector, (PassthroughAwareDecoderSelector) getCodecSelector(), playerConfig);

        applyAudioSelection(trackSelector, playerConfig);

        applyTextSelection(trackSelector, playerConfig);

        // Before the player exists, a setSurface call only fills pendingSurface, which is applied
        // right after the player is stored.
        if (playerContainer != null) {
            playerContainer.initSurface();
        }

        MediaSource mediaSource = createMediaSource(playerConfig, playerPlugin);

        if (playerConfig.adsData != null) {
            mediaSource = wrapWithAds(mediaSource, playerConfig.adsData);
        }

        final ExoPlayer player = ExoPlayerFactory.newInstance(
                renderers.toArray(new Renderer[renderers.size()]),
                trackSelector,
                getBufferAllocator());

        player.addListener(new ExoEventListener());

        player.prepare(mediaSource);

        // The player is stored after prepare. The setSurface, seek and setPlaybackSpeed calls
        // below need playerRef to be set.
        playerRef.set(player);

        if (pendingSurface != null) {
            setSurface(pendingSurface);
            pendingSurface = null;
        }

        applyTrickplayStrategy();

        // A saved position is restored with the seek flag set to false, so analytics sees no user
        // seek. A speed of 1.0 needs no message.
        if (playerConfig.positionToPlay > 0) {
            seek(playerConfig.positionToPlay, false);
        }
        if (playbackSpeed != 1.0f) {
            setPlaybackSpeed(playbackSpeed);
        }

        if (shouldPlayWhenReady()) {
            startTrickplayOrResume();
        }
    }

    /**
     * Sideloaded thumbnail tracks are copied from the current model into the incoming one before
     * it replaces the current model.
     */
    private void setTrackModel(TrackModel trackModel) {
        for (ThumbnailDataTrack s : this.trackModel.getThumbnailTracks()) {
            if (s.isSideloaded()) {
                trackModel.addThumbnailTrack(s);
            }
        }

        this.trackModel = trackModel;
    }

    /**
     * Selection rules in the content URL, parsed by SourceSelection, become the selector's
     * blacklist and whitelists. An empty audio list for content type 3 (named mp4 by the
     * registration thread) means no whitelist; for other types the list is passed as it is.
     */
    private void applySourceTracks(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        SourceSelection source = SourceSelection.parse(playerConfig.contentUrl);

        trackSelector.setBlacklistedTracks(source.params);
        List<Size> sourceTrackSelections = source.getTrackSelections();
        trackSelector.setAudioTrackWhitelist(sourceTrackSelections != null && sourceTrackSelections.size() == 0 && playerConfig.contentType == 3 ? null : sourceTrackSelections);
        trackSelector.setSubtitleTrackWhitelist(source.getTextSelection());
        trackSelector.setTextRoleFilter(trackModel.getSideloadedTextTracks());
    }

    private void applyHdAllowed(ExtendedTrackSelector trackSelector, boolean secondaryDisplayAllowed) {
        trackSelector.setHdAllowed(secondaryDisplayAllowed);
    }

    private void applyPreferredVideoIndex(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        trackSelector.setPreferredVideoIndex(playerConfig.videoTrackGroupIdx);
    }

    private void applyViewSize() {
        setViewSize(viewSize.equals(SdkConsts.AUTO_VIEW_SIZE) ? Util.getPhysicalDisplaySize(appContext) : viewSize);
    }

    /**
     * The same filter value sets both the decoder preference and the support level the selector
     * requires.
     */
    private void applyCodecFilter(ExtendedTrackSelector trackSelector, PassthroughAwareDecoderSelector codecSelector, PlayerConfig playerConfig) {
        codecSelector.setPreferredDecoderMode(playerConfig.videoCodecFilter);
        trackSelector.setRequiredSupportLevel(playerConfig.videoCodecFilter);
    }

    /**
     * -2 means choose by preferred language. A group index of 0 or more forces that group and
     * track, -1 clears the selection, and other negatives leave the selector unchanged. Example:
     * group 1 and track 2 force Size(1, 2).
     */
    private void applyAudioSelection(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        if (playerConfig.audioTrackGroupIdx != -2) {
            if (playerConfig.audioTrackGroupIdx >= 0) {
                trackSelector.setAudioSelection(new Size(playerConfig.audioTrackGroupIdx, playerConfig.audioTrackIdx));
            } else if (playerConfig.audioTrackGroupIdx == -1) {
                trackSelector.setAudioSelection((Size) null);
            }
        } else {
            trackSelector.setPreferredAudioLanguage(playerConfig.preferredAudioLanguage);
        }
    }

    /**
     * Works like the audio case, except that any negative other than -2 clears the selection, and
     * -2 without a preferred language also clears it.
     */
    private void applyTextSelection(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        if (playerConfig.subtitleTrackGroupIdx != -2) {
            if (playerConfig.subtitleTrackGroupIdx >= 0) {
                trackSelector.setTextSelection(new Size(playerConfig.subtitleTrackGroupIdx, playerConfig.subtitleTrackIdx));
            } else {
                trackSelector.setTextSelection((Size) null);
            }
        } else {
            if (playerConfig.preferredTextLanguage != null) {
                trackSelector.setPreferredTextLanguage(playerConfig.preferredTextLanguage);
            } else {
                trackSelector.setTextSelection((Size) null);
            }
        }
    }

    /**
     * Disabling collects the index of every renderer of the given type; enabling passes null, so
     * no renderer is excluded. Example: for renderers video, audio, text with audio disabled, the
     * excluded list is [1]. Decoder trickplay mutes audio this way.
     */
    private void applyRendererTracks(ExtendedTrackSelector trackSelector, List<Renderer> rendererList, int trackType, boolean enabled) {
        List<Integer> disabledRenderers;
        if (enabled) {
            disabledRenderers = null;
        } else {
            disabledRenderers = new ArrayList<>();
            for (int i = 0; i < rendererList.size(); i++) {
                if (rendererList.get(i).getTrackType() == trackType) {
                    disabledRenderers.add(i);
                }
            }
        }
        trackSelector.setLastResult(trackModel);
        trackSelector.setExcludedRenderers(disabledRenderers);
    }

    /**
     * Contract for the three playback modes. attach and detach run only when
     * applyTrickplayStrategy switches modes, and configure runs after every apply.
     */
    private interface TrickplayStrategy {
        void pause();

        void seek(long pos);

        void configure(TrickplayConfiguration config);

        void attach(PlayerController playerController);

        void play();

        void detach(PlayerController playerController);
    }

    /**
     * The ad container is moved only once an ad provider exists. With a new view it is added to
     * that view's root if it has no parent; with null it is removed from the old container's root.
     */
    public void setPlayerContainer(PlayerContainer view) {
        if (adProviderRef.get() != null) {
            // Ads are only handled once an ad provider exists
            final FrameLayout adsContainer = adPlaybackController.getAdContainer();
            if (view != null) {
                if (adsContainer.getParent() == null) {
                    view.getRootView().addView(adsContainer);
                }
            } else {
                if (this.playerContainer != null) {
                    this.playerContainer.getRootView().removeView(adsContainer);
                }
            }
        }

        this.playerContainer = view;
    }

    /**
     * Records the new format as the selected quality in the track model, then passes that quality
     * to listeners.
     */
    void onVideoFormatChanged(Format format, int trigger, long mediaTimeMs) {
        Logger.info(TAG, "Video format change triggered: " + SdkConsts.triggerToString(trigger) +
                ". New format:" + format.codecs + " " + format.width + "x" + format.height + " " + format.bitrate);

        final VideoTrackQuality videoTrackQuality = trackModel.selectVideoTrack(format);

        playerListeners.dispatchVideoBitrate(format, trigger, mediaTimeMs, videoTrackQuality);
    }

    void onAudioFormatChanged(Format format, int trigger, long mediaTimeMs) {
        Logger.info(TAG, "Audio format changed triggered: " + SdkConsts.triggerToString(trigger) +
                ". New format:" + format.codecs + " " + format.language + " " + format.sampleRate + " " + format.bitrate);
        playerListeners.dispatchAudioBitrate(format, trigger, mediaTimeMs);
    }

    /**
     * A display that is not permitted for the current DRM and mode stops playback: state is saved,
     * the view hidden, playback paused and released, and an error dispatched. A permitted display
     * shows the view and resumes from any saved state. The bundle is written only when none is
     * saved yet, so repeated refusals keep the first state.
     */
    void onDisplayInfoChanged(DisplayInfo displayInfo) {
        Logger.info(TAG, "Display information changed: " + displayInfo.toString());

        final PlayerConfig playerConfig = configRef.get();
        if (!DisplayHelper.checkDisplayPermitted(displayInfo, getSecondaryDisplayMode(), playerConfig != null ? playerConfig.drmConfiguration : null)) {
            Logger.warn(TAG, "Secondary display not permitted");

            if (savedDisplayBundle == null) {
                Logger.debug(TAG, "Saving secondary display state");
                savedDisplayBundle = new Bundle();
                saveState(savedDisplayBundle);
            }

            if (playerContainer != null) {
                playerContainer.setVisible(false);
            }
            pausePlayback();
            releasePlayer();

            playerListeners.dispatchSeekState(displayInfo, false);

            playerListeners.dispatchError(new BranovexPlayerException(2, 17, "Secondary display not permitted", null));
        } else {

            playerListeners.dispatchSeekState(displayInfo, true);

            if (playerContainer != null) {
                playerContainer.setVisible(true);
            }
            if (savedDisplayBundle != null) {
                try {
                    Logger.info(TAG, "Display state changed, resuming playback");
                    restoreFromBundle(savedDisplayBundle);
                    savedDisplayBundle = null;
                } catch (Exception e) {
                    Logger.debug(TAG, "Error while resuming playback: " + e.getMessage(), e);
                }
            }
        }
    }

    // Helpers

    private void applySideloadedTracks(PlayerConfig playerConfig) {
        // Subtitles come from two places, the config's sideloaded tracks of subtitle type and text
        // tracks parsed from the content URL; both are marked sideloaded.
        for (SideloadedTrack s : playerConfig.sideloadedTracks) {
            if (s.type == SideloadedTrack.TrackType.SUBTITLE) {
                addSubtitle(s.url, s.mimeType, s.language, s.label);
            }
        }

        List<Track> sourceSubtitles = SourceSelection.parse(playerConfig.contentUrl).getTracks();
        if (sourceSubtitles != null) {
            for (Track t : sourceSubtitles) {
                if (t instanceof TextTrack) {
                    registerTextTrack((TextTrack) t);
                }
            }
        }
    }

    /**
     * Each track becomes a single-sample source whose format carries the URL and label as
     * metadata. It loads through a modifying factory with data type 1, so segment headers and
     * query parameters apply, and its duration is left unset.
     */
    private List<MediaSource> buildSubtitleSources(List<TextTrack> textTracks) {
        List<MediaSource> subtitleMediaSources = new ArrayList<>();

        for (TextTrack t : textTracks) {
            Format format = Format.createTextSampleFormat(t.getId(), t.getMimeType(), null, Format.NO_VALUE, 0, t.getLanguage(), Format.NO_VALUE, null)
                    .copyWithMetadata(new Metadata(new TextTrackMetadata(t.getUrl(), t.getLabel())));
            final SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource(Uri.parse(t.getUrl()),
                    createModifyingDataSourceFactory(1),
                    format, C.TIME_UNSET);
            subtitleMediaSources.add(subtitleSource);
        }

        return subtitleMediaSources;
    }

    /**
     * Writes one bundle per track holding URL, MIME type, language and name. An empty list writes
     * nothing.
     */
    private void putSubtitleBundles(Bundle outState, List<TextTrack> trackList) {
        if (trackList.size() > 0) {
            ArrayList<Bundle> bundleList = new ArrayList<>();
            for (TextTrack t : trackList) {
                Bundle b = new Bundle();
                b.putString(INTENT_SUBTITLE_URL, t.getUrl());
                b.putString(INTENT_SUBTITLE_MIME_TYPE, t.getMimeType());
                b.putString(INTENT_SUBTITLE_LANGUAGE, t.getLanguage());
                b.putString(INTENT_SUBTITLE_NAME, t.getLabel());
                bundleList.add(b);
            }
            outState.putParcelableArrayList(INTENT_SUBTITLE_BUNDLE_ARRAYLIST, bundleList);
        }
    }

    /**
     * Returns the first video group whose group index matches, or null.
     */
    private VideoQualityList findVideoQualityList(int videoRep) {
        VideoQualityList result = null;
        for (int i = 0; i < trackModel.getVideoTracks().size() && result == null; i++) {
            VideoQualityList qualityList = trackModel.getVideoTracks().get(i);
            if (qualityList.getGroupIndex() == videoRep) {
                result = qualityList;
            }
        }
        return result;
    }

    /**
     * Create a media source based on the playback config
     */
    private MediaSource createMediaSource(PlayerConfig playerConfig, MediaSourceFactory playerPlugin) {
        final MediaSource mediaSource = playerPlugin.createMediaSource(playerConfig.contentUrl, this);

        // The subtitle sources are merged with the content source placed at index 0.
        List<MediaSource> subtitleSources = buildSubtitleSources(trackModel.getSideloadedTextTracks());
        final MediaSource playlistMediaSource;
        if (!subtitleSources.isEmpty()) {
            subtitleSources.add(0, mediaSource);
            playlistMediaSource = new MergingMediaSource(subtitleSources.toArray(new MediaSource[subtitleSources.size()]));
        } else {
            playlistMediaSource = mediaSource;
        }

        final MediaSource finalMediaSource;
        // Clipping applies when either bound is set. A missing start becomes 0 and a missing end
        // becomes C.TIME_END_OF_SOURCE. Example: start unset and end 60,000,000 clip from 0 to
        // 60,000,000.
        if (playerConfig.clippingStart != C.TIME_UNSET || playerConfig.clippingEnd != C.TIME_UNSET) {
            long clipStartPositionUs = playerConfig.clippingStart == C.TIME_UNSET ? 0 : playerConfig.clippingStart;
            long clipEndPositionUs = playerConfig.clippingEnd == C.TIME_UNSET ? C.TIME_END_OF_SOURCE : playerConfig.clippingEnd;
            Logger.debug(TAG, "Applying ClippingMediaSource, from " + clipStartPositionUs
                    + " until " + clipEndPositionUs);
            finalMediaSource = new ClippingMediaSource(playlistMediaSource, clipStartPositionUs, clipEndPositionUs);

        } else {
            finalMediaSource = playlistMediaSource;
        }
        // Stored before ad wrapping; getLiveEdge reads this source.
        currentMediaSource = finalMediaSource;
        return finalMediaSource;
    }

    /**
     * Reuses a provider set earlier. Otherwise it asks the registered factories in order and keeps
     * the first non-null provider. Without a provider the source plays without ads.
     */
    private MediaSource wrapWithAds(MediaSource mediaSource, AdvertsData adRequest) {
        AdProvider adProvider = adProviderRef.get();
        if (adProvider == null) {
            for (int i = 0; i < AdProviderFactories.getFactories().size() && adProvider == null; i++) {
                adProvider = AdProviderFactories.getFactories().get(i).create(adRequest);
            }
            adProviderRef.set(adProvider);
        }

        if (adProvider == null) {
            return mediaSource;
        }

        // The ad container is attached when first needed. releasePlayer clears adsContainer when
        // it removes the container, so the next playback attaches it again.
        if (adsContainer == null) {
            adsContainer = adPlaybackController.getAdContainer();
            if (playerContainer != null) {
                playerContainer.getRootView().addView(adsContainer);
            }
        }
        return new AdsMediaSource(mediaSource, getDataSourceProvider(), adProvider, adsContainer);
    }

    /**
     * Returns the first registered plugin that supports the content type with the config's DRM, or
     * null.
     */
    private MediaSourceFactory findPlayerPlugin(PlayerConfig playerConfig) {
        for (MediaSourceFactory p : PlayerSDK.getPlayerPlugins()) {
            if (p.isDrmSupported(playerConfig.contentType, playerConfig.drmConfiguration)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns while a player exists or no config is set. Otherwise it clears disposed, starts the
     * analytics session for type 0 and runs InitializationTask. Without a plugin it dispatches
     * code 11 and releases.
     */
    @SuppressLint("WrongConstant")
    private void preparePlayer() {
        if (playerRef.get() != null) {
            // Already prepared!
            return;
        }

        final PlayerConfig config = configRef.get();
        if (config == null) {
            Logger.warn(TAG, "No playback state available, unable to prepare player!");
            return;
        }

        Logger.debug(TAG, "Initializing player backend for: " + config.contentUrl);
        Logger.debug(TAG, "" + getBufferConfiguration());
        Logger.debug(TAG, "" + getLiveConfiguration());

        MediaSourceFactory plugin = findPlayerPlugin(config);

        if (plugin != null) {
            disposed = false;
            if (analyticsSessionType == 0) {
                initAnalyticsSession();
            }

            new InitializationTask(plugin).execute();
        } else {
            handlePlayerError(new BranovexPlayerException(2, 11, "No playback plugin is found", null));
        }
    }

    /**
     * A session starts only when both metadata and a listener are present. With a listener but no
     * metadata it only logs a warning.
     */
    private void initAnalyticsSession() {
        final AnalyticsMetaData metaData = getAnalyticsMetaData();
        final AnalyticsListener analyticsListener = analyticsListenerRef.get();
        if (metaData != null && analyticsListener != null) {
            analyticsListener.onSessionStart(this, metaData);
        } else if (analyticsListener != null) {
            Logger.warn(TAG, "Analytics plugin registered, but not meta-data specified! " +
                    "Unable to initialize Analytics session!");
            LogDispatcher.logMessage(TAG, "Analytics plugin registered, but not meta-data specified! " +
                    "Unable to initialize Analytics session!");
        }
    }

    /**
     * Calls with the same state are ignored, and invalid transitions are only logged.
     * onStateTransition runs while playbackState still holds the old value; then the new state is
     * stored and dispatched.
     */
    private void setPlaybackState(PlaybackState state) {
        if (this.playbackState != state) {
            if (isValidTransition(this.playbackState, state)) {
                onStateTransition(this.playbackState, state);

                Logger.debug(TAG, "Playback state changed. Last: " + this.playbackState
                        + " New: " + state);

                this.playbackState = state;
                notifyStateChanged(state);
            } else {
                Logger.warn(TAG, "Invalid playback state transition. Last: " + this.playbackState
                        + " New: " + state);
            }
        }
    }

    /**
     * Idle may only move to Preparing, Preparing may not go straight to Playing, and no state
     * other than Idle moves to Preparing, so a playback passes through Preparing once.
     */
    private boolean isValidTransition(PlaybackState oldState, PlaybackState newState) {
        switch (oldState) {
            case Idle:
                return newState == PlaybackState.Preparing;
            case Preparing:
                return newState == PlaybackState.Idle
                        || newState == PlaybackState.Buffering
                        || newState == PlaybackState.Pausing
                        || newState == PlaybackState.Finished;
            case Buffering:
                return newState == PlaybackState.Idle
                        || newState == PlaybackState.Pausing
                        || newState == PlaybackState.Playing
                        || newState == PlaybackState.Finished;
            case Pausing:
                return newState == PlaybackState.Idle
                        || newState == PlaybackState.Buffering
                        || newState == PlaybackState.Playing
                        || newState == PlaybackState.Finished;
            case Playing:
                return newState == PlaybackState.Idle
                        || newState == PlaybackState.Buffering
                        || newState == PlaybackState.Pausing
                        || newState == PlaybackState.Finished;
            case Finished:
                return newState == PlaybackState.Idle
                        || newState == PlaybackState.Buffering
                        || newState == PlaybackState.Pausing
                        || newState == PlaybackState.Playing;
            default:
                return false;
        }
    }

    /**
     * The move from Preparing to Buffering starts the license registration thread for the current
     * config. A pending analytics seek completes on reaching Playing or Pausing.
     */
    private void onStateTransition(PlaybackState oldState, PlaybackState newState) {
        // When moving from Preparing to Buffering we need to start the
        // view loader, now, if required
        if (oldState == PlaybackState.Preparing
                && newState == PlaybackState.Buffering) {
            PlayerConfig config = configRef.get();
            if (config != null) {
                new LicenseRegistrationThread(this, config).start();
                Logger.debug(TAG, "View loader started");
            } else {
                Logger.error(TAG, "Cannot start view loader with invalid playback state");
            }
        }

        // Intercept the state to fire position changes
        updatePositionForState(newState);

        final AnalyticsListener analyticsListener = analyticsListenerRef.get();
        if ((newState == PlaybackState.Playing || newState == PlaybackState.Pausing) && analyticsPending && analyticsListener != null) {
            analyticsPending = false;
            analyticsListener.onSeekCompleted();
        }
    }

    /**
     * Listeners hear the new state before looping reacts to Finished.
     */
    private void notifyStateChanged(PlaybackState state) {
        playerListeners.dispatchStateChange(state);

        handleFinished(state);

        LogDispatcher.logWarning("CL-Playback-State", state.toString());
    }

    /**
     * Pausing and Finished dispatch the position once. Playing dispatches it and posts
     * stateRunnable again after 1,000 ms; that runnable calls back here with the current state, so
     * the loop continues only while playing. Positions here are ExoPlayer milliseconds, not the
     * getters' scale.
     */
    private void updatePositionForState(PlaybackState state) {
        final ExoPlayer player = playerRef.get();
        switch (state) {
            case Pausing:
            case Finished:
                playerListeners.dispatchPosition(player != null ? player.getContentPosition() : 0);
                break;
            case Playing:
                playerListeners.dispatchPosition(player != null ? player.getContentPosition() : 0);
                mainHandler.removeCallbacks(stateRunnable);
                mainHandler.postDelayed(stateRunnable, 1000L);
                break;
            default:
                break;
        }
    }

    public long getLastBitrateEstimate() {
        return lastBandwidthSampleUs;
    }

    private void handleFinished(PlaybackState state) {
        if (state == PlaybackState.Finished && isLooping()) {
            seek(0L, false);
        }
    }

    /**
     * READY splits into Playing or Pausing according to playWhenReady. Unknown values are logged
     * and map to Idle.
     */
    private static PlaybackState toPlaybackState(int exoPlayerState, boolean playWhenReady) {
        switch (exoPlayerState) {
            case ExoPlayer.STATE_IDLE:
                return PlaybackState.Idle;
            case ExoPlayer.STATE_BUFFERING:
                return PlaybackState.Buffering;
            case ExoPlayer.STATE_READY:
                return playWhenReady ? PlaybackState.Playing : PlaybackState.Pausing;
            case ExoPlayer.STATE_ENDED:
                return PlaybackState.Finished;
            default:
                Logger.error(TAG, "Unknown ExoPlayer state: " + exoPlayerState);
                return PlaybackState.Idle;
        }
    }

    /**
     * Repeats every 500 ms on the main handler once started, and stops only when the player is
     * gone or catchup is NONE. It acts only while Playing.
     */
    private void checkLiveEdgeCatchup() {
        final ExoPlayer player = playerRef.get();
        if (player == null) {
            return;
        }

        CatchupConfiguration catchupConfig = getLiveConfiguration().catchupConfiguration;
        if (catchupConfig.type == CatchupConfiguration.CatchupType.NONE) {
            return;
        }

        if (getPlaybackState() == PlaybackState.Playing) {
            // Distance between the buffered position and the playback position
            long diff = getBufferedPositionMs() / 1000L - player.getCurrentPosition();

            // diff is how far the buffer reaches past the playback position, in ms: the buffered
            // microseconds divided by 1000, minus the player's millisecond position. Example:
            // buffered 12,000,000 and position 8,000 give 4,000.
            switch (catchupConfig.type) {
                // SPEED speeds up once diff exceeds the upper threshold and returns to 1.0 at or
                // below the lower threshold; the gap between the two stops it switching on every
                // tick. Example with thresholds 3,000 and 1,000: diff 4,000 speeds up, 2,000 keeps
                // the speedup and 800 ends it.
                case SPEED:
                    if (currentSpeed == 1.0f) {
                        if (diff > 0) {
                            if (diff > catchupConfig.upperTimeThresholdMs && catchupSpeed == 1.0f) {
                                catchupSpeed = catchupConfig.speedCoefficient;
                                player.setPlaybackParameters(new PlaybackParameters(catchupConfig.speedCoefficient, 1.0f));
                                Logger.info(TAG, "Performing live edge catchup: Speedup");
                                break;
                            }
                            if (diff <= catchupConfig.lowerTimeThresholdMs && catchupSpeed != 1.0f) {
                                catchupSpeed = 1.0f;
                                player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
                                Logger.info(TAG, "Speedup completed");
                            }
                            break;
                        }
                        if (diff < 0 && catchupSpeed != 1.0f) {
                            catchupSpeed = 1.0f;
                            player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
                            Logger.info(TAG, "Speedup completed");
                        }
                        break;
                    }
                    // An externally set speed deactivates the catchup
                    catchupSpeed = 1.0f;
                    break;
                // SEEK jumps to the live edge when diff exceeds the upper threshold.
                case SEEK:
                    if (diff > 0 && diff > catchupConfig.upperTimeThresholdMs) {
                        Logger.info(TAG, "Performing live edge catchup: Seeking");
                        seekInPeriod(getLiveEdgePosition());
                    }
                    break;
                default:
                    break;
            }
        }

        catchupWatching = true;
        getMainHandler().postDelayed(catchupRunnable, 500L);
    }

    private void setCurrentSpeed(float speed) {
        if (currentSpeed != speed) {
            Logger.debug(TAG, "Setting playback speed: " + speed);
            currentSpeed = speed;
        }
    }

    /**
     * Restoring video forces the saved list again. Restoring audio re-enables the audio renderers
     * rather than forcing the saved track. Each saved value is cleared after use.
     */
    private void restoreSavedSelections(boolean restoreVideo, boolean restoreAudio) {
        final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
        if (trackSelector == null) {
            return;
        }
        if (restoreVideo && savedVideoQualityList != null) {
            trackSelector.setLastResult(trackModel);
            trackSelector.setForcedVideoTrack(savedVideoQualityList);
            savedVideoQualityList = null;
        }
        if (restoreAudio && savedAudioTrack != null) {
            applyRendererTracks(trackSelector, renderers, C.TRACK_TYPE_AUDIO, true);
            savedAudioTrack = null;
        }
    }

    /**
     * Walks the cause chain, starting with the given throwable itself, and returns the first
     * instance of the type, or null.
     */
    private <T> T findCause(Throwable throwable, Class<T> type) {
        for (; throwable != null; throwable = throwable.getCause()) {
            if (type.isInstance(throwable)) {
                return type.cast(throwable);
            }
        }
        return null;
    }

    /**
     * Each handler below dispatches one player exception with its own error code and then releases
     * the player.
     */
    private void handleLicenseError(DrmLicenseException exception, Throwable cause) {
        playerListeners.dispatchError(new BranovexPlayerException(2, 15, "An error occurred during license acquisition", cause));
        releasePlayer();
    }

    private void handleParserError(ParserException exception, Throwable cause) {
        playerListeners.dispatchError(new BranovexPlayerException(2, 30, "An error occurred while parsing the Manifest", cause));
        releasePlayer();
    }

    /**
     * Expired keys found inside the DRM session error are reported as expired keys (code 18)
     * rather than as a general session error (code 25).
     */
    private void handleDrmSessionError(DrmSession.DrmSessionException exception, Throwable cause) {
        KeysExpiredException keysExpired = findCause(exception.getCause(), KeysExpiredException.class);
        if (keysExpired != null) {
            handleKeysExpired(keysExpired, keysExpired);
        } else {
            playerListeners.dispatchError(new BranovexPlayerException(2, 25, "An error occurred during license acquisition", cause));
            releasePlayer();
        }
    }

    private void handleKeysExpired(KeysExpiredException exception, Throwable cause) {
        playerListeners.dispatchError(new BranovexPlayerException(2, 18, "The current license key expired", cause));
        releasePlayer();
    }

    private void handleBehindLiveWindow(BehindLiveWindowException exception, Throwable cause) {
        playerListeners.dispatchError(new BranovexPlayerException(2, 22, "Playback position behind live window", exception.getCause()));
        releasePlayer();
    }

    /**
     * The HTTP failure is wrapped, so listeners receive it as the cause of the dispatched
     * exception.
     */
    private void handleInvalidResponseCode(HttpDataSource.InvalidResponseCodeException exception, Throwable cause) {
        HttpResponseException responseException = new HttpResponseException(-1, exception);
        playerListeners.dispatchError(new BranovexPlayerException(2, 16, "Download error: ", responseException));
        releasePlayer();
    }

    private void handleCryptoError(MediaCodec.CryptoException exception, Throwable cause) {
        playerListeners.dispatchError(new BranovexPlayerException(2, 6, "Error decrypting video data", exception,
                exception.getMessage() + " " + exception.getErrorCode()));
        releasePlayer();
    }

    /**
     * Recovery is tried only for Parsing or Restarting failures that have a manifest URL when an
     * error handler exists, and that handler may return a new config. Current settings are merged
     * in before releasePlayer, because buildCurrentConfig needs the config that release clears;
     * the result then starts a fresh playback. Without a new config it dispatches code 7 and
     * releases.
     */
    private void handleManifestFallback(ManifestFallbackException exception, Throwable cause) {
        PlayerConfig fallbackConfig;
        if ((exception.type == ManifestFallbackException.Type.Parsing || exception.type == ManifestFallbackException.Type.Restarting)
                && exception.manifestUrl != null && errorHandler != null) {
            fallbackConfig = errorHandler.applyConfig(exception.manifestUrl, buildCurrentConfig());
        } else {
            fallbackConfig = null;
        }
        if (fallbackConfig != null) {
            Logger.warn(TAG, "Trying to recover by restarting the playback with manifest: " + exception.manifestUrl);
            PlayerConfig restartConfig = applyCurrentSettings(fallbackConfig);
            releasePlayer();
            applyPlayerConfig(restartConfig);
        } else {
            playerListeners.dispatchError(new BranovexPlayerException(2, 7, exception.getMessage(), exception, exception.getMessage()));
            releasePlayer();
        }
    }

    private void handlePlayerError(BranovexPlayerException exception) {
        playerListeners.dispatchError(exception);
        releasePlayer();
    }

    /**
     * Carries position, speed, the manual video quality (when the manual choice exists in the
     * content) and the current audio and text languages into the new config. With no current
     * config, the given config is returned unchanged.
     */
    private PlayerConfig applyCurrentSettings(PlayerConfig config) {
        PlayerConfig currentConfig = buildCurrentConfig();
        if (currentConfig == null) {
            Logger.error(TAG, "Can't apply current playback settings");
            return config;
        }
        PlayerConfig.Builder builder = new PlayerConfig.Builder(config);
        builder.setPositionToPlay(currentConfig.positionToPlay);
        builder.setPlaybackSpeed(currentConfig.playbackSpeed);
        if (resolveManualIndex() == -2) {
            VideoTrackQuality quality = getSelectedVideoTrackQuality();
            if (quality != null) {
                builder.setAbrConfiguration(getAbrConfiguration().toBuilder().setManualSelection(quality.toFormat()).build());
            }
        }
        String audioLanguage = audioTrack != null ? audioTrack.getLanguage() : null;
        if (audioLanguage != null) {
            builder.setPreferredAudioLanguage(audioLanguage);
        }
        String textLanguage = textTrack != null ? textTrack.getLanguage() : null;
        if (textLanguage != null) {
            builder.setPreferredTextLanguage(textLanguage);
        }
        return builder.build();
    }

    /**
     * Trickplay by repeated seeks. The player stays paused, and each time it reports Pausing after
     * a seek, the listener seeks again by elapsed time times speed, so a negative speed steps
     * backward.
     */
    private final class SeekTrickplayMode extends BaseTrickplayMode {

        /**
         * seekTargetMs is in ExoPlayer milliseconds, and seekStartNanos marks when the current
         * step started.
         */
        private boolean playing;
        private SeekPlaybackListener seekListener;
        private float playbackSpeed;
        private long seekStartNanos;
        private long seekTargetMs;

        SeekTrickplayMode(TrickplayStrategy nextStrategyOnPause) {
            super(nextStrategyOnPause);
        }

        @Override
        public void pause() {
            playing = false;
            stopSeekTrickplay();
        }

        @Override
        public void play() {
            playing = true;
            startSeekTrickplay();
        }

        @Override
        public void seek(long pos) {
            final ExoPlayer player = playerRef.get();
            if (player != null) {
                // Converts the scaled position to milliseconds and restarts step timing from the
                // new target.
                seekTargetMs = pos / 1000L;
                player.seekTo(seekTargetMs);
                seekStartNanos = System.nanoTime();
            }
        }

        /**
         * Records whether playback was running, pauses through normalMode and starts stepping if
         * it was running.
         */
        @Override
        public void attach(PlayerController playerController) {
            playing = getPlaybackState() == PlaybackState.Playing || shouldPlayWhenReady();
            normalMode.pause();
            startSeekTrickplay();
        }

        /**
         * Starts only once, and only while playing. It registers the listener and seeks 1 ms
         * before the current position, so the player reports a new state that the listener's
         * Pausing handling picks up.
         */
        private void startSeekTrickplay() {
            final ExoPlayer player = playerRef.get();
            if (playing && seekListener == null && player != null) {
                seekListener = new SeekPlaybackListener();
                addPlayerListener(seekListener);
                seekTargetMs = player.getCurrentPosition();
                seekStartNanos = System.nanoTime();
                player.seekTo(seekTargetMs - 1);
            }
        }

        /**
         * Stops stepping and resumes normal playback if trickplay was playing.
         */
        @Override
        public void detach(PlayerController playerController) {
            stopSeekTrickplay();
            if (playing) {
                normalMode.play();
                playing = false;
            }
        }

        private void stopSeekTrickplay() {
            if (seekListener != null) {
                removePlayerListener(seekListener);
                seekListener = null;
            }
        }

        /**
         * Stores the speed used for each step and reports it as currentSpeed, which suspends
         * live-edge speed catchup while it is not 1.
         */
        @Override
        public void configure(TrickplayConfiguration config) {
            startSeekTrickplay();
            super.configure(config);
            playbackSpeed = config.speed;
            setCurrentSpeed(playbackSpeed);
        }

        private final class SeekPlaybackListener extends NoOpPlayerListener {

            @Override
            public void onPlaybackEvent(PlaybackState state) {
                final ExoPlayer player = playerRef.get();
                if (state == PlaybackState.Pausing && player != null) {
                    // Example: 250,000,000 ns since the last step at speed 4 gives 250 ms times 4,
                    // so the target moves 1,000 ms forward; at speed -2 it moves 500 ms back.
                    long nowNanos = System.nanoTime();
                    long diff = nowNanos - seekStartNanos;
                    seekStartNanos = nowNanos;
                    long seekDelta = (long) (diff / 1E06 * playbackSpeed);
                    seekTargetMs = seekTargetMs + seekDelta;
                    player.seekTo(seekTargetMs);
                }
            }
        }
    }

    /**
     * Forwards ExoPlayer callbacks into controller state; initializePlayer registers a new
     * instance on each player.
     */
    private final class ExoEventListener implements Player.EventListener {

        /**
         * The ad controller sees every change first. When an ad ends, adTransitioning starts. Once
         * the player is back in content it seeks once to 1 ms before the content duration, and
         * state updates stay suppressed until the player ends or goes idle. Otherwise each change
         * maps to a PlaybackState.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            adPlaybackController.onPlayerStateChanged(state, playWhenReady);
            final ExoPlayer player = playerRef.get();
            if (player != null) {
                if (player.isPlayingAd() && state == Player.STATE_ENDED) {
                    adTransitioning = true;
                    adSeekDone = false;
                }
                if (adTransitioning && !player.isPlayingAd()) {
                    if (!adSeekDone) {
                        player.seekTo(player.getContentDuration() - 1L);
                        adSeekDone = true;
                    }
                    if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                        adTransitioning = false;
                    }
                }
            }
            if (!adTransitioning) {
                setPlaybackState(toPlaybackState(state, playWhenReady));
            }
        }

        /**
         * An empty timeline is ignored. The duration is dispatched only when known, progress is
         * dispatched as 0 with the window duration in ms, and the catchup loop starts once for a
         * dynamic live window with catchup enabled.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            final ExoPlayer player = playerRef.get();
            if (player != null && !timeline.isEmpty()) {
                Timeline.Window window = new Timeline.Window();
                long durationUs = timeline.getWindow(player.getCurrentWindowIndex(), window).getDurationUs();
                if (durationUs >= 0L) {
                    playerListeners.dispatchDuration(durationUs);
                }
                playerListeners.dispatchProgress(0L, window.getDurationMs());
                if (isLiveWindowDynamic() && getLiveConfiguration().catchupConfiguration.type != CatchupConfiguration.CatchupType.NONE && !catchupWatching) {
                    Logger.info(TAG, "Start watching for catchup");
                    catchupWatching = true;
                    mainHandler.postDelayed(catchupRunnable, 500L);
                }
            }
        }

        /**
         * An error recorded by a DRM listener replaces the ExoPlayer cause. The chain is then
         * searched type by type in a fixed order, and the first match picks the handler, so this
         * order decides the outcome when a chain holds several types. The exact message License
         * Expired maps to code 18, and anything else becomes code 11.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Throwable cause = error.getCause();
            if (drmListeners.size() > 0) {
                for (DrmListener drmListener : drmListeners) {
                    if (drmListener != null && drmListener instanceof DrmErrorListener) {
                        Throwable drmError = ((DrmErrorListener) drmListener).getError();
                        if (drmError != null) {
                            cause = drmError;
                            break;
                        }
                    }
                }
            }
            if (cause != null) {
                ParserException parserException = findCause(cause, ParserException.class);
                if (parserException != null) {
                    handleParserError(parserException, cause);
                    return;
                }
                DrmLicenseException licenseException = findCause(cause, DrmLicenseException.class);
                if (licenseException != null) {
                    handleLicenseError(licenseException, cause);
                    return;
                }
                DrmSession.DrmSessionException sessionException = findCause(cause, DrmSession.DrmSessionException.class);
                if (sessionException != null) {
                    handleDrmSessionError(sessionException, cause);
                    return;
                }
                KeysExpiredException keysExpiredException = findCause(cause, KeysExpiredException.class);
                if (keysExpiredException != null) {
                    handleKeysExpired(keysExpiredException, cause);
                    return;
                }
                ManifestFallbackException fallbackException = findCause(cause, ManifestFallbackException.class);
                if (fallbackException != null) {
                    handleManifestFallback(fallbackException, cause);
                    return;
                }
                BehindLiveWindowException behindLiveWindowException = findCause(cause, BehindLiveWindowException.class);
                if (behindLiveWindowException != null) {
                    handleBehindLiveWindow(behindLiveWindowException, cause);
                    return;
                }
                HttpDataSource.InvalidResponseCodeException responseCodeException = findCause(cause,
                        HttpDataSource.InvalidResponseCodeException.class);
                if (responseCodeException != null) {
                    handleInvalidResponseCode(responseCodeException, cause);
                    return;
                }
                MediaCodec.CryptoException cryptoException = findCause(cause, MediaCodec.CryptoException.class);
                if (cryptoException != null) {
                    handleCryptoError(cryptoException, cause);
                    return;
                }
                if ("License Expired".equals(cause.getMessage())) {
                    handlePlayerError(new BranovexPlayerException(2, 18, "The current license key expired", cause));
                    return;
                }
            }
            handlePlayerError(new BranovexPlayerException(2, 11, "An error occurred during playback", error));
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            adPlaybackController.onPositionDiscontinuity(reason);
        }

        @Override
        public void onSeekProcessed() {
            final AnalyticsListener analyticsListener = analyticsListenerRef.get();
            if (analyticsListener != null) {
                analyticsListener.onSeekProcessed();
            }
        }

        @Override
        public void onFullyBuffered() {
            playerListeners.dispatchFullyBuffered();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    }

    /**
     * Registers the playback session with the license server and reports license errors
     */
    private final class LicenseRegistrationThread extends Thread {
        private final String assetId;
        private final String sessionId;
        private final String userId;
        private final boolean live;
        private final int contentType;
        private final PlayerController controller;
        private final DrmConfiguration drmConfiguration;

        /**
         * Captures everything from the config on the calling thread. The user id comes from the
         * config when non-empty, otherwise from the specialised DRM subtype, otherwise it is
         * empty. Playback counts as live when the content duration is 0 or unknown (-1) at this
         * moment.
         */
        private LicenseRegistrationThread(PlayerController controller, PlayerConfig config) {
            DrmConfiguration configuration = config.drmConfiguration;
            String drmUserId;
            if (configuration != null && configuration instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration drmTodayConfiguration = (DrmTodayConfiguration) configuration;
                drmUserId = drmTodayConfiguration.userId;
                assetId = drmTodayConfiguration.assetId;
                sessionId = drmTodayConfiguration.sessionId;
            } else {
                drmUserId = "";
                assetId = "";
                sessionId = "";
            }
            userId = config.userId != null && config.userId.length() > 0 ? config.userId : drmUserId;
            live = controller.getContentDurationMs() <= 0L;
            contentType = config.contentType;
            this.controller = controller;
            drmConfiguration = configuration;
        }

        /**
         * Sends one registration request and, depending on the response, may end playback through
         * fail. A missing license loader fails with code 23. Network errors other than a missing
         * resource are only logged, and playback continues.
         */
        @Override
        public void run() {
            LicenseLoader licenseLoader = PlayerSDK.licenseLoader;
            int errorCode = 23;
            if (licenseLoader == null) {
                fail(23, "Unable to access License Loader (PlayerSDK.licenseLoader is null)");
                return;
            }
            int responseCode = 0;
            byte[] licenseData = new byte[0];
            try {
                licenseData = licenseLoader.getLicenseData();
            } catch (Exception e) {
                Logger.debug(TAG, "Failed to load license data: " + e.getMessage(), e);
                fail(23, "Failed to load license data: " + e.getMessage());
            }
            String response = null;
            HttpURLConnection connection = null;
            InputStream stream = null;
            try {
                ContentResolver contentResolver = appContext.getContentResolver();
                if (contentResolver == null) {
                    Logger.warn(TAG, "Skipping registration, no content resolver");
                    return;
                }
                Set<String> pluginNames = new TreeSet<>();
                for (Plugin plugin : PlayerSDK.getPlugins()) {
                    if (plugin.getName() != null) {
                        pluginNames.add(plugin.getName().replaceAll(" ", "_").toLowerCase());
                    }
                }
                String plugins = StringUtils.join(pluginNames, " ");
                // Tags the thread for traffic statistics when it has no tag, using the thread id
                // when that fits in an int.
                if (TrafficStats.getThreadStatsTag() < 0) {
                    long id = Thread.currentThread().getId();
                    if (id < 2147483647L) {
                        TrafficStats.setThreadStatsTag((int) id);
                    }
                }
                // The headers carry the license data, SDK version, user, asset, session, playback
                // and content type, and device, OS, plugin and DRM details. A system property can
                // replace the endpoint.
                String deviceId = Settings.Secure.getString(contentResolver, "android_id");
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(System.getProperty("branovex.register_url", "https://downloads.player.example/r/register/"))
                        .openConnection());
                // Allows 5 s to connect and 20 s to read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(20000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("CL-KEY", new String(licenseData));
                connection.setRequestProperty("CL-SDK-VERSION", PlayerSDK.getVersion());
                connection.setRequestProperty("CL-USER-ID", userId);
                connection.setRequestProperty("CL-ASSET-ID", assetId);
                connection.setRequestProperty("CL-SESSION-ID", sessionId);
                connection.setRequestProperty("CL-PLAYBACK-TYPE", live ? "live" : "vod");
                connection.setRequestProperty("CL-CONTENT-TYPE", getContentTypeName(contentType));
                connection.setRequestProperty("CL-DEVICE-ID", deviceId);
                connection.setRequestProperty("CL-DEVICE-BRAND", Build.MANUFACTURER);
                connection.setRequestProperty("CL-DEVICE-MODEL", Build.MODEL);
                connection.setRequestProperty("CL-OS-FAMILY", "Android");
                connection.setRequestProperty("CL-OS-VERSION", Integer.toString(Build.VERSION.SDK_INT));
                connection.setRequestProperty("CL-PLUGINS", plugins);
                connection.setRequestProperty("CL-DRM", getDrmName(drmConfiguration));
                connection.setRequestProperty("CL-DRM-CDM", getCdmName(drmConfiguration));
                connection.setRequestProperty("CL-DRM-SEC-LEVEL", getSecurityLevelName(drmConfiguration));
                connection.setRequestProperty("CL-DRM-OFFLINE", getOfflineFlag(drmConfiguration));
                connection.connect();
                responseCode = connection.getResponseCode();
                // Codes of 400 or more are read from the error stream, so the server's body is
                // available for the 403 message.
                if (responseCode >= 400) {
                    stream = connection.getErrorStream();
                } else {
                    stream = connection.getInputStream();
                }
                response = StreamUtil.readToString(stream);
            } catch (FileNotFoundException e) {
                // A missing resource with no response code yet counts as 404.
                if (responseCode == 0) {
                    responseCode = 404;
                }
            } catch (Exception e) {
                Logger.info(TAG, "Error while registering view: " + e.getMessage(), e);
                return;
            } finally {
                if (stream != null) {
                    StreamUtil.closeQuietly(stream);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Licenses for which isIlvLicense is true skip this check. Otherwise 412 fails with
            // code 29, and 403 or 404 fail with code 23 and a message; the 403 message includes
            // the response body. Any other code lets playback continue.
            if (!isIlvLicense(licenseData)) {
                String message;
                if (responseCode == 412) {
                    errorCode = 29;
                    message = "UserID is required for playback";
                } else if (responseCode == 403 || responseCode == 404) {
                    message = responseCode == 404 ? "Acme Player License invalid!"
                            : "Acme Player License invalid: " + response;
                } else {
                    return;
                }
                fail(errorCode, message);
            }
        }

        /**
         * Posts to the main thread, dispatches the error there and then destroys the whole
         * controller, not just the player.
         */
        private void fail(final int errorCode, final String message) {
            controller.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    controller.playerListeners.dispatchError(new BranovexPlayerException(2, errorCode, null, null, message));
                    controller.destroy();
                }
            });
        }

        /**
         * Splits the license into three dot-separated parts, Base64-decodes the middle part as
         * UTF-8 JSON and reads its boolean ilv field. Any other shape, a missing field or a parse
         * error gives false.
         */
        private boolean isIlvLicense(byte[] licenseData) {
            boolean ilv = false;
            try {
                Charset charset = Charset.forName("UTF-8");
                String[] parts = new String(licenseData, charset).split("\\.");
                if (parts.length == 3) {
                    byte[] payload = Base64.decode(parts[1], 0);
                    String json = new String(payload, charset);
                    JSONObject object = new JSONObject(json);
                    if (object.has("ilv")) {
                        ilv = object.getBoolean("ilv");
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error reading ILV : " + e.getMessage());
            }
            return ilv;
        }

        /**
         * Returns no without DRM, a fixed name for the specialised DRM subtype and custom for any
         * other configuration.
         */
        private String getDrmName(DrmConfiguration configuration) {
            if (configuration != null) {
                if (configuration instanceof DrmTodayConfiguration) {
                    return "drmtoday";
                }
                return "custom";
            }
            return "no";
        }

        /**
         * Maps the key system to a short name. Unknown systems and no DRM give an empty string.
         */
        private String getCdmName(DrmConfiguration configuration) {
            if (configuration != null) {
                switch (DrmUtils.getKeySystem(configuration.drm)) {
                    case Widevine:
                        return "wv";
                    case Oma:
                        return "oma";
                    case Playready:
                        return "pr";
                    default:
                        break;
                }
            }
            return "";
        }

        /**
         * Maps the three security levels to L1, L2 and L3. Anything else, or no DRM, gives an
         * empty string.
         */
        private String getSecurityLevelName(DrmConfiguration configuration) {
            if (configuration != null) {
                switch (configuration.getSecurityLevel()) {
                    case SECURE_MEDIA_PATH:
                        return "L1";
                    case ROOT_OF_TRUST:
                        return "L2";
                    case SOFTWARE:
                        return "L3";
                    default:
                        break;
                }
            }
            return "";
        }

        /**
         * Returns true only when the config has an offline id and the key store holds a key for
         * it.
         */
        private String getOfflineFlag(DrmConfiguration configuration) {
            if (configuration != null && configuration.offlineId != null) {
                if (PlayerController.getKeyStore() != null
                        && PlayerController.getKeyStore().getKey(configuration.offlineId) != null) {
                    return "true";
                }
            }
            return "false";
        }

        /**
         * Names content types 0 to 3. Other values give an empty string.
         */
        private String getContentTypeName(int contentType) {
            switch (contentType) {
                case 0:
                    return "dash";
                case 1:
                    return "hls";
                case 2:
                    return "ss";
                case 3:
                    return "mp4";
                default:
                    return "";
            }
        }
    }

    /**
     * Waits for SDK initialization on a background thread, then continues on the main thread in
     * onPostExecute, where renderers are created and initializePlayer runs.
     */
    private class InitializationTask extends AsyncTask<Void, Void, Throwable> {

        private final MediaSourceFactory playerPlugin;

        InitializationTask(MediaSourceFactory playerPlugin) {
            this.playerPlugin = playerPlugin;
        }

        @Override
        protected Throwable doInBackground(Void... voids) {
            try {
                PlayerSDK.awaitInitialization();
                return null;
            } catch (Throwable throwable) {
                // Any throwable, including errors, is passed on to startPlayback rather than
                // ending the background work unhandled.
                return throwable;
            }
        }

        @Override
        protected void onPostExecute(Throwable throwable) {
            startPlayback(throwable);
        }

        /**
         * An initialization failure dispatches code 8 without releasing. A config cleared by a
         * release in the meantime stops the method here, and a renderer failure is dispatched as
         * it is. The display callback is registered once per controller, and the state moves to
         * Preparing before the player is built.
         */
        protected void startPlayback(Throwable throwable) {
            if (throwable != null) {
                playerListeners.dispatchError(new BranovexPlayerException(2, 8, "Error while initializing the SDK", throwable));
            } else {
                final PlayerConfig config = configRef.get();
                if (config == null) {
                    Logger.warn(TAG, "No PlayerConfig available, unable to start playback");
                    return;
                }

                final List<TrackRendererFactory.RendererResult> rendererResults;
                try {
                    rendererResults = playerPlugin.createDrmSources(PlayerController.this, config.drmConfiguration);
                } catch (BranovexPlayerException e) {
                    Logger.error(TAG, "Error while creating renderers: " + e.getMessage());
                    playerListeners.dispatchError(e);
                    return;
                }

                if (displayCallback == null) {
                    DisplayHelper.MediaRouteCallback callback = DisplayHelper.createCallback(getContext().getApplicationContext(), PlayerController.this);
                    DisplayHelper.registerCallback(appContext.getApplicationContext(), callback);
                    displayCallback = callback;
                }
                setPlaybackState(PlaybackState.Preparing);
                initializePlayer(playerPlugin, rendererResults);
            }
        }
    }

    private final class EmptyHolder {
    }

    /**
     * Reports an ad only when an ad provider exists and the player is in an ad. The track setters
     * refuse changes while this is true.
     */
    private final class AdsStateChecker implements AdStateProvider {
        @Override
        public boolean isPlayingAd() {
            final ExoPlayer player = playerRef.get();
            return adProviderRef.get() != null && player != null && player.isPlayingAd();
        }
    }

    /**
     * Trickplay by decoder speed. Play, pause and seek behave as in normal mode, while configure
     * sets the player speed and can mute audio by excluding the audio renderers.
     */
    private final class DecoderTrickplayMode extends BaseTrickplayMode {

        private float lastSpeed = 0.0f;

        DecoderTrickplayMode(TrickplayStrategy nextStrategyOnPause) {
            super(nextStrategyOnPause);
        }

        @Override
        public void pause() {
            normalMode.pause();
        }

        @Override
        public void play() {
            normalMode.play();
        }

        @Override
        public void seek(long pos) {
            normalMode.seek(pos);
        }

        @Override
        public void configure(TrickplayConfiguration config) {
            super.configure(config);

            float speed = config.speed;
            if (speed <= 0) {
                throw new IllegalArgumentException("Playback speed <= 0 not supported in DecoderMode!");
            }
            if (speed == 0.0f) {
                Logger.warn(TAG, "Cannot set a speed of 0");
                return;
            }
            // A repeated speed skips the audio and speed changes below, although super.configure
            // has already run. lastSpeed only changes once a player and a selector exist.
            if (speed == lastSpeed) {
                return;
            }
            final ExoPlayer player = playerRef.get();
            final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
            // Muting saves the current audio track and excludes the audio renderers. Unmuting
            // re-enables them when a track was saved.
            if (player != null && trackSelector != null) {
                // Reset Audio
                if (config.audioMuted) {
                    if (audioTrack != null) {
                        savedAudioTrack = audioTrack;
                        setTrickSelection(false);
                    }
                } else if (savedAudioTrack != null) {
                    savedAudioTrack = null;
                    setTrickSelection(true);
                }

                Logger.debug(TAG, "Playback-Speed set to " + speed);

                player.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));

                if (Build.VERSION.SDK_INT == 23) {
                    adTransitioning = false;
                    player.seekTo(player.getContentPosition() + 1);
                }

                setCurrentSpeed(speed);
                lastSpeed = speed;
            }
        }

        private void setTrickSelection(boolean enabled) {
            final ExtendedTrackSelector trackSelector = trackSelectorRef.get();
            if (trackSelector != null) {
                applyRendererTracks(trackSelector, renderers, C.TRACK_TYPE_AUDIO, enabled);
            }
        }

        @Override
        public void attach(PlayerController playerController) {
        }

        @Override
        public void detach(PlayerController playerController) {
        }
    }

    /**
     * Shared trick-track handling. trickplayActive is inherited from the strategy being replaced,
     * so moving between seek and decoder modes does not select a trick track twice. normalMode is
     * a private NormalPlaybackMode that handles play, pause and seek.
     */
    private abstract class BaseTrickplayMode implements TrickplayStrategy {
        protected boolean trickplayActive;
        protected final NormalPlaybackMode normalMode;

        BaseTrickplayMode(TrickplayStrategy nextStrategyOnPause) {
            trickplayActive = nextStrategyOnPause instanceof BaseTrickplayMode
                    && ((BaseTrickplayMode) nextStrategyOnPause).trickplayActive;
            normalMode = new NormalPlaybackMode();
        }

        /**
         * Needs a known video quality list. A trick track is wanted when the config asks for
         * keyframes only or the SDK enables trickplay tracks.
         */
        @Override
        public void configure(TrickplayConfiguration config) {
            if (videoQualityList != null) {
                boolean setTrickTrack = config.keyframesOnly || PlayerSDK.trickplayTracksEnabled;
                if (!trickplayActive && setTrickTrack) {
                    VideoTrackQuality trickplayQuality = null;
                    VideoQualityList trickplayVideoTracks = null;

                    // First try the hint
                    if (config.quality != null) {
                        for (int i = 0; i < trackModel.getVideoTracks().size(); i++) {
                            final VideoQualityList vtl = trackModel.getVideoTracks().get(i);
                            if (vtl.getQualities().contains(config.quality)) {
                                trickplayQuality = config.quality;
                                trickplayVideoTracks = vtl;
                                break;
                            }
                        }
                    }

                    if (trickplayVideoTracks == null) {
                        VideoQualityList normalQualityList = findVideoQualityList(videoQualityList.getGroupIndex());
                        if (normalQualityList != null) {
                            // Use the first quality within the configured maximum, else the last one
                            int defaultIdx = normalQualityList.getQualities().size() - 1;
                            // Example: widths 1920, 1280 and 640 with maxWidth 1300 pick 1280.
                            // With maxWidth 500 none fits, so the last one, 640, is used.
                            trickplayQuality = normalQualityList.getQualities().get(defaultIdx);
                            for (VideoTrackQuality vtq : normalQualityList.getQualities()) {
                                if (vtq.getWidth() <= config.maxWidth) {
                                    trickplayQuality = vtq;
                                    break;
                                }
                            }
                        }
                        trickplayVideoTracks = normalQualityList;
                    }

                    if (trickplayVideoTracks != null && trickplayQuality != null) {
                        // Track found
                        savedVideoQualityList = videoQualityList;
                        // The current list was saved just before this switch, so
                        // restoreSavedSelections and buildCurrentConfig can return to it.
                        setVideoQualityList(trickplayVideoTracks);
                        setVideoTrackQuality(trickplayQuality);
                        trickplayActive = true;
                        Logger.info(TAG, "Setting Trickplay track: " + trickplayQuality);
                    } else {
                        Logger.info(TAG, "No Trickplay tracks found, keeping same track.");
                    }

                } else if (trickplayActive && !setTrickTrack) {
                    // Restore selections
                    restoreSavedSelections(true, false);
                    trickplayActive = false;
                }
            }
        }
    }

    /**
     * Plain playback. Play and pause set playWhenReadyOverride even without a player, so the
     * choice applies once one is created. configure resets the speed to 1.
     */
    private class NormalPlaybackMode implements TrickplayStrategy {

        @Override
        public void pause() {
            playWhenReadyOverride = false;
            adTransitioning = false;
            final ExoPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            Logger.info(TAG, "Pause");
            player.setPlayWhenReady(playWhenReadyOverride);
        }

        @Override
        public void play() {
            playWhenReadyOverride = true;
            adTransitioning = false;
            // A deferred analytics session (type 1) starts on the first play.
            if (analyticsSessionType == 1) {
                analyticsSessionType = 0;
                initAnalyticsSession();
            }
            final ExoPlayer player = playerRef.get();
            if (player == null) {
                return;
            }
            Logger.info(TAG, "Play");
            player.setPlayWhenReady(playWhenReadyOverride);
        }

        @Override
        public void seek(long pos) {
            final ExoPlayer player = playerRef.get();
            if (player != null) {
                // Positions arrive in the getters' scale, and ExoPlayer receives milliseconds.
                // Example: 67,000,000 seeks to 67,000 ms.
                player.seekTo(pos / 1000L);
            }
        }

        @Override
        public void configure(TrickplayConfiguration config) {
            final ExoPlayer player = playerRef.get();
            if (player != null) {
                player.setPlaybackParameters(new PlaybackParameters(1.0f, 1.0f));
            }
            setCurrentSpeed(1.0f);
        }

        /**
         * Returning to normal playback restores both the saved video list and audio.
         */
        @Override
        public void attach(PlayerController playerController) {
            restoreSavedSelections(true, true);
        }

        /**
         * Saves the current selections before a trickplay mode may replace them.
         */
        @Override
        public void detach(PlayerController playerController) {
            savedAudioTrack = audioTrack;
            savedVideoQualityList = videoQualityList;
        }
    }

    /**
     * Tracks one ad break at a time from player states and discontinuities. It reports the start,
     * one-second position updates and the end to analytics and listeners, and it owns the ad
     * overlay container.
     */
    private final class AdPlaybackController {

        private AdBreak currentAdBreak;

        private FrameLayout adContainer;

        private final Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                updateAdProgress();
            }
        };

        /**
         * Posts itself again every second only while an ad plays, so the loop ends on its own when
         * the ad does.
         */
        private void updateAdProgress() {
            final ExoPlayer player = playerRef.get();
            if (player != null && player.isPlayingAd()) {
                playerListeners.dispatchAdPosition(player.getCurrentPosition());
                mainHandler.postDelayed(progressRunnable, 1000L);
            }
        }

        /**
         * Requires an ad provider. READY inside an ad starts a break with the provider's current
         * break, ENDED inside an ad ends it, and READY or BUFFERING in content ends any break
         * still open.
         */
        private void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
            final ExoPlayer player = playerRef.get();
            final AdProvider adProvider = adProviderRef.get();
            if (adProvider != null && player != null) {
                if (player.isPlayingAd()) {
                    if (playbackState == Player.STATE_READY) {
                        startAdBreak(adProvider.getCurrentAdBreak());
                    } else if (playbackState == Player.STATE_ENDED) {
                        endAdBreak();
                    }
                } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING) {
                    endAdBreak();
                }
            }
        }

        /**
         * Only reason 3 is handled. It starts or ends a break depending on whether the player is
         * in an ad.
         */
        private void onPositionDiscontinuity(int reason) {
            final ExoPlayer player = playerRef.get();
            final AdProvider adProvider = adProviderRef.get();
            if (adProvider != null && reason == 3 && player != null) {
                if (player.isPlayingAd()) {
                    startAdBreak(adProvider.getCurrentAdBreak());
                } else {
                    endAdBreak();
                }
            }
        }

        private boolean hasAdBreak() {
            return currentAdBreak != null;
        }

        /**
         * Ignored while a break is open. A null break leaves no break open.
         */
        private void startAdBreak(AdBreak adBreak) {
            if (!hasAdBreak()) {
                this.currentAdBreak = adBreak;
                if (adBreak != null) {
                    final AnalyticsListener analyticsListener = analyticsListenerRef.get();
                    if (analyticsListener != null) {
                        analyticsListener.onAdBreakStarted(adBreak.position, adBreak.adCount, adBreak.breakId);
                    }
                    playerListeners.dispatchAdBreakStarted(adBreak);
                    playerListeners.dispatchAdPosition(0L);
                    mainHandler.postDelayed(progressRunnable, 1000L);
                }
            }
        }

        /**
         * Stops progress updates and reports the final position as the break duration times 1000
         * before clearing the break.
         */
        private void endAdBreak() {
            if (hasAdBreak()) {
                mainHandler.removeCallbacks(progressRunnable);
                final AnalyticsListener analyticsListener = analyticsListenerRef.get();
                if (analyticsListener != null) {
                    analyticsListener.onAdBreakEnded();
                }
                if (currentAdBreak != null) {
                    playerListeners.dispatchAdPosition(currentAdBreak.duration * 1000L);
                    currentAdBreak = null;
                }
                playerListeners.dispatchAdBreakEnded();
            }
        }

        /**
         * Lazily creates one full-size FrameLayout from the SDK context and reuses it for every
         * later playback.
         */
        private FrameLayout getAdContainer() {
            if (adContainer == null) {
                adContainer = new FrameLayout(PlayerSDK.getContext());
                adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return adContainer;
        }
    }

    /**
     * Adds a config's headers and query parameters to each request by data type. Type 0 uses the
     * content bundles, type 1 the segment bundles, and other types pass through unchanged. Headers
     * overwrite equal names and query parameters are appended. Example: a segment query bundle
     * with token t turns a/seg1.m4s into a/seg1.m4s?token=t.
     */
    private static final class PlayerConfigRequestModifier implements RequestModifier {

        private final PlayerConfig config;

        PlayerConfigRequestModifier(PlayerConfig config) {
            this.config = config;
        }

        @Override
        public RequestInfo modify(RequestInfo requestInfo) {
            Bundle headerParams = null;
            Bundle queryParams = null;

            if (requestInfo.dataType == 0) {
                headerParams = config.contentParameters;
                queryParams = config.contentQueryParameters;
            } else if (requestInfo.dataType == 1) {
                headerParams = config.segmentParameters;
                queryParams = config.segmentQueryParameters;
            }

            if (headerParams != null) {
                for (String k : headerParams.keySet()) {
                    requestInfo.headers.put(k, headerParams.getString(k));
                }
            }

            if (queryParams != null) {
                Uri.Builder builder = requestInfo.getUri().buildUpon();
                for (String q : queryParams.keySet()) {
                    builder.appendQueryParameter(q, queryParams.getString(q));
                }

                requestInfo.setUri(builder.build());
            }

            return requestInfo;
        }
    }

    /**
     * Controller-level states. ExoPlayer's READY splits into Playing and Pausing, and
     * isValidTransition limits the moves between states.
     */
    public enum PlaybackState {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished
    }
}
