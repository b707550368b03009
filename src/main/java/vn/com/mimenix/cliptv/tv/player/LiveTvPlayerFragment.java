/*
 * Plays a live channel or a recorded programme. The card in the launching intent leads to a
 * channel or programme detail request, then a stream request, and a stream answer with code 0 goes
 * through playStream to playUrl. playUrl rebuilds the player controller from an argument Bundle,
 * with a DRM configuration when both the stream and the device allow it, while other answer codes
 * route to payment, device, IP, limit, conflict or login screens and dialogs. Several main-thread
 * Handler loops share the fragment's state: a 3-minute log and rule check, a 3-minute fingerprint
 * check for live playback, a 1-second per-height quality sampler, and an error-driven reload loop.
 * Player callbacks, UI events and navigation events all add to one dataLog, which sendLog
 * serialises and replaces. Playback can also go to a Cast receiver, which pauses local playback,
 * or to the mini player window, which releases the player and finishes the activity.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.player.AbrConfiguration;
import com.branovex.android.player.BufferConfiguration;
import com.branovex.android.player.LiveConfiguration;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerContainer;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.mimenix.webvttparser.SpriteCache;
import com.mimenix.webvttparser.SubVtt;
import com.mimenix.webvttparser.VttParser;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.Base64Utils;
import com.vn.mimenix.base.prefs.DeviceIds;
import com.vn.mimenix.base.prefs.PackageInfoUtils;
import com.vn.mimenix.net.ClientFactory.ApiClientBuilder;
import com.vn.mimenix.net.ApiRequest.ApiCallback;
import com.vn.mimenix.net.ApiRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.activities.PopupBuyChannelActivity;
import vn.com.mimenix.cliptv.api.LogEndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.cast.CastRoute;
import vn.com.mimenix.cliptv.cast.ExpandedControlsActivity;
import vn.com.mimenix.cliptv.customview.StreamConflictDialog;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.event.ScheduleEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.DeviceNotAllowedWarningActivity;
import vn.com.mimenix.cliptv.home.PaymentExpiredOrCancelWaringActivity;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.local.DbHelper;
import vn.com.mimenix.cliptv.local.LiveChannelScheduleModel;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.DateProgramData;
import vn.com.mimenix.cliptv.model.DateSchedule;
import vn.com.mimenix.cliptv.model.FingerPrinting;
import vn.com.mimenix.cliptv.model.ListVideoTrackQuality;
import vn.com.mimenix.cliptv.model.StreamingData;
import vn.com.mimenix.cliptv.model.StreamingData401;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.player.MiniPlayerWindow;
import vn.com.mimenix.cliptv.player.OtherIpActivity;
import vn.com.mimenix.cliptv.tv.LiveChannelLimitTimeActivity;
import vn.com.mimenix.cliptv.tv.LockFingerPrintingActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.util.TimeFormatter;

/**
 * Player screen for a live channel or a recorded programme. It plays through the branovex
 * PlayerView and hands playback to Cast or the mini player window. Every 3 minutes it sends a
 * playback log and checks viewing rules. isStopped and pendingResumePosition are static and
 * outlive the instance.
 */
public class LiveTvPlayerFragment extends BaseFragment implements com.branovex.android.views.PlayerViewProvider {
    private static final String logTag = LiveTvPlayerFragment.class.getSimpleName();
    private static boolean firstLaunch = true;
    /**
     * Set to true by onStop and by the screen-off and screen-on events; this class never sets it
     * back to false.
     */
    public static boolean isStopped;
    /**
     * Filled by sendLog with the current position each time the log is sent, and read once by
     * getResumePosition, which clears it to 0. Because it is static, a value stored by one
     * instance can become the start position of the next instance's stream.
     */
    public static long pendingResumePosition;
    /**
     * Passed to playUrl as the start-playing flag. loadArguments sets it to false only when the
     * intent extras carry isPlaying explicitly as false, so a missing flag counts as true, and
     * PLAY_CLICK sets it back to true.
     */
    public boolean autoPlay = true;
    /**
     * Overlay that checkFingerPrinting shows when the server enables fingerprinting;
     * tvFingerPrinting holds its text.
     */
    @BindView(R.id.Finger_Printing)
    View Finger_Printing;
    @BindView(R.id.bottom_mask)
    View bottomMask;
    @BindView(R.id.btn_try)
    Button btnRetry;
    @BindView(R.id.channel_program)
    View channelProgram;
    /**
     * Touch target over the video; the listener set in initData toggles the controls and closes
     * any open side panel.
     */
    @BindView(R.id.screen_full)
    View fullScreenMask;
    /**
     * Panel shown when loading a channel fails or the retry loop gives up.
     */
    @BindView(R.id.img_no_signal)
    View noSignal;
    @BindView(R.id.quality_frame)
    View qualityView;
    @BindView(R.id.video_relate_tablet)
    View relateVideoTablet;
    /**
     * Replay panel that onPlaybackFinished shows when the programme has no next id; REPLAY_CLICK
     * hides it and seeks to 0.
     */
    @BindView(R.id.rlReplay)
    View rlReplay;
    @BindView(R.id.tv_Finger_Printing)
    TextView tvFingerPrinting;
    @BindView(R.id.watch_again_channel_program)
    View watchChannelAgainProgram;
    /**
     * Start position from the intent extras, updated when sharing. getResumePosition falls back to
     * it when no pending position exists, and never clears it.
     */
    private long lastPosition;
    /**
     * Card from the intent extras. Channel and programme selections rewrite its type, payload and
     * id in place, and that id is what loadStream, checkRule, the retry button and the mini player
     * bundle use.
     */
    private Card card;
    /**
     * Detail of the channel on screen, set by the loadChannel and refreshChannel responses.
     * fillDataLog and toggleFavourite return early and buildMediaInfo returns null while it is
     * null.
     */
    private Channel channel;
    private CastContext castContext;
    private CastSession castSession;
    /**
     * Last stream answer with code 0 from loadStream or loadStream409. The retry loop, PLAY_CLICK,
     * the cast hand-off and the mini player bundle all reuse it instead of asking again.
     */
    private StreamingData streamingData;
    private SessionManagerListener<CastSession> sessionListener;
    /**
     * Set when the share button is pressed and never reset here; while true, background and screen
     * events leave the channel thumbnail hidden.
     */
    private boolean isSharing = false;
    private TextView titleView;
    private TextView descriptionView;
    private View controlsView;
    private View loadingView;
    /**
     * Controller view built in initData; it owns the title, play/pause, cast, favourite and
     * watch-again controls that the responses update.
     */
    private VideoControllerView controller;
    private LinearLayout bottomControls;
    private TextView offlineSubtitleView;
    PlayerView playerView;
    /**
     * Programme detail, set only by loadProgramDetail. It chooses the saved position in
     * playStream, the row saveWatchHistory writes and what onPlaybackFinished does, and it stays
     * set after a switch to a live channel.
     */
    private TvProgram currentProgram;
    private View rootView3;
    /**
     * Cleared in onDestroyView; the fingerprint loop removes itself on its next run once it is
     * false.
     */
    private boolean polling = true;
    private Handler fingerPrintHandler = new Handler();
    /**
     * Fingerprint loop, started in initData only for live playback. Each run checks and reposts
     * itself 180000 ms (3 minutes) later, and it stops when the fragment is detached or polling is
     * false.
     */
    private Runnable fingerPrintRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            if (polling) {
                checkFingerPrinting();
                fingerPrintHandler.postDelayed(fingerPrintRunnable, 180000L);
            } else {
                fingerPrintHandler.removeCallbacks(this);
            }
        }
    };
    /**
     * False when Play services are missing or cast setup threw. In those cases castContext stays
     * null, so every use of castContext is guarded by this flag.
     */
    private boolean castAvailable = true;
    private Handler logHandler = new Handler();
    /**
     * Counters and identifying fields for one log period. Player state changes, the quality
     * sampler and UI events add to it, and sendLog serialises it and swaps in a new instance.
     */
    private DataLog dataLog = new DataLog();
    /**
     * State the player was last reported in; it is null until the first player event, so the time
     * before that event is not counted.
     */
    private PlayerController.PlaybackState lastPlayerState = null;
    /**
     * Epoch second at which lastPlayerState began, or when counting last restarted.
     */
    private int stateStartTime = (int) (System.currentTimeMillis() / 1000);
    /**
     * Epoch second of the last player error, 0 when none is pending; onPlayerStateChanged adds the
     * gap to pst.error and clears it.
     */
    private int errorTime = 0;
    /**
     * Log loop, first posted 180000 ms after initData. Each run sends the log, checks the viewing
     * rules and reposts itself for another 3 minutes.
     */
    private Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own callbacks and returning ends the loop for good once the fragment is
            // detached.
            if (getActivity() == null || !isAdded()) {
                logHandler.removeCallbacks(this);
                return;
            }
            sendLog();
            checkRule();
            logHandler.postDelayed(this, 180000L);
        }
    };
    /**
     * Performance trace started in the stream request's onStart and stopped after its response is
     * handled.
     */
    private Trace streamTrace;
    /**
     * Number of retry runs since the current error loop began; it is reset to 0 only when the loop
     * gives up.
     */
    private int retryCount = 0;
    private Handler retryHandler = new Handler();
    /**
     * Retry loop that releases, rebuilds and reloads the player every 10 s until the controller
     * reports playing or eleven reloads have failed.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop when the fragment is detached.
            if (!isAdded()) {
                return;
            }
            // Worked count: runs with retryCount 0 through 10 each increment it and reload, 11
            // reloads in all. The 12th run sees 11, shows the no-signal panel with focus on the
            // retry button, hides the spinner and resets the counter.
            if (retryCount > 10) {
                noSignal.setVisibility(View.VISIBLE);
                btnRetry.requestFocus();
                retryHandler.removeCallbacks(this);
                loadingView.setVisibility(View.GONE);
                retryCount = 0;
                return;
            }
            retryCount++;
            // Ends the loop as soon as the controller's isPlaying() reports true. retryCount is left as it
            // is, so a later error continues counting from this point.
            if (playerView.getPlayerController() != null) {
                if (playerView.getPlayerController().isPlaying()) {
                    retryHandler.removeCallbacks(this);
                    Log.e("PLAYING", "Retry REMOVED");
                    return;
                }
            }
            // The spinner replaces the no-signal panel while a reload is attempted.
            loadingView.setVisibility(View.VISIBLE);
            noSignal.setVisibility(View.GONE);
            try {
                // The lifecycle delegate is taken down with onRelease(false) and brought up again with the
                // activity, and setupPlayer then re-attaches the listeners. playStream afterwards
                // opens the stream on the rebuilt controller.
                if (playerView != null
                        && playerView.getLifecycleDelegate() != null) {
                    playerView.getLifecycleDelegate().onRelease(false);
                    playerView.getLifecycleDelegate().onStart(getActivity());
                    setupPlayer();
                    Log.e("INIT-PLAYER", "retryRunnable");
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Log.e("Retry", "Retry");
            // Reloads the stored stream answer; no new stream request is made, so the URL and DRM
            // choice are those of the last response.
            playStream(streamingData);
            loadSpriteSheet(streamingData);
            // Reposts itself; scheduleRetry replaces this pending run when the reload raises
            // another error.
            retryHandler.postDelayed(this, 10000);
        }
    };
    private Handler progressHandler = new Handler();
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressHandler.postDelayed(this, 100);
        }
    };
    private Handler hideControlsHandler = new Handler();
    /**
     * True while the controls are shown; resetHideTimer sets it and hideControlsRunnable clears
     * it.
     */
    private boolean controlsShown = true;
    /**
     * Hides the controls 5 s after the last resetHideTimer call, with a fade-out that also hides
     * the bottom mask.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            if (controlsView.getVisibility() == View.VISIBLE) {
                controlsView.setVisibility(View.GONE);
                fadeOut(controlsView);
            }
            controlsShown = false;
        }
    };
    private String pendingMessage = "";
    private Handler idleHandler = new Handler();
    private Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    private Handler qualityHandler = new Handler();
    /**
     * Epoch second of the previous quality sample.
     */
    private long lastTrackTime = System.currentTimeMillis() / 1000;
    /**
     * Video height seen at the previous sample; 0 until the first one.
     */
    private int currentHeight;
    /**
     * Adds up the seconds watched at each video height in dataLog.pro, keyed by the height as a
     * string. Example: samples of 720 at t=10 and t=11 store "720"->0, then 0+11-10 = 1. If the
     * next sample at t=12 shows 1080 for the first time, "1080"->0 is stored and the second in
     * between is counted for neither height.
     */
    private Runnable qualityTracker = new Runnable() {
        @Override
        public void run() {
            if (!isAdded() || getActivity() == null) {
                qualityHandler.removeCallbacks(this);
                return;
            }
            try {
                VideoTrackQuality quality = getCurrentQuality();
                if (quality != null) {
                    // A height seen for the first time gets a zero entry; time only starts adding
                    // on later samples at that same height.
                    if (!dataLog.pro.containsKey("" + quality.getHeight())) {
                        dataLog.pro.put("" + quality.getHeight(), 0L);
                    } else {
                        // Time is credited only when the height did not change since the previous
                        // sample, so a switch back to a known height adds nothing for the
                        // switching interval.
                        if (currentHeight != 0
                                && currentHeight == quality.getHeight()) {
                            long time = dataLog.pro.get("" + currentHeight)
                                    + (System.currentTimeMillis() / 1000)
                                    - lastTrackTime;
                            dataLog.pro.put("" + currentHeight, time);
                            Log.e(currentHeight + "", time + "");
                        }
                    }
                    currentHeight = quality.getHeight();
                }
                // Reset even when no quality is reported, so a gap without quality is not credited
                // later.
                lastTrackTime = System.currentTimeMillis() / 1000;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Outside the try, so the loop keeps running after an exception.
            qualityHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Cues parsed from the sprite VTT file; written on a background thread in SpriteSheetTask and
     * read on the main thread after that task finishes.
     */
    private List<SubVtt> thumbCues;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tv_player_drm;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    /**
     * Overlay permission is a runtime setting only from API 23; older versions report true.
     */
    @TargetApi(23)
    public static boolean hasOverlayPermission(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Asks any open mini player to close before this player starts.
        hideLoading();
        postEvent(new NavigationEvent(
                NavigationEvent.NavigationType.CLOSE_MINI_PLAYER));
        // Views are looked up under the base class's rootView; the controller is built in code and
        // anchored to the media-control wrapper.
        rootView3 = rootView.findViewById(R.id.root);
        FrameLayout wrapper = (FrameLayout) rootView3
                .findViewById(R.id.root_media_control);
        playerView = (PlayerView) rootView3.findViewById(R.id.player_view);
        controller = new VideoControllerView(getActivity());
        bottomControls = (LinearLayout) rootView3.findViewById(R.id.bottom_controls);

        controller.setAnchorView(wrapper);
        controlsView = rootView3.findViewById(R.id.root_controls);
        loadingView = rootView3.findViewById(R.id.loading_progress);
        offlineSubtitleView = (TextView) rootView3.findViewById(R.id.offLine_subtitleText);
        titleView = controller.getName();
        titleView.setSelected(true);
        descriptionView = (TextView) rootView3.findViewById(R.id.des);
        controller.getPausePlayButton().setVisibility(View.VISIBLE);
        controller.setPauseSelected(false);
        controller.setChannelThumbVisible(false);
        Log.e("DEV", "initView");
        // Listeners must be on the controller before loadArguments starts the requests whose
        // responses open the stream.
        setupPlayer();

        // Tapping the mask closes any open side panel through events, which also resume playback,
        // and toggles the controls. Returning false leaves the touch unconsumed.
        fullScreenMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (relateVideoTablet.getVisibility() == View.VISIBLE) {
                    postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                }
                if (channelProgram.getVisibility() == View.VISIBLE) {
                    postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                }
                if (watchChannelAgainProgram.getVisibility() == View.VISIBLE) {
                    postEvent(new UiEvent(UiEvent.UiEventType.WATCH_AGAIN_CLOSE_CLICK));
                }
                // Showing the controls restarts the 5 s hide timer; hiding them here is immediate,
                // without the fade.
                if (controlsView.getVisibility() == View.GONE) {
                    controlsView.setVisibility(View.VISIBLE);
                    resetHideTimer();
                } else {
                    controlsView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        resetHideTimer();

        controller.getPausePlayButton().setVisibility(View.VISIBLE);
        // Starts the request chain that ends in playback.
        loadArguments();
        // A positive version code for the Play services package is taken as installed; otherwise
        // cast is turned off and the upgrade dialog shown.
        if (PackageInfoUtils.getVersionCode(getActivity(), BundleKeys.googlePlayServicesPackage) > 0) {
            try {
                CastButtonFactory.setUpMediaRouteButton(getActivity(), (MediaRouteButton) controller.getCastBtn());
                initCastListener();
                // An already connected session is picked up here, so onResume can see it.
                castContext = CastContext.getSharedInstance(getActivity());
                castSession = castContext.getSessionManager().getCurrentCastSession();
            } catch (Exception e) {
                castAvailable = false;
                ThrowableExtension.printStackTrace(e);
                showUpgradeDialog();
            }
        } else {
            castAvailable = false;
            showUpgradeDialog();
        }

        // The first log and rule check run after 3 minutes, not at start.
        logHandler.postDelayed(logRunnable, 180000L);
        startQualityTracking();
        // Retry button: hides the no-signal panel, rebuilds the player listeners after the release
        // and reloads through loadChannel with the card's id.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noSignal.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                try {
                    if (playerView != null
                            && playerView.getLifecycleDelegate() != null) {
                        playerView.getLifecycleDelegate().onRelease(false);
                        setupPlayer();
                        Log.e("INIT-PLAYER", "btnRetry");
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                loadChannel(card.getId());
            }
        });
        // The fingerprint check runs once now and then every 3 minutes, only when the controller
        // is not in recorded-video mode.
        if (isStandalone()) {
            checkFingerPrinting();
            fingerPrintHandler.postDelayed(fingerPrintRunnable, 180000L);
        }
    }

    /**
     * Builds a DateSchedule for a start time in epoch seconds and posts it 200 ms later as both
     * DATE_SELECTED and WATCH_AGAIN_DATE_SELECTED. The timestamp is multiplied by 1000 for
     * formatting, so 3600 seconds becomes 3600000 ms before the relative day name and the
     * dd/MM/yyyy text are made.
     */
    private void selectDate(long starDate, final int channelId) {
        final DateSchedule schedule = new DateSchedule();
        schedule.setTimeStamp(starDate);
        long currentDate = starDate * 1000L;
        schedule.setDayOfWeek(TimeFormatter.getRelativeDayName(currentDate));
        schedule.setDate(TimeFormatter.formatDate(currentDate, "dd/MM/yyyy"));
        if (schedule != null) {

            DateProgramData programData = new DateProgramData();
            programData.setChannelId(channelId);
            programData.setDate(TimeFormatter.formatDate(schedule.getTimeStamp() * 1000L, "yyyy-MM-dd"));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postEvent(new UiEvent(UiEvent.UiEventType.DATE_SELECTED, schedule));
                    postEvent(new UiEvent(UiEvent.UiEventType.WATCH_AGAIN_DATE_SELECTED, schedule));
                }
            }, 200);

        }
    }

    /**
     * Reads the card, start position and playing flag from the activity intent and starts loading.
     * A schedule card with a TvProgram payload loads the programme detail, which then requests the
     * stream, and refreshes its channel for the favourite button. Any other card loads as a live
     * channel, and without extras or a card nothing is requested.
     */
    private void loadArguments() {
        if (getActivity() != null && getActivity().getIntent() != null
                && getActivity().getIntent().getExtras() != null) {
            autoPlay = true;
            Bundle extras = getActivity().getIntent().getExtras();
            card = (Card) extras.getSerializable("BUNDER_CARD");
            lastPosition = extras.getLong(BundleKeys.position, 0L);
            if (!extras.getBoolean(BundleKeys.isPlaying, true)) {
                autoPlay = false;
            }
            if (card != null) {
                if (card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    TvProgram payLoad = (TvProgram) card.getPayLoad();
                    if (payLoad != null) {
                        controller.getName().setText(payLoad.getTitle());
                        loadProgramDetail(card.getId());
                        controller.setLiveMode(true);
                        postEvent(new NavigationEvent(
                                NavigationEvent.NavigationType.LIVE_CHANNEL_SCHEDULE));
                        refreshChannel(payLoad.getLive_channel_id());
                        // The schedule opens on the programme's day, while a live channel opens on
                        // today.
                        selectDate(payLoad.getStart_timestamp(), payLoad.getLive_channel_id());
                    }
                } else {
                    controller.setLiveMode(false);
                    loadChannel(card.getId());
                    postEvent(new NavigationEvent(
                            NavigationEvent.NavigationType.LIVE_CHANNEL_SCHEDULE));
                    selectDate(System.currentTimeMillis() / 1000L, card.getId());
                }
            }
        }
    }

    /**
     * True when the controller is not showing a recorded video, and false before the controller
     * exists. It chooses live over replay analytics and enables the fingerprint loop.
     */
    public boolean isStandalone() {
        if (controller != null) {
            return !controller.isRecordedVideo();
        } else {
            return false;
        }

    }

    /**
     * Offers to open the store page for Play services, trying the market scheme first and the web
     * page when no activity handles it. Accepting finishes the activity; declining leaves it
     * running with cast off.
     */
    private void showUpgradeDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(
                        getString(R.string.upgrade_to_googleplay_services))
                .setMessage(
                        getActivity().getResources().getString(
                                R.string.upgrade_gp_service))
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                try {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + BundleKeys.googlePlayServicesPackage)));
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id="
                                                    + BundleKeys.googlePlayServicesPackage)));
                                }
                                getActivity().finish();
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        })
                .setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    /**
     * Fills the identifying fields of dataLog just before sending. It returns untouched when
     * channel is null, and any exception, such as a non-numeric account id, is printed and leaves
     * the fields set so far.
     */
    private void fillDataLog() {
        if (channel == null)
            return;
        try {
            dataLog.v = PackageInfoUtils.getVersionName(getActivity(),
                    getActivity().getPackageName());
            // ctime is the send time in epoch seconds.
            dataLog.ctime = System.currentTimeMillis() / 1000;
            dataLog.uid = Integer.parseInt(ClipApplication.account.getAccountId());
            dataLog.vid = Integer.parseInt(ClipApplication.sdkAccount.mAccountId);

            dataLog.pid = ClipApplication.account.getCurrentPackage().getId();
            dataLog.cpid = channel.getId();
            dataLog.ctype = "live";
            dataLog.osv = Build.VERSION.RELEASE;
            dataLog.os = "ANDROID";

            // detectDeviceClass returning true is reported as a tablet.
            dataLog.c = ClipApplication.getInstance().detectDeviceClass() ? "ANDROID_TABLET" : "ANDROID_PHONE";
            dataLog.etime = ClipApplication.account.getExpiredTimeStamp();
            dataLog.did = DeviceIds.getDeviceId(getActivity());

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Throws when the controller is null; its one caller, qualityTracker, catches that.
     */
    private VideoTrackQuality getCurrentQuality() {
        return playerView.getPlayerController().getSelectedVideoTrackQuality();
    }

    /**
     * Asks the server whether viewing may continue on the card. Code 1002 opens
     * LiveChannelLimitTimeActivity with the server message and finishes the activity; other codes
     * and errors change nothing.
     */
    private void checkRule() {
        ApiRequest.Builder<VegaObject> checkRule = new ApiRequest.Builder<>();
        checkRule.observable(endPoints.CheckRule(card.getId(), BundleKeys.liveChannel));
        checkRule.callback(new ApiCallback<VegaObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                ThrowableExtension.printStackTrace(err);
            }

            public void handleResponse(VegaObject result) {
                if (result != null && result.getCode() == 1002) {
                    Intent intent = new Intent(getActivity(), LiveChannelLimitTimeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("MESSAGE_ERROR", result.getMessage());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        checkRule.context(this);
        checkRule.execute();
    }

    /**
     * Runs every 3 minutes from logRunnable. The current position is saved to the static
     * pendingResumePosition, the state clock is flushed, and dataLog is serialised, Base64-encoded
     * with flags value 2 and sent.
     */
    private void sendLog() {
        pendingResumePosition = getCurrentPosition();
        fillDataLog();
        // A null state matches no state, so the time since the last change is added to the current
        // state's counter while lastPlayerState stays as it is.
        onPlayerStateChanged(null);
        ApiClientBuilder builder = new ApiClientBuilder();
        // The base URL comes from a system property, with a default when it is unset.
        LogEndPoints client = builder.baseUrl(System.getProperty("cliptv.live_log.url", "https://telemetry.example/")).logging(false)
                .build().create(LogEndPoints.class);
        Log.e("gson data", new Gson().toJson(dataLog));
        String data = Base64Utils.encodeWithFlags(new Gson().toJson(dataLog), 2);
        // Trailing padding is removed, so "abcd==" becomes "abcd".
        while (data.endsWith("=")) {
            data = data.substring(0, data.length() - 1);
        }
        // A new log starts before the request, so counts made while the request is pending go into
        // the next period; a successful answer replaces dataLog once more.
        dataLog = new DataLog();
        Log.e("data", data);
        ApiRequest.Builder<VegaObject> sendLog = new ApiRequest.Builder<>();
        sendLog.observable(client.sendLog(data));
        sendLog.callback(new ApiCallback<VegaObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                Log.e("LogPlayer", "LogPlayer failed");
            }

            public void handleResponse(VegaObject result) {
                Log.e("LogPlayer", "LogPlayer success");
                dataLog = new DataLog();
            }
        });
        sendLog.context(this);
        sendLog.execute();
    }

    /**
     * Creates the listener for cast session changes.
     */
    private void initCastListener() {
        // Raw Session callbacks are cast to CastSession and forwarded to typed helpers; only the
        // started and resumed callbacks act, through resumeCastSession.
        sessionListener = new SessionManagerListener() {

            @Override
            public void onSessionEnded(Session session, int error) {
                sessionEnded((CastSession) session, error);
            }

            @Override
            public void onSessionEnding(Session session) {
                sessionEnding((CastSession) session);
            }

            @Override
            public void onSessionResumeFailed(Session session, int error) {
                sessionResumeFailed((CastSession) session, error);
            }

            @Override
            public void onSessionResumed(Session session, boolean wasSuspended) {
                sessionResumed((CastSession) session, wasSuspended);
            }

            @Override
            public void onSessionResuming(Session session, String arg1) {
                sessionResuming((CastSession) session, arg1);
            }

            @Override
            public void onSessionStartFailed(Session session, int error) {
                sessionStartFailed((CastSession) session, error);
            }

            @Override
            public void onSessionStarted(Session session, String error) {
                sessionStarted((CastSession) session, error);
            }

            @Override
            public void onSessionStarting(Session session) {
                sessionStarting((CastSession) session);
            }

            @Override
            public void onSessionSuspended(Session session, int error) {
                sessionSuspended((CastSession) session, error);
            }

            public void sessionEnded(CastSession session, int error) {
                clearCast();
            }

            public void sessionResumed(CastSession session,
                                       boolean wasSuspended) {
                resumeCastSession(session);
            }

            public void sessionResumeFailed(CastSession session, int error) {
                clearCast();
            }

            public void sessionStarted(CastSession session, String error) {
                resumeCastSession(session);
            }

            public void sessionStartFailed(CastSession session, int error) {
                clearCast();
            }

            public void sessionStarting(CastSession session) {
            }

            public void sessionEnding(CastSession session) {
            }

            public void sessionResuming(CastSession session, String error) {
            }

            public void sessionSuspended(CastSession session, int error) {
            }

            // Keeps the session and, once a stream answer is known, loads it on the receiver from
            // 0 with autoplay, pausing local playback first when it is playing.
            private void resumeCastSession(CastSession session) {
                castSession = session;
                if (streamingData != null) {
                    if (playerView.getPlayerController().isPlaying()) {
                        pausePlayback();
                        loadRemoteMedia(0, true);
                    } else {
                        loadRemoteMedia(0, true);
                    }
                }
            }

            private void clearCast() {
            }
        };
    }

    /**
     * The metadata carries the channel title and thumbnail; an exception while adding them is
     * printed and the media info is still built.
     */
    private MediaInfo buildMediaInfo() {
        MediaMetadata movieMetadata = new MediaMetadata(
                MediaMetadata.MEDIA_TYPE_MOVIE);
        try {
            if (channel != null) {
                movieMetadata.putString(MediaMetadata.KEY_TITLE,
                        String.valueOf(channel.getTitle()));
                movieMetadata.addImage(new WebImage(Uri.parse(channel.getThumb())));
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Returns null unless both the stream answer and the channel are known. Otherwise the
        // plain url is sent as a buffered HLS stream, never the DRM url.
        if (streamingData != null && channel != null) {
            return new MediaInfo.Builder(streamingData.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegURL")
                    .setMetadata(movieMetadata).build();
        } else {
            return null;
        }
    }

    /**
     * Does nothing without a session or a remote client. The load call itself starts at 0 with the
     * given autoPlay.
     */
    private void loadRemoteMedia(long position, boolean autoPlay) {
        if (castSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = castSession
                .getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        // One-shot listener: the first status update opens ExpandedControlsActivity and removes
        // the listener, so later updates do not open it again.
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(),
                        ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onAdBreakStatusUpdated() {
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }
        });
        remoteMediaClient.load(buildMediaInfo(), autoPlay, 0);
    }

    private void setCastMode(CastRoute route) {
        if (route == CastRoute.LOCAL) {
        } else {

        }
    }

    /**
     * Binds the controller to playerView and adds two listeners to its current player controller.
     * Each call adds a new pair, and the retry paths run it after onRelease(false) so the rebuilt
     * controller gets listeners.
     */
    private void setupPlayer() {
        if (playerView == null) return;
        controller.setPlayer(playerView);
        playerView.getPlayerController()
                .addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
                    @Override
                    public void onPlaybackEvent(PlayerController.PlaybackState state) {

                        // The play/pause icon follows isPlaying. While not playing, the channel
                        // thumbnail shows only if the static VideoControllerView.isPlaying flag is
                        // false.
                        if (playerView != null && playerView.getPlayerController().isPlaying()) {
                            controller
                                    .setImageResource(R.drawable.ic_pause_new);
                            controller.setChannelThumbVisible(false);
                        } else {
                            controller
                                    .setImageResource(R.drawable.ic_play_new);
                            if (!VideoControllerView.isPlaying) {
                                controller.setChannelThumbVisible(true);
                            }
                        }

                        // Every player event feeds the state-time counters before the rest of the
                        // UI is updated.
                        onPlayerStateChanged(state);

                        // The spinner shows only in Preparing and Buffering; any other state hides
                        // it and marks the pause control selected.
                        if (state == PlayerController.PlaybackState.Preparing
                                || state == PlayerController.PlaybackState.Buffering) {
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                            controller.setPauseSelected(true);
                        }
                        if (state == PlayerController.PlaybackState.Finished) {
                            onPlaybackFinished();
                        }
                    }
                });

        // Player errors start or continue the retry loop through onPlaybackError.
        playerView.getPlayerController().addPlayerListener(
                new com.branovex.android.player.NoOpPlayerListener() {
                    @Override
                    public void onError(BranovexPlayerException error) {
                        Log.e(logTag, "========> Err" + error);
                        onPlaybackError(error);
                    }

                });
    }

    /**
     * Builds the Bundle read by restoreFromBundle. It holds the URL, a 15000 ms live-edge latency,
     * ABR rules of at least 5 s before a quality increase and at most 15 s before a decrease, the
     * SDK default size filter, HD filter value 30, 3 s of buffer before playback starts, the DRM
     * configuration (null for clear streams), the autoplay flag and the start position.
     */
    private Bundle buildPlayerArgs(String url, long position, boolean autoplay,
                                   DrmConfiguration drmConfiguration) {
        Bundle args = new BundleBuilder()
                .putString("INTENT_URL", url)
                .putParcelable(
                        "INTENT_LIVE_CONFIGURATION",
                        new LiveConfiguration.LiveConfigurationBuilder()
                                .setLiveEdgeLatencyMs(15000).build())
                .putParcelable(
                        "INTENT_ABR_CONFIGURATION",
                        new AbrConfiguration.AbrBuilder()
                                .setMinDurationForQualityIncrease(5L,
                                        TimeUnit.SECONDS)
                                .setMaxDurationForQualityDecrease(15L,
                                        TimeUnit.SECONDS).build())
                .putParcelable("INTENT_VIDEO_SIZE_FILTER",
                        com.branovex.android.SdkConsts.DEFAULT_SIZE)
                .putInt("INTENT_HD_CONTENT_FILTER", 30)
                .putParcelable(
                        "INTENT_BUFFER_CONFIGURATION",
                        new BufferConfiguration.BufferBuilder()
                                .setMinPlaybackStart(3, TimeUnit.SECONDS)
                                .build()).putParcelable("INTENT_DRM_CONFIGURATION", drmConfiguration)
                .putBoolean("INTENT_START_PLAYING", autoplay)
                .putLong("INTENT_POSITION_TO_PLAY", position)
                .build3();
        return args;
    }

    /**
     * Acts only for a programme. A positive next_id opens ReplayLiveTvActivity with that id as an
     * int under "BUNDER_CARD" and finishes; otherwise the replay panel shows and, when the
     * programme has a thumbnail, an IMAGE_THUM event carries it.
     */
    private void onPlaybackFinished() {
        if (currentProgram != null) {
            int nextId = currentProgram.getNext_id();
            if (nextId > 0) {
                Log.e("nextId", ": " + nextId);
                rlReplay.setVisibility(View.GONE);
                controlsView.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), ReplayLiveTvActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDER_CARD", nextId);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            } else {
                Log.e("Play Again", "");
                controlsView.setVisibility(View.GONE);
                rlReplay.setVisibility(View.VISIBLE);
                if (currentProgram.getThumb() != null
                        && currentProgram.getThumb().length() > 0)
                    postEvent(new UiEvent(UiEvent.UiEventType.IMAGE_THUM, currentProgram));
            }
        }
    }

    /**
     * Adds the seconds since stateStartTime to the counter of the state being left. Example:
     * Buffering from t=100, then Playing at t=104, adds 4 to pst.buffer and restarts the clock at
     * 104. Leaving any state other than Buffering, Playing or Idle adds to no counter.
     */
    private void onPlayerStateChanged(PlayerController.PlaybackState state) {
        Log.e("oldTime", "" + stateStartTime);
        int oldTime = (int) (System.currentTimeMillis() / 1000)
                - stateStartTime;

        if (lastPlayerState == PlayerController.PlaybackState.Buffering
                && state != PlayerController.PlaybackState.Buffering) {
            dataLog.pst.buffer += oldTime;
        }
        if (lastPlayerState == PlayerController.PlaybackState.Playing
                && state != PlayerController.PlaybackState.Playing) {
            dataLog.pst.playing += oldTime;
            Log.e("playerDataLog.playing", "" + dataLog.pst.playing);
        }
        if (lastPlayerState == PlayerController.PlaybackState.Idle
                && state != PlayerController.PlaybackState.Idle) {
            dataLog.pst.idle += oldTime;
        }

        stateStartTime = (int) (System.currentTimeMillis() / 1000);
        if (state != null)
            lastPlayerState = state;
        // A pending error is closed at the next state change: an error at t=200 followed by a
        // change at t=207 adds 7 to pst.error.
        if (errorTime > 0) {
            dataLog.pst.error += (System.currentTimeMillis() / 1000) - errorTime;
            errorTime = 0;
        }
    }

    /**
     * Resumes the player delegate and registers the cast listener. onPause removes the listener,
     * so the two must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null
                && playerView.getLifecycleDelegate() != null) {
            playerView.getLifecycleDelegate().onResume();
        }
        if (castAvailable) {
            Log.d(logTag, "onResume() was called");
            castContext.getSessionManager().addSessionManagerListener(
                    sessionListener, CastSession.class);
            if (castSession != null && castSession.isConnected()) {
                setCastMode(CastRoute.REMOTE);
            } else {
                setCastMode(CastRoute.LOCAL);
            }
        }
    }

    /**
     * Rebinds the controller and restarts the delegate released in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null
                && playerView.getLifecycleDelegate() != null) {
            controller.setPlayer(playerView);
            playerView.getLifecycleDelegate().onStart(getActivity());
        }
    }

    /**
     * Pauses before onRelease(false), and sets the static isStopped even without a player.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (playerView != null
                    && playerView.getLifecycleDelegate() != null) {
                pausePlayback();
                playerView.getLifecycleDelegate().onRelease(false);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        isStopped = true;
    }


    /**
     * Stops the fingerprint loop; the log and quality loops end themselves on their next run
     * through their isAdded checks.
     */
    @Override
    public void onDestroyView() {
        polling = false;
        fingerPrintHandler.removeCallbacks(fingerPrintRunnable);
        super.onDestroyView();
    }

    /**
     * The listener is removed only when cast is available, matching onResume. The position is
     * saved to the database before the GO_BACKGROUND event is posted.
     */
    @Override
    public void onPause() {
        int sdkVersion = Util.SDK_INT;
        if (castAvailable) {
            castContext.getSessionManager().removeSessionManagerListener(
                    sessionListener, CastSession.class);
        }

        saveWatchHistory();
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.GO_BACKGROUND));
        super.onPause();
    }

    /**
     * Releases the player again and clears the static playing flag that setupPlayer's listener
     * reads.
     */
    @Override
    public void onDestroy() {
        playerView.getLifecycleDelegate().onRelease(false);
        VideoControllerView.isPlaying = false;
        super.onDestroy();
    }

    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Sends add or remove according to the channel's current favourite flag and logs live or
     * replay analytics. Only a code 0 answer flips the local flag, updates the button, posts
     * refresh events and shows a toast; an error only shows a toast.
     */
    private void toggleFavourite() {
        if (channel == null)
            return;
        String type = "add";
        if (channel.is_favorite() == 1) {
            type = "remove";
        }
        if (isStandalone()) {
            if (channel.is_favorite() == 1) {
                //Bỏ yêu thích
                AnalyticsTracker.getInstance(getActivity()).trackLiveUnfavorite(29, channel.getTitle());
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackLiveFavorite(28, channel.getTitle());
            }
        } else {
            if (channel.is_favorite() == 1) {
                //Bỏ yêu thích
                AnalyticsTracker.getInstance(getActivity()).trackReplayUnfavorite(74, channel.getTitle());
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackReplayFavorite(73, channel.getTitle());
            }
        }


        ApiRequest.Builder<VegaObject> fav = new ApiRequest.Builder<>();
        fav.observable(endPoints.favourite(channel.getId(),
                Type.LIVE_CHANNEL, type));
        fav.callback(new ApiCallback<VegaObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                showToast(getActivity().getResources().getString(R.string.api_error));
            }

            public void handleResponse(VegaObject result) {
                if (result != null && result.getCode() == 0) {
                    if (channel != null) {
                        if (channel.is_favorite() == 1) {
                            channel.setIs_favorite(0);
                        } else {
                            channel.setIs_favorite(1);
                        }
                        controller.setFavouriteState(channel.is_favorite());
                    }
                    postEvent(new NavigationEvent(
                            NavigationEvent.NavigationType.REFRESH_ALL_CHANNEL));
                    postEvent(new NavigationEvent(
                            NavigationEvent.NavigationType.REFRESH_HOME));
                    // Checked after the flip, so the toast reports the new state.
                    if (channel.is_favorite() == 1) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.fav_success), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.un_fav_success), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        fav.context(this);
        fav.execute();
    }

    /**
     * Loads the channel detail only to set channel and the favourite button. Unlike loadChannel it
     * starts no stream, and errors are ignored.
     */
    private void refreshChannel(int channelId) {
        ApiRequest.Builder<VegaObject<Channel>> channel1 = new ApiRequest.Builder<>();
        channel1.observable(endPoints.tvChannelDetail(channelId));
        channel1.callback(new ApiCallback<VegaObject<Channel>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<Channel> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
            }

            public void handleResponse(VegaObject<Channel> result) {
                if (result != null && result.getData() != null) {
                    channel = result.getData();
                    if (channel != null) {
                        controller.setFavouriteState(channel.is_favorite());
                    }
                }
            }
        });
        channel1.context(this);
        channel1.execute();
    }

    /**
     * Stores the programme and gives the controller its length in seconds: end 4600 minus start
     * 1000 gives 3600. It then requests the stream for the card's id as a schedule item. Errors
     * are ignored.
     */
    private void loadProgramDetail(int tvProgramId) {
        ApiRequest.Builder<VegaObject<TvProgram>> channel1 = new ApiRequest.Builder<>();
        channel1.observable(endPoints.tvProgramDetail1(tvProgramId));
        channel1.callback(new ApiCallback<VegaObject<TvProgram>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<TvProgram> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
            }

            public void handleResponse(VegaObject<TvProgram> result) {
                if (result != null && result.getData() != null) {
                    currentProgram = result.getData();
                    controller.setTvProgramDuaration(currentProgram.getEnd_timestamp()
                            - currentProgram.getStart_timestamp());
                    loadStream(card.getId(),
                            Type.LIVE_CHANNEL_SCHEDULE);
                    if (!currentProgram.getThumb().isEmpty())
                        controller.setThumbChannel(currentProgram.getThumb());
                }
            }
        });
        channel1.context(this);
        channel1.execute();
    }

    /**
     * A failure shows the no-signal panel, whose retry button loads the card's channel again. A
     * successful response sets the controls for that channel, then requests its LIVE_CHANNEL stream.
     */
    private void loadChannel(final int tvChannelId) {
        ApiRequest.Builder<VegaObject<Channel>> channel = new ApiRequest.Builder<>();
        channel.observable(endPoints.tvChannelDetail(tvChannelId));
        channel.callback(new ApiCallback<VegaObject<Channel>>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<Channel> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                ThrowableExtension.printStackTrace(err);
                noSignal.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            public void handleResponse(VegaObject<Channel> result) {
                if (result != null) {
                    LiveTvPlayerFragment.this.channel = result.getData();
                    if (LiveTvPlayerFragment.this.channel != null) {
                        Channel loaded = LiveTvPlayerFragment.this.channel;
                        if (loaded.getOwner_id() == 3) {
                            controller.setExtraButtonsVisible(false);
                        }
                        // The watch-again button follows is_recorded on every load, so switching
                        // to a channel without recordings hides it again.
                        if (loaded.getIs_recorded() == 1) {
                            controller.setWatchAgainVisible(true);
                        } else {
                            controller.setWatchAgainVisible(false);
                        }

                        controller.setLiveMode(false);
                        controller.setFavouriteState(loaded.is_favorite());
                        loadStream(loaded.getId(),
                                Type.LIVE_CHANNEL);
                        titleView.setText(loaded.getTitle());
                        if (!loaded.getThumb().isEmpty())
                            controller.setThumbChannel(loaded.getThumb());

                    }
                }
            }
        });
        channel.context(this);
        channel.execute();
    }

    /**
     * Asks the server for fingerprint settings. A blacklisted result opens
     * LockFingerPrintingActivity with its warning and finishes; an enabled one shows the overlay
     * with the account phone; any other result, or a non-zero code, hides it. Errors leave the
     * overlay as it was.
     */
    private void checkFingerPrinting() {
        ApiRequest.Builder<VegaObject<FingerPrinting>> checkFingerPrinting = new ApiRequest.Builder<>();
        checkFingerPrinting.observable(endPoints.FingerPrinting());
        checkFingerPrinting
                .callback(new ApiCallback<VegaObject<FingerPrinting>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject<FingerPrinting> result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onError(Throwable err) {

                    }

                    public void handleResponse(VegaObject<FingerPrinting> result) {
                        if (result != null && result.getCode() == 0) {
                            if (result.getData().getExist_in_blacklist() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("MESSAGE_FingerPrinting",
                                        result.getData().getWarning_message());
                                Intent intent = new Intent(getActivity(),
                                        LockFingerPrintingActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            } else if (result.getData().getEnable_finger_printing() == 1) {
                                Finger_Printing.setVisibility(View.VISIBLE);
                                tvFingerPrinting.setText("STB: "
                                        + ClipApplication.account.getPhone());
                            } else {
                                Finger_Printing.setVisibility(View.GONE);
                            }
                        } else {
                            Finger_Printing.setVisibility(View.GONE);
                        }
                    }
                });
        checkFingerPrinting.context(this);
        checkFingerPrinting.execute();
    }

    /**
     * Requests the stream for an id and type and routes the answer: code 0 plays it, and other
     * codes open the matching screen or dialog. A network error shows a toast only.
     */
    private void loadStream(final int linkPlayId, final Type type) {
        ApiRequest.Builder<VegaObject> getStream = new ApiRequest.Builder<>();
        getStream.observable(endPoints.getStream(linkPlayId,
                type.toString()));
        getStream.callback(new ApiCallback<VegaObject>() {

            @Override
            public void onStart() {
                streamTrace = FirebasePerformance.getInstance().newTrace(
                        "app/get_streams");
                streamTrace.start();
            }

            @Override
            public void onFinish(VegaObject result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                showToast(getActivity().getResources().getString(R.string.api_error));
            }

            public void handleResponse(VegaObject result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        // getData() is untyped, so it is turned back into JSON and read as
                        // StreamingData.
                        String json = new Gson().toJson(result.getData());
                        streamingData = new Gson().fromJson(json,
                                StreamingData.class);
                        if (streamingData != null) {
                            // With an active cast session, the stream goes to the receiver, local
                            // playback pauses and the activity finishes 1 s later. playStream
                            // below still runs in the meantime. Without cast (no Play services)
                            // castContext is null and only the local player opens the stream.
                            if (castAvailable && castContext.getSessionManager()
                                    .getCurrentCastSession() != null) {
                                loadRemoteMedia(getCurrentPosition(), true);
                                pausePlayback();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 1000);
                            }
                            if (castAvailable)
                                castContext.getSessionManager().getCurrentSession();
                            // An EPL notification is shown with code 0, so its button only
                            // dismisses the dialog and playback still starts.
                            if (!TextUtils.isEmpty(streamingData
                                    .getEplNotification())) {
                                showMessageDialog(
                                        streamingData.getEplNotification(), 0);
                            }
                            playStream(streamingData);
                            loadSpriteSheet(streamingData);
                        }
                    } else {

                        // This test stands apart from the chain below, so a 405 or 406 also
                        // reaches the final else and shows the message as a toast after starting
                        // PaymentExpiredOrCancelWaringActivity.
                        if (result.getCode() == 405
                                || result.getCode() == 406) {
                            Intent intent = new Intent(getActivity(),
                                    PaymentExpiredOrCancelWaringActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        }

                        // Stream conflict. The dialog offers either forcing playback, which after
                        // a confirmation dialog calls loadStream409 with the same id and type, or
                        // buying a package through buyPackage.
                        if (result.getCode() == 409) {
                            String json = new Gson().toJson(result.getData());
                            StreamingData401 streamingData401 = new Gson()
                                    .fromJson(json, StreamingData401.class);
                            new StreamConflictDialog(getActivity(),
                                    result.getMessage(), streamingData401) {
                                @Override
                                public void onForcePlayClick() {
                                    final Dialog options = new Dialog(
                                            LiveTvPlayerFragment.this.getActivity(),
                                            R.style.Theme_Dialog);
                                    options.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    options.setContentView(R.layout.dialog_option1_409);
                                    // Where detectDeviceClass is true, the dialog width comes from
                                    // a dimension resource and the dialog is centred.
                                    if (ClipApplication.getInstance().detectDeviceClass()) {
                                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                        params.copyFrom(options.getWindow().getAttributes());
                                        int width = (int) (LiveTvPlayerFragment.this.getResources().getDimension(R.dimen.dialog_logout_acc));
                                        int height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        params.width = width;
                                        params.height = height;
                                        params.gravity = Gravity.CENTER;
                                        options.getWindow().setAttributes(params);
                                    }
                                    options.setCancelable(false);
                                    options.setCanceledOnTouchOutside(false);
                                    TextView btnLogoutAcc = (TextView) options
                                            .findViewById(R.id.btn_cancel_logout);

                                    btnLogoutAcc
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    options.dismiss();
                                                    loadStream409(linkPlayId,
                                                            type);
                                                }
                                            });
                                    options.show();
                                }

                                @Override
                                public void onPackageSelected(
                                        StreamingData401.Package archive) {
                                    buyPackage(archive);
                                }
                            };
                        } else if (110 == result.getCode()) {
                            // Code 110 passes the card and the raw data JSON to
                            // DeviceNotAllowedWarningActivity and finishes.
                            String json = new Gson().toJson(result.getData());
                            Intent intent = new Intent(getActivity(),
                                    DeviceNotAllowedWarningActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            bundle.putSerializable("CARD_OBJECT", card);
                            bundle.putString(BundleKeys.data,
                                    json);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (407 == result.getCode()) {
                            Intent intent = new Intent(getActivity(),
                                    OtherIpActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (result.getCode() == 1002) {
                            Intent intent = new Intent(getActivity(), LiveChannelLimitTimeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (result.getCode() == 401) {
                            // Code 401 opens the purchase popup with the id as text and, unlike
                            // the other screens, does not finish the activity.
                            Intent intent = new Intent(getActivity(),
                                    PopupBuyChannelActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString(BundleKeys.messageError401,
                                    result.getMessage());
                            bundle.putString(BundleKeys.scheduleIdError401,
                                    String.valueOf(linkPlayId));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (result.getCode() == 402
                                || result.getCode() == 404) {
                            // Codes 402 and 404 show the server message in a non-cancelable dialog
                            // whose button finishes the activity.
                            final Dialog options = new Dialog(getActivity(),
                                    R.style.Theme_Dialog);
                            options.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            options.setContentView(R.layout.dialog_option1_409);
                            if (ClipApplication.getInstance().detectDeviceClass()) {
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom(options.getWindow()
                                        .getAttributes());
                                int width = (int) (getResources()
                                        .getDimension(
                                                R.dimen.dialog_logout_acc));
                                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.width = width;
                                params.height = height;
                                params.gravity = Gravity.CENTER;
                                options.getWindow().setAttributes(params);
                            }
                            options.setCancelable(false);
                            options.setCanceledOnTouchOutside(false);
                            TextView btnLogoutAcc = (TextView) options
                                    .findViewById(R.id.btn_cancel_logout);
                            TextView tvTitle = (TextView) options
                                    .findViewById(R.id.tvTitle);
                            tvTitle.setText(result.getMessage());
                            btnLogoutAcc
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            options.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                            options.show();
                        } else {
                            // Code 403 also opens WelcomeActivity and finishes; every code
                            // reaching this branch shows its message as a toast.
                            if (result.getCode() == 403) {
                                Intent intent = new Intent(getActivity(),
                                        WelcomeActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            showToast(result.getMessage());
                        }

                    }
                }
                streamTrace.stop();
            }
        });
        getStream.context(this);
        getStream.execute();
    }

    /**
     * Non-cancelable message dialog. Code 0 only dismisses it, and any other code also finishes
     * the activity.
     */
    private void showMessageDialog(String message, final int code) {
        final Dialog options = new Dialog(getActivity(), R.style.Theme_Dialog);
        options.requestWindowFeature(Window.FEATURE_NO_TITLE);
        options.setContentView(R.layout.dialog_paycode_cliptv_success);
        options.setCancelable(false);
        options.setCanceledOnTouchOutside(false);
        Button btnOK = (Button) options.findViewById(R.id.btn_closea);
        TextView tvMessage = (TextView) options.findViewById(R.id.message);
        tvMessage.setText(message);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 0) {
                    options.dismiss();
                } else {
                    options.dismiss();
                    getActivity().finish();
                }
            }
        });
        options.show();
    }

    /**
     * Replaces the shared ClipApplication.account with a fresh profile on code 0; errors are only
     * printed.
     */
    private void loadProfile() {
        ApiRequest.Builder<VegaObject<Account>> profile = new ApiRequest.Builder<>();
        profile.observable(endPoints.profile());
        profile.callback(new ApiCallback<VegaObject<Account>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(VegaObject<Account> result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                ThrowableExtension.printStackTrace(err);
            }

            public void handleResponse(VegaObject<Account> result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        ClipApplication.account = result.getData();
                    }
                }
            }

        });
        profile.context(this);
        profile.execute();
    }

    /**
     * Registers the chosen package through the "telco" REGISTER payment call. On code 0, a
     * purchase event is posted, the message shown and the profile reloaded. The message dialog
     * finishes the activity for any other code. A network error or an empty answer shows a retry
     * message with code 1, which also finishes it.
     */
    private void buyPackage(final StreamingData401.Package item) {
        showLoading();
        if (item == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "REGISTER");
        params.put("type", "telco");
        params.put("package_id", "" + item.getPackage_id());
        ApiRequest.Builder<VegaObject<Account>> wap = new ApiRequest.Builder<>();
        wap.observable(endPoints.accountPayment(params));
        wap.callback(new ApiCallback<VegaObject<Account>>() {
            @Override
            public void onFinish(VegaObject<Account> result) {
                handleResponse(result);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Throwable err) {
                ThrowableExtension.printStackTrace(err);
                hideLoading();
                showMessageDialog(getString(R.string.err_retry), 1);
            }

            public void handleResponse(VegaObject<Account> result) {
                hideLoading();
                if (result != null && result.getCode() == 0) {
                    postEvent(new PaymentEvent(
                            PaymentEvent.PaymentType.BUY_PACKAGE_SUCCESS));
                    showMessageDialog(result.getMessage(), result.getCode());
                    loadProfile();
                } else if (result != null) {
                    showMessageDialog(result.getMessage(), result.getCode());
                } else {
                    showMessageDialog(getString(R.string.err_retry), 1);
                }
            }
        });
        // This request is tied to the activity and tagged "get_list", while the others pass the
        // fragment.
        wap.context(getActivity()).tag("get_list").execute();
    }

    /**
     * Same flow as loadStream, with an extra argument of "1" to getStream409. It shows no EPL
     * dialog. A 409 shows a "409" toast and a conflict dialog whose confirm button only dismisses
     * and whose package choice does nothing, and a 404 falls through to the toast.
     */
    private void loadStream409(int linkPlayId, final Type type) {
        ApiRequest.Builder<VegaObject> stream = new ApiRequest.Builder<>();
        stream.observable(endPoints.getStream409(linkPlayId, type.toString(), "1"));
        stream.callback(new ApiCallback<VegaObject>() {

            @Override
            public void onStart() {
                streamTrace = FirebasePerformance.getInstance().newTrace(
                        "app/get_streams");
                streamTrace.start();
            }

            @Override
            public void onFinish(VegaObject result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable err) {
                showToast(getActivity().getResources().getString(R.string.api_error));
            }

            public void handleResponse(VegaObject result) {

                if (result != null) {
                    if (result.getCode() == 0) {
                        String json = new Gson().toJson(result.getData());
                        streamingData = new Gson().fromJson(json,
                                StreamingData.class);
                        if (streamingData != null) {
                            if (castAvailable && castContext.getSessionManager()
                                    .getCurrentCastSession() != null) {
                                loadRemoteMedia(getCurrentPosition(), true);
                                pausePlayback();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                }, 1000);
                            }
                            if (castAvailable)
                                castContext.getSessionManager().getCurrentSession();
                            playStream(streamingData);
                            loadSpriteSheet(streamingData);
                        }
                    } else {
                        if (result.getCode() == 405
                                || result.getCode() == 406) {
                            Intent intent = new Intent(getActivity(),
                                    PaymentExpiredOrCancelWaringActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        if (result.getCode() == 409) {
                            showToast("409");
                            String json = new Gson().toJson(result.getData());
                            StreamingData401 streamingData401 = new Gson()
                                    .fromJson(json, StreamingData401.class);
                            new StreamConflictDialog(getActivity(),
                                    result.getMessage(), streamingData401) {
                                @Override
                                public void onForcePlayClick() {
                                    final Dialog options = new Dialog(
                                            LiveTvPlayerFragment.this.getActivity(),
                                            R.style.Theme_Dialog);
                                    options.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    options.setContentView(R.layout.dialog_option1_409);
                                    if (ClipApplication.getInstance().detectDeviceClass()) {
                                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                        params.copyFrom(options.getWindow().getAttributes());
                                        int width = (int) (LiveTvPlayerFragment.this.getResources().getDimension(R.dimen.dialog_logout_acc));
                                        int height = WindowManager.LayoutParams.WRAP_CONTENT;
                                        params.width = width;
                                        params.height = height;
                                        params.gravity = Gravity.CENTER;
                                        options.getWindow().setAttributes(params);
                                    }
                                    options.setCancelable(false);
                                    options.setCanceledOnTouchOutside(false);
                                    TextView btnLogoutAcc = (TextView) options
                                            .findViewById(R.id.btn_cancel_logout);

                                    btnLogoutAcc
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    options.dismiss();
                                                }
                                            });
                                    options.show();
                                }

                                @Override
                                public void onPackageSelected(StreamingData401.Package archive) {

                                }
                            };
                        } else if (110 == result.getCode()) {
                            String json = new Gson().toJson(result.getData());
                            Intent intent = new Intent(getActivity(),
                                    DeviceNotAllowedWarningActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            bundle.putSerializable("CARD_OBJECT", card);
                            bundle.putString(BundleKeys.data,
                                    json);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (407 == result.getCode()) {
                            Intent intent = new Intent(getActivity(),
                                    OtherIpActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (result.getCode() == 1002) {
                            Intent intent = new Intent(getActivity(), LiveChannelLimitTimeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("CODE_ERROR", result.getCode());
                            bundle.putString("MESSAGE_ERROR",
                                    result.getMessage());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (result.getCode() == 402) {
                            final Dialog options = new Dialog(getActivity(),
                                    R.style.Theme_Dialog);
                            options.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            options.setContentView(R.layout.dialog_option1_409);
                            if (ClipApplication.getInstance().detectDeviceClass()) {
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom(options.getWindow()
                                        .getAttributes());
                                int width = (int) (getResources()
                                        .getDimension(
                                                R.dimen.dialog_logout_acc));
                                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.width = width;
                                params.height = height;
                                params.gravity = Gravity.CENTER;
                                options.getWindow().setAttributes(params);
                            }
                            options.setCancelable(false);
                            options.setCanceledOnTouchOutside(false);
                            TextView btnLogoutAcc = (TextView) options
                                    .findViewById(R.id.btn_cancel_logout);
                            TextView tvTitle = (TextView) options
                                    .findViewById(R.id.tvTitle);
                            tvTitle.setText(result.getMessage());
                            btnLogoutAcc
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            options.dismiss();
                                            getActivity().finish();
                                        }
                                    });
                            options.show();
                        } else {
                            if (result.getCode() == 403) {
                                Intent intent = new Intent(getActivity(),
                                        WelcomeActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            showToast(result.getMessage());
                        }

                    }
                }
                streamTrace.stop();
            }
        });
        stream.context(this);
        stream.execute();
    }

    /**
     * Does nothing for a null or empty URL. An existing controller gets releasePlayer() before the new
     * argument bundle is opened with restoreFromBundle(...). Exceptions from opening are printed and not rethrown.
     */
    public void playUrl(String url, final long pos, final boolean autoPlay,
                        DrmConfiguration drmConfiguration) {
        if (url == null || url.isEmpty())
            return;
        if (playerView.getPlayerController() != null) {
            Log.e("Play ing", "Replay");
            playerView.getPlayerController().releasePlayer();
        }
        try {
            playerView.getPlayerController().restoreFromBundle(buildPlayerArgs(url, pos, autoPlay, drmConfiguration));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * DRM is used only when is_drm and enable_drm are both 1 and HttpClient.isSchemeSupported reports Widevine or Oma.
     * Widevine is chosen when available, Oma otherwise. The DRM path plays url_drm and the clear
     * path plays url. A position saved in the local database for currentProgram takes precedence
     * over getResumePosition. currentProgram is only set by loadProgramDetail.
     */
    private void playStream(StreamingData streamingData) {
        boolean enableDrm = (streamingData.getIs_drm() == 1
                && streamingData.getEnable_drm() == 1) && isDrmSupported();

        DrmConfiguration drmConfiguration;
        if (enableDrm) {
            DrmTodayConfiguration.Builder toBuilder = new DrmTodayConfiguration.Builder(
                    "https://lic.drmtoday.com", ClipApplication.account.getAccountId(),
                    "sessionId", "MERCHANT_ID", streamingData.getAssetId(),
                    HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine)
                            ? com.branovex.android.drm.DrmScheme.Widevine
                            : com.branovex.android.drm.DrmScheme.Oma);
            DrmTodayConfiguration drmTodayConfiguration = toBuilder.build();
            drmConfiguration = drmTodayConfiguration;
            if (currentProgram != null && getSavedPosition(currentProgram) > 0)
                playUrl(streamingData.getUrl_drm(), getSavedPosition(currentProgram)
                        , autoPlay, drmConfiguration);
            else
                playUrl(streamingData.getUrl_drm(), getResumePosition(), autoPlay,
                        drmConfiguration);
        } else {
            drmConfiguration = null;

            if (currentProgram != null && getSavedPosition(currentProgram) > 0)
                playUrl(streamingData.getUrl(), getSavedPosition(currentProgram), autoPlay, drmConfiguration);
            else
                playUrl(streamingData.getUrl(), getResumePosition(), autoPlay, drmConfiguration);
        }
    }

    /**
     * Order: the static pending position, used once and cleared; then lastPosition, which is kept;
     * else 0. Example: a pending 42000 and a last 10000 give 42000 now and 10000 on the next call.
     */
    private long getResumePosition() {
        if (pendingResumePosition > 0) {
            long pos = pendingResumePosition;
            pendingResumePosition = 0;
            return pos;
        } else if (lastPosition > 0) {
            return lastPosition;
        }
        return 0;
    }

    /**
     * True when the DRM client supports either Widevine or Oma.
     */
    private boolean isDrmSupported() {
        // Check if drm is supported
        return HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine)
                || HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Oma);
    }

    /**
     * False when no controller exists.
     */
    private boolean isPlaying() {
        if (playerView.getPlayerController() != null) {
            return playerView.getPlayerController().isPlaying();
        }
        return false;
    }

    /**
     * The first retry runs 1 s after an error; retryRunnable then reschedules itself. An error of
     * a reload the loop made replaces the loop's pending run by one 10 s later, so one loop runs.
     */
    private void scheduleRetry() {
        retryHandler.removeCallbacks(retryRunnable);
        // After a give-up retryCount is back at 0, so the next error waits 1 s again.
        retryHandler.postDelayed(retryRunnable, retryCount == 0 ? 1000 : 10000);
    }

    /**
     * Records the error second for pst.error and schedules a retry; the exception itself is not
     * inspected.
     */
    public void onPlaybackError(Exception e) {
        errorTime = (int) (System.currentTimeMillis() / 1000);
        Log.e("Exception when playing", "Exception when playing 1/2");
        scheduleRetry();
    }

    /**
     * Returns the named file in the cache directory, creating it empty when absent, and returns
     * null on any exception. Callers name files by the Base64 form of a URL.
     */
    public File getCacheFile(String name) {
        try {
            File folder = new File(getActivity().getCacheDir(), name);
            if (folder.exists()) {
                return folder;
            } else {
                folder.createNewFile();
                return folder;
            }
        } catch (Exception e) {
            Log.e(logTag, "exception in file creation");
            return null;
        }

    }

    /**
     * Removing first keeps at most one pending hide; each call pushes it to 5000 ms from now.
     */
    private void resetHideTimer() {
        hideControlsHandler.removeCallbacks(hideControlsRunnable);
        hideControlsHandler.postDelayed(hideControlsRunnable, 5000L);
        controlsShown = true;
    }

    /**
     * Fades a view in over 500 ms. The bottom mask shows only for the controls view, and the end
     * of any fade-in restarts the controls hide timer.
     */
    private void fadeIn(View view2) {
        if (view2.getId() == R.id.root_controls) {
            if (bottomMask != null)
                bottomMask.setVisibility(View.VISIBLE);
        }
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetHideTimer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view2.startAnimation(fadeIn);
    }

    /**
     * Fades a view out over 500 ms and hides the bottom mask whatever view is faded.
     */
    private void fadeOut(View view2) {
        if (bottomMask != null) {
            bottomMask.setVisibility(View.GONE);
        }
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        view2.startAnimation(fadeOut);
    }

    /**
     * UI and navigation events, and a programme bought on the buy screen (its stream is asked
     * again), are handled here first, then every event also goes to the base class.
     */
    @Override
    public void handleEvent(Object event) {
        if (event instanceof UiEvent) {
            handleViewEvent(event);
        }
        if (event instanceof NavigationEvent) {
            handleFragmentEvent(event);
        }
        if (event instanceof ScheduleEvent && ((ScheduleEvent) event).getType()
                == ScheduleEvent.ScheduleEventType.BUY_SCHEDULE_SUCCESS) {
            loadStream(card.getId(), Type.LIVE_CHANNEL_SCHEDULE);
        }
        super.handleEvent(event);
    }

    private void handleViewEvent(Object event) {
        UiEvent uiEvent = (UiEvent) event;
        if (uiEvent.getType() == UiEvent.UiEventType.FAVOURITE_BUTTON_CLICK) {
            toggleFavourite();
        }
        // Closing the quality panel resumes playback.
        if (uiEvent.getType() == UiEvent.UiEventType.QUALITY_CLOSE_CLICK) {
            startPlayer();
            qualityView.setVisibility(View.GONE);
            fadeOut(qualityView);

        }
        // Opening the quality panel pauses playback and posts the available qualities with the
        // selected index.
        if (uiEvent.getType() == UiEvent.UiEventType.QUALITY_BUTTON_CLICK) {
            pausePlayback();
            controlsView.setVisibility(View.GONE);
            qualityView.setVisibility(View.VISIBLE);
            fadeIn(qualityView);

            sendQualityList();
        }
        // The payload is the quality index; playback resumes before it is applied.
        if (uiEvent.getType() == UiEvent.UiEventType.QUALITY_SELECTED) {
            startPlayer();
            selectQuality((int) uiEvent.getPayload());
        }

        if (uiEvent.getType() == UiEvent.UiEventType.SOUND_SUB_CLICK
                || uiEvent.getType() == UiEvent.UiEventType.SUB_SELECTED
                || uiEvent.getType() == UiEvent.UiEventType.SOUND_SELECTED) {

        }
        // Opens the related-channel panel with playback paused and logs analytics.
        if (uiEvent.getType() == UiEvent.UiEventType.SEASON_BUTTON_CLICK) {
            pausePlayback();
            relateVideoTablet.setVisibility(View.VISIBLE);
            fadeIn(relateVideoTablet);

            if (isStandalone()) {
                AnalyticsTracker.getInstance(getActivity()).trackLiveFavoriteChannel(32, "No Action".toString());
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackReplayFavoriteChannel(77, "No Action".toString());
            }
        }
        // Closing resumes playback and hides all three side panels.
        if (uiEvent.getType() == UiEvent.UiEventType.RELATE_CLOSE_CLICK) {
            startPlayer();
            relateVideoTablet.setVisibility(View.GONE);
            channelProgram.setVisibility(View.GONE);
            watchChannelAgainProgram.setVisibility(View.GONE);
        }
        if (uiEvent.getType() == UiEvent.UiEventType.WATCH_AGAIN_CLOSE_CLICK) {
            startPlayer();
            watchChannelAgainProgram.setVisibility(View.GONE);
            relateVideoTablet.setVisibility(View.GONE);
        }
        // Opens the watch-again panel with playback paused and requests the channel's date list.
        // channel must already be loaded, as its id and title are read without a check.
        if (uiEvent.getType() == UiEvent.UiEventType.WATCH_AGAIN_CHANNEL_PROGRAM_CLICK) {
            pausePlayback();
            watchChannelAgainProgram.setVisibility(View.VISIBLE);
            fadeIn(watchChannelAgainProgram);

            postEvent(new NavigationEvent(
                    NavigationEvent.NavigationType.LOAD_DATE_LIST, channel.getId()));

            if (isStandalone()) {
                //Nút xem lại chương trình của Kênh
                AnalyticsTracker.getInstance(getActivity()).trackLiveWatchReplay(30, channel.getTitle());
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackReplayWatchReplay(75, channel.getTitle());
            }
        }
        // Opens the schedule panel with playback paused and requests the date list; like
        // watch-again it reads channel's id directly.
        if (uiEvent.getType() == UiEvent.UiEventType.CALENDAR_CLICK) {
            pausePlayback();
            channelProgram.setVisibility(View.VISIBLE);
            fadeIn(channelProgram);
            postEvent(new NavigationEvent(
                    NavigationEvent.NavigationType.LOAD_DATE_LIST, channel.getId()));
            if (isStandalone()) {
                AnalyticsTracker.getInstance(getActivity()).trackLiveScheduleClick(26, "No Action".toString());
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackReplayScheduleClick(71, "No Action".toString());

            }

        }
        // The cue's start is multiplied by 1,000,000 before seekTo, so a start of 12 becomes
        // 12,000,000.
        if (uiEvent.getType() == UiEvent.UiEventType.PLAY_THUMB_PREVIEW_CLICK) {
            SubVtt subDate = (SubVtt) uiEvent.getPayload();
            long timeinNanosecond = subDate.getStartTimeStamp() * 1000000L;
            seekTo(timeinNanosecond);

        }
        // A click on the channel already playing is ignored. Otherwise the card becomes that
        // channel and the channel loads, which also loads its stream, analytics is logged, and
        // today's schedule and the date list are requested.
        if (uiEvent.getType() == UiEvent.UiEventType.TV_CHANNEL_CLICK) {
            Channel channelSelected = (Channel) uiEvent.getPayload();
            if (channelSelected != null && (channel == null ||
                    channel.getId() != channelSelected.getId())) {
                // card is changed in place, so retries, rule checks and later bundles use the new
                // channel.
                card.setDataType(Type.LIVE_CHANNEL);
                card.setPayLoad(channelSelected);
                card.setId(channelSelected.getId());
                loadChannel(card.getId());
                if (isStandalone()) {
                    AnalyticsTracker.getInstance(getActivity()).trackLiveFavoriteChannel(32, channelSelected.getTitle());
                } else {
                    AnalyticsTracker.getInstance(getActivity()).trackReplayFavoriteChannel(77, channelSelected.getTitle());
                }

                // Requests today's schedule for the new channel. A timestamp that is still 0 is
                // set to the current time in milliseconds and a CHOOSE_DAY event is posted.
                DateProgramData programData = new DateProgramData();
                programData.setChannelId(channelSelected.getId());
                programData.setDate(TimeFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                postEvent(new NavigationEvent(
                        NavigationEvent.NavigationType.LOAD_PROGRAM_SCHEDULE_BY_DATE, programData));

                if (programData.getTimeStamp() == 0) {
                    programData.setTimeStamp(System.currentTimeMillis());
                    postEvent(new UiEvent(UiEvent.UiEventType.CHOOSE_DAY, programData));
                }

                postEvent(new NavigationEvent(
                        NavigationEvent.NavigationType.LOAD_DATE_LIST, channelSelected.getId()));
            }

        }
        if (uiEvent.getType() == UiEvent.UiEventType.BACK_CLICK) {
            getActivity().finish();
        }
        if (uiEvent.getType() == UiEvent.UiEventType.PLAYER_ZOOM) {
            if (isStandalone()) {
                AnalyticsTracker.getInstance(getActivity()).trackLivePlayerCollapse(27, "");
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackReplayPlayerCollapse(72, "");
            }
            // Position and playing flag are read before pausePlayback is called. The player is
            // then released with onRelease(false) and the static playing flag cleared. The mini window
            // opens on the application context and this activity finishes. Without overlay
            // permission, a permission request event is posted instead.
            if (hasOverlayPermission(getActivity())) {
                // The bundle carries the stream answer, the card, the position and the playing
                // flag to the mini window.
                Bundle bundle = new Bundle();
                bundle.putSerializable(BundleKeys.url, streamingData);
                bundle.putSerializable("BUNDER_CARD", card);
                bundle.putLong(BundleKeys.position, getCurrentPosition());
                bundle.putBoolean(BundleKeys.isPlaying, isPlaying());
                pausePlayback();
                playerView.getLifecycleDelegate().onRelease(false);
                VideoControllerView.isPlaying = false;
                MiniPlayerWindow.launchWindow(
                        ClipApplication.getInstance(),
                        MiniPlayerWindow.class, 0, bundle);
                getActivity().finish();
            } else {
                postEvent(new UiEvent(UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK));
            }
        }
        // After the permission is granted, the same hand-off runs without checking the permission
        // again.
        if (uiEvent.getType() == UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK_OK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleKeys.url, streamingData);
            bundle.putSerializable("BUNDER_CARD", card);
            bundle.putLong(BundleKeys.position, getCurrentPosition());
            bundle.putBoolean(BundleKeys.isPlaying, isPlaying());
            pausePlayback();
            playerView.getLifecycleDelegate().onRelease(false);
            VideoControllerView.isPlaying = false;
            MiniPlayerWindow.launchWindow(ClipApplication.getInstance(),
                    MiniPlayerWindow.class, 0, bundle);
            getActivity().finish();
        }
        // The selected day's epoch seconds are multiplied by 1000 for the yyyy-MM-dd date; nothing
        // is requested until channel is known.
        if (uiEvent.getType() == UiEvent.UiEventType.DATE_SELECTED) {
            DateSchedule selectedSchedule = (DateSchedule) uiEvent.getPayload();
            if (selectedSchedule != null && channel != null) {
                DateProgramData programData = new DateProgramData();
                programData.setChannelId(channel.getId());
                programData.setTimeStamp(selectedSchedule.getTimeStamp());
                programData.setDate(TimeFormatter.formatDate(selectedSchedule.getTimeStamp() * 1000L, "yyyy-MM-dd"));

                postEvent(new NavigationEvent(
                        NavigationEvent.NavigationType.LOAD_PROGRAM_SCHEDULE_BY_DATE, programData));
            }
        }
        if (uiEvent.getType() == UiEvent.UiEventType.WATCH_AGAIN_DATE_SELECTED) {
            DateSchedule selectedSchedule = (DateSchedule) uiEvent.getPayload();
            if (selectedSchedule != null && channel != null) {
                DateProgramData programData = new DateProgramData();
                programData.setChannelId(channel.getId());
                programData.setTimeStamp(selectedSchedule.getTimeStamp());
                programData.setDate(TimeFormatter.formatDate(selectedSchedule.getTimeStamp() * 1000L, "yyyy-MM-dd"));

                postEvent(new NavigationEvent(
                        NavigationEvent.NavigationType.LOAD_PROGRAM_SCHEDULE_BY_DATE, programData));
            }
        }
        // Plays the stored stream answer again with autoplay forced on. The start position comes
        // from a saved programme position or from getResumePosition.
        if (uiEvent.getType() == UiEvent.UiEventType.PLAY_CLICK) {
            autoPlay = true;
            playStream(streamingData);
            loadSpriteSheet(streamingData);
        }
        // Sharing pauses and, when a channel is loaded, stores the position in lastPosition for
        // getResumePosition.
        if (uiEvent.getType() == UiEvent.UiEventType.SHARE_CLICK) {
            isSharing = true;
            pausePlayback();
            if (channel != null) {
                lastPosition = getCurrentPosition();
                AppUtils.shareDynamicLink(getActivity(), channel.getShare_link());
            }
            if (isStandalone()) {
                AnalyticsTracker.getInstance(getActivity()).trackLiveShare(31, "");
            } else {
                AnalyticsTracker.getInstance(getActivity()).trackReplayShare(76, "");
            }
        }
        // The picked programme is tied to the current channel. A recorded programme that has ended
        // plays as a replay through loadProgramDetail; any other choice reloads the current
        // channel live.
        if (uiEvent.getType() == UiEvent.UiEventType.TVPROGRAM_SELECTED) {
            TvProgram tvProgram = (TvProgram) uiEvent.getPayload();
            if (tvProgram != null && channel != null) {
                tvProgram.setLive_channel_id(channel.getId());
                channelProgram.setVisibility(View.GONE);
                relateVideoTablet.setVisibility(View.GONE);
                if (tvProgram != null) {
                    if (isStandalone()) {
                        AnalyticsTracker.getInstance(getActivity()).trackLiveScheduleClick(26, tvProgram.getTitle());
                    } else {
                        AnalyticsTracker.getInstance(getActivity()).trackReplayScheduleClick(71, tvProgram.getTitle());
                    }
                    if (tvProgram.getIs_recorded() == 1 && TimeFormatter.isEnded(tvProgram.getStart_timestamp()
                            , tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                        card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                        card.setPayLoad(tvProgram);
                        card.setId(tvProgram.getId());
                        controller.getName().setText(tvProgram.getTitle());
                        loadProgramDetail(card.getId());
                        controller.setLiveMode(true);
                        postEvent(new NavigationEvent(
                                NavigationEvent.NavigationType.LIVE_CHANNEL_SCHEDULE));
                        refreshChannel(tvProgram.getLive_channel_id());
                    } else {
                        card.setDataType(Type.LIVE_CHANNEL);
                        card.setPayLoad(channel);
                        card.setId(channel.getId());
                        controller.getName().setText(channel.getTitle());
                        controller.setLiveMode(false);
                        loadChannel(card.getId());
                        postEvent(new NavigationEvent(
                                NavigationEvent.NavigationType.LIVE_CHANNEL_SCHEDULE));
                    }


                }
            }
        }
        // Same choice as TVPROGRAM_SELECTED, with watch-again analytics. Here refreshChannel runs
        // before loadProgramDetail, and the programme id is passed directly.
        if (uiEvent.getType() == UiEvent.UiEventType.TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED) {
            TvProgram tvProgram = (TvProgram) uiEvent.getPayload();
            if (tvProgram != null && channel != null) {
                tvProgram.setLive_channel_id(channel.getId());
                channelProgram.setVisibility(View.GONE);
                relateVideoTablet.setVisibility(View.GONE);
                if (tvProgram != null) {
                    if (isStandalone()) {
                        AnalyticsTracker.getInstance(getActivity()).trackLiveWatchReplay(30, tvProgram.getTitle());
                    } else {
                        AnalyticsTracker.getInstance(getActivity()).trackReplayWatchReplay(75, tvProgram.getTitle());
                    }
                    if (tvProgram.getIs_recorded() == 1 && TimeFormatter.isEnded(tvProgram.getStart_timestamp()
                            , tvProgram.getEnd_timestamp(), tvProgram.getSystem_time())) {
                        card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                        card.setPayLoad(tvProgram);
                        card.setId(tvProgram.getId());
                        controller.getName().setText(tvProgram.getTitle());
                        controller.setLiveMode(true);
                        postEvent(new NavigationEvent(
                                NavigationEvent.NavigationType.LIVE_CHANNEL_SCHEDULE));
                        refreshChannel(tvProgram.getLive_channel_id());
                        loadProgramDetail(tvProgram.getId());
                    } else {
                        card.setDataType(Type.LIVE_CHANNEL);
                        card.setPayLoad(channel);
                        card.setId(channel.getId());
                        controller.getName().setText(channel.getTitle());
                        controller.setLiveMode(false);
                        loadChannel(card.getId());
                        postEvent(new NavigationEvent(
                                NavigationEvent.NavigationType.LIVE_CHANNEL_SCHEDULE));
                    }
                }
            }
        }
        // Re-reads the intent extras, so card is reassigned from the launch extras and loading
        // starts again.
        if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
            showContent();
            loadArguments();
        }
        if (uiEvent.getType() == UiEvent.UiEventType.REPLAY_CLICK) {
            rlReplay.setVisibility(View.GONE);
            seekTo(0);
        }
        // A true payload counts a play, false a pause.
        if (uiEvent.getType() == UiEvent.UiEventType.PLAY_BUTTON_CLICK) {
            if ((boolean) uiEvent.getPayload()) {
                dataLog
                        .event.play++;
            } else {
                dataLog
                        .event.pause++;
            }
        }
    }

    private void handleFragmentEvent(Object event) {
        NavigationEvent fragmentEvent = (NavigationEvent) event;

        if (fragmentEvent.getType() == NavigationEvent.NavigationType.HIDE_RELATE_CHANNEL) {
            controller.setSeasonVisible(false);
        }
        if (fragmentEvent.getType() == NavigationEvent.NavigationType.SHOW_RELATE_CHANNEL) {
            controller.setSeasonVisible(true);
        }
        // An incoming call pauses playback; the end of the call resumes it.
        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.INCOMING_CALL_RECEIVED) {
            pausePlayback();
        }

        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.INCOMING_CALL_END) {
            resumePlayer();
        }
        // Screen off pauses, shows the channel thumbnail unless sharing, and sets both static
        // flags.
        if ((fragmentEvent.getType() == NavigationEvent.NavigationType.ACTION_SCREEN_OFF)) {
            pausePlayback();
            if (!isSharing) {
                controller.setChannelThumbVisible(true);
            }
            isStopped = true;
            VideoControllerView.isPlaying = false;
        }

        // Screen on does not resume playback; it only sets the flags and thumbnail as screen off
        // did.
        if ((fragmentEvent.getType() == NavigationEvent.NavigationType.ACTION_SCREEN_ON)) {
            VideoControllerView.isPlaying = false;
            if (!isSharing) controller.setChannelThumbVisible(true);
            isStopped = true;
        }

        // Going to the background pauses playback; onPause posts this event.
        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.GO_BACKGROUND) {
            pausePlayback();
            if (!isSharing) controller.setChannelThumbVisible(true);
        }

        if (fragmentEvent.getType() == NavigationEvent.NavigationType.BACK_PRESS) {
            pausePlayback();
        }

        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_IN) {
            controller.setZoomIcon(R.drawable.ic_zoom_in);
            controller.setControlsVisible(false);
            Log.e("Zôm", "zôm");
        }

        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_OUT) {
            controller.setZoomIcon(R.drawable.ic_zoom_out);
            controller.setControlsVisible(true);
            Log.e("Zôm1", "zôm1");
        }

        // A progress-bar seek counts in dataLog and is logged as a replay analytics action.
        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.PLAYER_PROGRESSBAR_SEEK) {
            dataLog
                    .event.seek++;
            AnalyticsTracker.getInstance(getContext()).trackReplayPage("Tua n\u1ed9i dung", 78, "");
        }
        // A play request resumes the player when the view exists.
        if (fragmentEvent != null
                && fragmentEvent.getType() == NavigationEvent.NavigationType.EVENT_PLAY_VIDEO) {
            if (playerView == null) return;
            startPlayer();
        }

    }

    /**
     * Counts a profile change before the index is checked, so a rejected index still counts. A
     * negative index passes null to setVideoTrackQuality(...); an index at or past the list size is ignored.
     */
    private void selectQuality(int qualityItem) {
        if (playerView.getPlayerController() == null) return;
        dataLog
                .event.user_change_profile++;
        List<VideoTrackQuality> qualities = playerView.getPlayerController().getVideoTrackQualities();
        if (qualities.size() > qualityItem) {
            playerView.getPlayerController().setVideoTrackQuality(
                    qualityItem > -1 ? qualities.get(qualityItem) : null);

        }
    }

    /**
     * indexOf gives -1 when the current quality is not in the list, and that index is posted as
     * is.
     */
    private void sendQualityList() {
        if (playerView.getPlayerController() == null) return;
        VideoTrackQuality currentQuality = playerView.getPlayerController().getSelectedVideoTrackQuality();
        List<VideoTrackQuality> qualities = playerView.getPlayerController().getVideoTrackQualities();
        int selectedItem = qualities.indexOf(currentQuality);
        ListVideoTrackQuality data = new ListVideoTrackQuality(qualities, selectedItem);
        postEvent(new UiEvent(UiEvent.UiEventType.QUALITY_SELECTED_DATA_TRANFER, data));
    }

    /**
     * Counts a pause in dataLog on every call, including lifecycle, screen, cast and panel pauses,
     * even when no controller exists.
     */
    public void pausePlayback() {
        dataLog
                .event.pause++;
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().pausePlayback();
        }
    }

    /**
     * Counts a seek even when no controller exists.
     */
    public void seekTo(long timeInNanosecond) {
        dataLog
                .event.seek++;
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().seekTo(timeInNanosecond);
        }
    }

    /**
     * Resumes only when a controller exists; startPlayer checks only playerView.
     */
    public void resumePlayer() {

        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().startTrickplayOrResume();
        }
    }

    /**
     * Content position in milliseconds, or 0 without a controller.
     */
    public long getCurrentPosition() {
        if (playerView != null && playerView.getPlayerController() != null) {
            return playerView.getPlayerController().getContentPositionMs();
        }
        return 0;
    }

    /**
     * Starts the once-per-second quality sampler.
     */
    private void startQualityTracking() {
        qualityHandler.postDelayed(qualityTracker, 1000);
    }


    private void startPlayer() {
        if (playerView != null) {
            playerView.getPlayerController().startTrickplayOrResume();
        }
    }

    /**
     * Called from onPause. The row for this user and programme, found or new, records the current
     * position. Integer.parseInt throws on a non-numeric account id, and nothing here catches it.
     */
    private void saveWatchHistory() {
        if (currentProgram != null && currentProgram.getId() != 0
                && ClipApplication.account != null) {
            LiveChannelScheduleModel vodDb = new LiveChannelScheduleModel();
            List<LiveChannelScheduleModel> vodDbList1 = DbHelper.findVodByUserAndIdLive(
                    Integer.parseInt(ClipApplication.account.getAccountId()), currentProgram.getId());
            // The first matching row is reused, so repeated pauses update one record per user and
            // programme.
            if (vodDbList1 != null && vodDbList1.size() != 0) {
                vodDb = vodDbList1.get(0);
            } else {
                vodDb.setUserId(Integer.parseInt(ClipApplication.account.getAccountId()));
                vodDb.setLivesChannelScheduleId(currentProgram.getId());
            }
            vodDb.setPostHistoryTrack(getCurrentPosition());
            vodDb.save();
        }
    }

    /**
     * Returns the stored position for the programme and the current user when it is positive. A
     * missing row, a non-positive value or any exception gives 0, and playStream then falls back
     * to getResumePosition.
     */
    private long getSavedPosition(TvProgram vod) {
        if (vod != null && vod.getId() != 0
                && ClipApplication.account != null) {
            try {
                List<LiveChannelScheduleModel> vodDbList = DbHelper.findVodByUserAndIdLive(
                        Integer.parseInt(ClipApplication.account.getAccountId()),
                        vod.getId());
                if (vodDbList != null && vodDbList.size() != 0) {
                    LiveChannelScheduleModel vodDb = vodDbList.get(0);
                    if (vodDb != null && vodDb.getPostHistoryTrack() > 0) {
                        return vodDb.getPostHistoryTrack();
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return 0;
    }

    /**
     * check if file is Cached or not
     *
     * @param fileName is the file name to check for its presence in cache directory
     */
    private boolean isCached(String fileName) {
        // Any exception, such as a detached fragment with no activity, gives false.
        try {
            File file = new File(getActivity().getCacheDir(), fileName);
            if (file.exists()) {
                return true;
            }
        } catch (Exception i) {
            return false;
        }
        return false;
    }

    /**
     * Starts the sprite download on the shared thread pool when a sprite URL exists. It tells the
     * controller that thumbnails exist before any download ends, and queueSpriteSheets may turn
     * that off again.
     */
    private void loadSpriteSheet(StreamingData streamingDate) {
        if (streamingDate != null
                && streamingDate.getUrl_sprite() != null &&
                streamingDate.getUrl_sprite().length() > 0) {
            new SpriteSheetTask().executeOnExecutor
                    (AsyncTask.THREAD_POOL_EXECUTOR, new String[]{streamingDate.getUrl_sprite()});
            controller.setHaveThumb(true);
        } else {
            controller.setHaveThumb(false);
        }
    }

    /**
     * SpriteSheetTask handles downloading and parsing VTT file from server. It passes the parsed
     * VTT to cache and then starts another Async Task to download the spritesheet images as well.
     */
    public class SpriteSheetTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadAndParse((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            queueSpriteSheets((Void) o);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The cache file is named by the Base64 form of the URL and is downloaded in 1024-byte
         * chunks only when absent. The cached file is then parsed into thumbCues and handed to
         * DataLogger. On an exception the stack trace is printed and thumbCues keeps its previous
         * value.
         */
        protected Void downloadAndParse(String... input) {
            try {
                String fromPath = input[0];
                if (!isCached(Base64Utils.encode(fromPath))) {
                    URL url = new URL(fromPath);
                    InputStream input1 = FirebasePerfUrlConnection.openStream(url);
                    File outputFile = getCacheFile(Base64Utils.encode(fromPath));
                    FileOutputStream output = new FileOutputStream(outputFile);

                    byte[] data = new byte[1024];
                    int count;

                    while ((count = input1.read(data)) != -1) {
                        output.write(data, 0, count);
                    }

                    input1.close();
                    output.close();
                }
                // Parsing reads the cached file, so a file left by an earlier run is reused
                // without a new download.
                File cacheFile = new File(getActivity().getCacheDir(), Base64Utils.encode(fromPath));
                thumbCues = VttParser.parseFile(getActivity(), cacheFile.getAbsolutePath());
                DataLogger.getInstance().setThumbnailData(thumbCues);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }

        /**
         * Runs on the main thread. Sprite URLs are collected without repeats in cue order, so cues
         * on a, a, b give [a, b], and are handed to DownloadSubtitlesTask. When the fragment is
         * detached or there are no cues, the thumbnail flag is cleared; an empty cue list changes
         * nothing.
         */
        protected void queueSpriteSheets(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isAdded() && thumbCues != null) {

                if (thumbCues.size() > 0) {
                    List<String> urls = new ArrayList<>();
                    for (SubVtt thumCue : thumbCues) {
                        if (!urls.contains(thumCue.getSpriteSheetUrl()))
                            urls.add(thumCue.getSpriteSheetUrl());
                    }

                    new DownloadSubtitlesTask(urls)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            } else {
                controller.setHaveThumb(false);
            }
        }
    }

    /**
     * DownloadSubtitlesTask downloads the sprite sheet images and hands the cached files
     * to the sprite cache.
     */
    public class DownloadSubtitlesTask extends AsyncTask {
        /**
         * Sprite sheet URLs to fetch; the task's execute parameters are not used.
         */
        private List<String> urls;

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            loadSubtitles((Void) o);
        }

        public DownloadSubtitlesTask(List<String> urls) {
            this.urls = urls;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Each URL missing from the cache is downloaded on its own; a failed one is printed and
         * the rest continue.
         */
        protected Void downloadFiles(String... input) {
            for (String url : urls) {
                if (url != null && !isCached(Base64Utils.encode(url))) {
                    try {
                        URL url1 = new URL(url);
                        InputStream input1 = FirebasePerfUrlConnection.openStream(url1);
                        File outputFile = getCacheFile(Base64Utils.encode(url));
                        FileOutputStream output = new FileOutputStream(outputFile);

                        byte[] data = new byte[1024];
                        int count;

                        while ((count = input1.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        input1.close();
                        output.close();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and passes the cache path of every sprite sheet now present to
         * SpriteCache.
         */
        protected void loadSubtitles(Void aVoid) {
            for (String url : urls) {
                if (isCached(Base64Utils.encode(url))) {
                    File file = getCacheFile(Base64Utils.encode(url));
                    SpriteCache spriteCache =
                            SpriteCache.getInstance(getActivity());
                    spriteCache.cacheSprite(file.getAbsolutePath());
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Media controller that handles the fast-forward and rewind keys itself.
     */
    private static final class KeyCompatibleMediaController extends
            MediaController {

        /**
         * Set by setMediaPlayer; dispatchKeyEvent reads it, so a player must be set before keys
         * arrive.
         */
        private MediaController.MediaPlayerControl mediaPlayer;

        public KeyCompatibleMediaController(final Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(final MediaPlayerControl mediaPlayer) {
            super.setMediaPlayer(mediaPlayer);
            this.mediaPlayer = mediaPlayer;
        }

        @Override
        public boolean dispatchKeyEvent(final KeyEvent event) {
            final int keyCode = event.getKeyCode();
            // Fast-forward adds 15000 ms and rewind subtracts 5000 ms, on key down only: at 60000,
            // fast-forward seeks to 75000 and rewind to 55000. When seeking is allowed, both key
            // down and key up are consumed.
            if (mediaPlayer.canSeekForward()
                    && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mediaPlayer
                            .seekTo(mediaPlayer.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
                return true;
            } else if (mediaPlayer.canSeekBackward()
                    && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mediaPlayer
                            .seekTo(mediaPlayer.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            } else {
                // If we did not handle it, let Android handle it.
                return super.dispatchKeyEvent(event);
            }
        }
    }

    /**
     * Chained Bundle builder; build3 returns the builder's own Bundle, so any later put would
     * change it.
     */
    static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        BundleBuilder putString(final String key, final String value) {
            bundle.putString(key, value);
            return this;
        }

        BundleBuilder putInt(final String key, final int value) {
            bundle.putInt(key, value);
            return this;
        }

        BundleBuilder putBoolean(final String key, final boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        BundleBuilder putLong(final String key, final long value) {
            bundle.putLong(key, value);
            return this;
        }

        BundleBuilder putParcelable(final String key, final Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        Bundle build3() {
            return bundle;
        }

    }
}
