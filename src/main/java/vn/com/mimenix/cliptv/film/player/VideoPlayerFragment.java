/*
 * Video-on-demand player fragment: it turns the card in the activity intent into a clip, going
 * through film or program detail when needed, then fetches the clip's stream and plays it on the
 * player view with optional DRM, downloaded subtitles and sprite thumbnails. Loading is a chain of
 * asynchronous calls: readCardFromIntent, loadClip, loadStream, startPlayback, playStream. Each
 * step reads the card, clip and stream fields that the step before it set. Several Handler loops
 * on the main thread share these fields: history saves and player logs every minute, quality and
 * watch counting every second, watch-time reports every 30 s, subtitle cues every 100 ms, and a
 * retry loop after player errors. Bus events from the controls and the app drive overlays, track
 * and quality choices, cast, the mini player and the screen shown when playback ends, while the
 * static flags autoPlay, pendingResume and continuePlay carry start-paused and continue-watching
 * choices across loads.
 */
package vn.com.mimenix.cliptv.film.player;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.MediaRouteButton;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RetryConfiguration;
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
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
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
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.net.ClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.api.LogEndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.cast.CastRoute;
import vn.com.mimenix.cliptv.cast.ExpandedControlsActivity;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.CountEvent;
import vn.com.mimenix.cliptv.event.LoadEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PlayerEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.DeviceNotAllowedWarningActivity;
import vn.com.mimenix.cliptv.home.PaymentExpiredOrCancelWaringActivity;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.local.DbHelper;
import vn.com.mimenix.cliptv.local.VodSettingModel;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.ListAudioTrack;
import vn.com.mimenix.cliptv.model.ListVideoTrackQuality;
import vn.com.mimenix.cliptv.model.Parent;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.SoundSubConFigObject;
import vn.com.mimenix.cliptv.model.StreamingData;
import vn.com.mimenix.cliptv.model.Sub;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.player.MiniPlayerWindow;
import vn.com.mimenix.cliptv.player.OtherIpActivity;
import vn.com.mimenix.cliptv.show.ClipMayBeYouLikeActivity;
import vn.com.mimenix.cliptv.show.ShowMayBeYouLikeActivity;
import vn.com.mimenix.cliptv.subtitle.SubtitleCue;
import vn.com.mimenix.cliptv.subtitle.SubtitleParser;
import vn.com.mimenix.cliptv.subtitle.SubtitleTrack;
import vn.com.mimenix.cliptv.tv.BuyAClipActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * Exposes the bound player view through getPlayerView, as the provider interface requires.
 */
public class VideoPlayerFragment extends BaseFragment implements com.branovex.android.views.PlayerViewProvider {

    private boolean autoStart = true;
    /**
     * Parsed cues for the selected subtitle. SubtitleLoadTask writes it on a background thread and
     * subtitleRunnable reads it every 100 ms. It is null when no subtitle is loaded or parsing
     * failed, and a null value stops the cue loop.
     */
    public SubtitleTrack subtitleTrack;
    @BindView(R.id.player_view)
    PlayerView playerView;
    @BindView(R.id.img_no_signal)
    View noSignal;
    @BindView(R.id.screen_full)
    View fullScreenMask;
    @BindView(R.id.sound_sub_frame)
    View soundSubView;
    @BindView(R.id.quality_frame)
    View qualityView;
    @BindView(R.id.play_completed)
    View playCompletedView;
    @BindView(R.id.rlReplay)
    View rlReplay;
    @BindView(R.id.btn_try)
    Button btnRetry;
    @BindView(R.id.video_relate_tablet)
    View relateVideoTablet;
    /**
     * Requested start offset, in the form getStartPosition returns. History and suggested times
     * are multiplied by 1,000,000 before they land here. It is taken from the intent only while it
     * is still 0. An episode click with no history sets it to 1, which forces a start near zero
     * instead of the card's history.
     */
    private long startPosition;
    /**
     * One-shot resume point that saveHistory writes from the current position. getStartPosition
     * returns it once and then resets it to 0, so it beats startPosition only for the next start.
     */
    private long seekPosition;
    private TextView subtitleText;
    private TextView titleText;
    private TextView descText;
    private Card currentCard;
    private Clip currentClip;
    private Sub currentSub;
    /**
     * Thumbnail cues parsed by VttLoadTask in the background; its onVttLoaded reads them on the
     * main thread to collect sprite sheet URLs.
     */
    private List<SubVtt> subVtts;
    private StreamingData streamingData;
    private boolean notFinished = true;
    private Handler historyHandler = new Handler();
    private Handler retryHandler = new Handler();
    /**
     * Last positive player position seen by the retry loop. It is the restart point, so a retry
     * resumes where playback stalled and not at the original start position.
     */
    private long lastPosition = 0;
    private Handler subtitleHandler = new Handler();
    /**
     * Runs once a minute while the fragment is attached. It clears backgrounded so that the save's
     * response may post the back-pressed event, then saves history. Each startPlayback posts the
     * first run 60 s later, and a detached fragment ends the loop by removing its own callbacks.
     */
    private Runnable historyRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || !isAdded()) {
                historyHandler.removeCallbacks(this);
                return;
            }
            backgrounded = false;
            saveHistory();
            historyHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
        }
    };
    /**
     * Set by onPause and cleared by each history tick. The response handler in saveHistory reads
     * it to decide whether to post PLAYER_BACKPRESSED.
     */
    private boolean backgrounded = false;
    /**
     * lastState and stateTime mark the state being timed and when it began, in whole seconds since
     * the epoch. updatePlayerState adds the elapsed seconds to that state's counter when the state
     * is left.
     */
    private PlayerController.PlaybackState lastState = null;
    private int stateTime = (int) (System.currentTimeMillis() / 1000L);
    private int errorStart = 0;
    private Handler logHandler = new Handler();
    private DataLog dataLog = new DataLog();
    /**
     * First posted 60 s after initData, then repeats every minute while attached. Each run fills,
     * sends and resets the accumulated DataLog, and a detached fragment stops the loop instead of
     * reposting.
     */
    private Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && isAdded()) {
                sendPlayerLog();
                logHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
            } else {
                logHandler.removeCallbacks(this);
            }
        }
    };
    private boolean hasThumbs = true;
    /**
     * Number of noSignalRunnable runs since the current retry loop began. It is nonzero only while
     * a loop is in progress, which lets scheduleNoSignalCheck avoid starting a second loop.
     */
    private int retryCount = 0;
    /**
     * Recovery loop started by player errors. While the player is not playing, each run releases
     * and restarts the player at lastPosition and checks again 10 s later. Once the player plays,
     * the loop stops. After more than 100 attempts it shows the no-signal view, gives focus to the
     * retry button and resets the counter.
     */
    private Runnable noSignalRunnable = new Runnable() {
        @Override
        public void run() {

            if (!isAdded()) {
                return;
            }

            // The count is checked before the increment, so the view appears on the run after the
            // 101st restart: 101 × 10 s = 1010 s after the first run, plus the initial 200 ms
            // delay.
            if (retryCount > 100) {
                noSignal.setVisibility(View.VISIBLE);
                btnRetry.requestFocus();
                retryHandler.removeCallbacks(this);
                loadingView.setVisibility(View.GONE);
                retryCount = 0;
                return;
            }

            retryCount++;

            // Only a positive position is kept, so a freshly restarted player that reports 0 does
            // not erase the last known point.
            if (playerView.getPlayerController() != null && playerView.getPlayerController().getContentPositionMs() > 0) {
                lastPosition = playerView.getPlayerController().getContentPositionMs();
            }

            // A player that is playing again ends the loop and resets the counter, so a later
            // error can start a fresh loop.
            if (playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
                retryHandler.removeCallbacks(this);
                retryCount = 0;
            } else {
                loadingView.setVisibility(View.VISIBLE);
                noSignal.setVisibility(View.GONE);
                try {
                    // The delegate is released and started again, and listeners are re-attached
                    // for the restarted player. A failure here is only logged, and the restart at
                    // lastPosition below still runs.
                    if (playerView != null && playerView.getLifecycleDelegate() != null) {
                        playerView.getLifecycleDelegate().onRelease(false);
                        playerView.getLifecycleDelegate().onStart(getActivity());
                        setupPlayerListeners();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startPlaybackAt(streamingData, lastPosition);
                retryHandler.postDelayed(this, 10000);
            }

        }
    };
    /**
     * Polls every 100 ms and shows the first cue whose start-to-end range, in whole seconds, holds
     * the current position; each cue that ended earlier blanks the text as the loop passes it.
     * Example: at second 12 with cues 5–8 and 10–14, the first cue blanks the text and the second
     * one is then shown.
     */
    private Runnable subtitleRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                if (isPlaying()) {
                    // The position is truncated to whole seconds before it is compared with cue
                    // times, so cue bounds match at one-second granularity.
                    int currentTime = (int) (playerView.getPlayerController().getContentPositionMs() / 1000);
                    SubtitleTrack subtitleTrack2 = subtitleTrack;
                    // Returning here skips the re-post at the bottom, so the loop stays stopped
                    // until onSubtitleLoaded posts it again.
                    if (subtitleTrack2 == null || subtitleTrack2.cues == null) {
                        return;
                    }
                    for (SubtitleCue cue : subtitleTrack.cues.values()) {
                        if (currentTime >= cue.start.seconds && currentTime <= cue.end.seconds) {
                            showSubtitle(cue);
                            break;
                        } else if (currentTime > cue.end.seconds) {
                            showSubtitle(null);
                        }
                    }
                }
            }
            subtitleHandler.postDelayed(this, 100);
        }
    };
    /**
     * On-screen controls created in initData. They supply the title view, pause button and cast
     * button, and setupPlayerListeners binds them to the player.
     */
    private VideoControllerView controllerView;
    private View rootView2;
    private View controlsView;
    private View loadingView;
    private Handler hideControlsHandler = new Handler();
    /**
     * Whether a hide is scheduled: scheduleHideControls sets it and hideControlsRunnable clears
     * it.
     */
    private boolean controlsVisible = true;
    /**
     * Hides the controls and drops the subtitle's bottom padding from 60 to 5, so the text moves
     * down into the space the controls used.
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
                subtitleText.setPadding(0, 0, 0, 5);
            }
            controlsVisible = false;
        }
    };
    private Handler qualityHandler = new Handler();
    /**
     * lastQuality is the video height seen on the previous tick, 0 before the first, and
     * qualityTimestamp is that tick's time in seconds. Together they let qualityRunnable credit
     * elapsed seconds to a height that stayed selected.
     */
    private int lastQuality;
    private long qualityTimestamp = System.currentTimeMillis() / 1000L;
    /**
     * Every second, adds to dataLog.pro the seconds spent at the selected video height since the
     * previous tick. Example: height 720 first seen at t=100 stores 0. Still 720 at t=101 stores 0
     * + 101 - 100 = 1. A switch to 1080 at t=102 only creates the 1080 key, so that second is
     * credited to neither height.
     */
    private Runnable qualityRunnable = new Runnable() {
        @Override
        public void run() {

            if (!isAdded() || getActivity() == null) {
                qualityHandler.removeCallbacks(this);
                return;
            }

            try {
                // getCurrentQuality throws when the controller is missing. The catch keeps the
                // loop alive, and in that case the timestamp below is not updated.
                VideoTrackQuality quality = getCurrentQuality();
                if (quality != null) {
                    // Keys are quality.getHeight() as a string. The first sighting only creates the key
                    // with 0.
                    if (!dataLog.pro.containsKey("" + quality.getHeight())) {
                        dataLog.pro.put("" + quality.getHeight(), 0L);
                    } else {
                        if (lastQuality != 0 && lastQuality == quality.getHeight()) {
                            long duration = dataLog.pro.get("" + lastQuality) + (System.currentTimeMillis() / 1000L) - qualityTimestamp;
                            dataLog.pro.put("" + lastQuality, duration);
                            Log.e("" + lastQuality, "" + duration);
                        }
                    }
                    lastQuality = quality.getHeight();
                }
                qualityTimestamp = System.currentTimeMillis() / 1000L;
            } catch (Exception e) {
                e.printStackTrace();
            }
            qualityHandler.postDelayed(this, 1000);
        }
    };
    private Handler buyHandler = new Handler();
    /**
     * Scheduled 20 s into playback of priced content that has not been paid for. It pauses
     * playback, opens the purchase screen with the streaming data and card id, and closes this
     * activity. buyStarted records that it ran and is reset if opening the screen throws.
     */
    private Runnable buyRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                buyStarted = true;
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BuyAClipActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BundleKeys.streamingObjectFromPlayer, streamingData);
                    int filmId = currentCard.getId();
                    playerView.getPlayerController().pausePlayback();
                    intent.putExtra(BundleKeys.clipIdFromPlayer, filmId);
                    intent.putExtra(BundleKeys.bundleStreamingObjectFromPlayer, bundle);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                buyStarted = false;
            }
        }
    };
    private boolean buyStarted = false;

    private Handler timeHandler = new Handler();
    /**
     * Reports watchSeconds every 30 s. The next run is posted before sending, so a failing request
     * does not stop the cycle.
     */
    private Runnable logTimeRunnable = new Runnable() {
        @Override
        public void run() {
            timeHandler.postDelayed(this, 30000);
            sendWatchTime();
        }
    };
    private Handler watchHandler = new Handler();
    /**
     * Counts one second per tick while the player reports playing. sendWatchTime resets the count
     * only after a successful response, so unsent seconds roll into the next report. Example: 25
     * playing seconds, a failed send, then 30 more seconds gives 55 in the next report.
     */
    private Runnable watchRunnable = new Runnable() {
        @Override
        public void run() {

            if (playerView != null && playerView.getPlayerController() != null && playerView.getPlayerController().isPlaying()) {
                watchSeconds++;
            }
            watchHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Stays null when cast setup throws in initData. castAvailable is then false, and onResume and
     * onPause skip the session listener.
     */
    private CastContext castContext;
    private SessionManagerListener<CastSession> sessionListener;
    private CastSession castSession;
    private boolean castAvailable = true;
    private int watchSeconds = 0;

    /**
     * Static, so every instance shares it; it is the start-playing flag passed to playStream.
     * Screen-off and background events set it to false, and playStream sets it back to true after
     * each start, so a paused start affects only the next start.
     */
    static private boolean autoPlay = true;
    private Trace streamTrace;
    /**
     * Static. It is read from the PLAY_CONTINUDE extra and set by the suggest-film season button.
     * When it is true, getStartPosition prefers the clip's suggested start time.
     */
    private static boolean continuePlay = false;
    /**
     * Public and static. Screen and background events set it, and readCardFromIntent consumes it
     * by setting autoPlay to false for the next load.
     */
    public static boolean pendingResume = false;

    /**
     * Below API 23 there is no runtime overlay permission, so the method returns true. From API 23
     * on it returns the result of Settings.canDrawOverlays.
     */
    @TargetApi(23)
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.canDrawOverlays(context)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Wires the views, reads the intent card and starts loading, then sets up cast and the log and
     * quality loops. controllerView must exist before titleText is read from it, and
     * readCardFromIntent runs after every view lookup because its callbacks use those views.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Asks any open mini player to close before this player starts loading.
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLOSE_MINI_PLAYER));

        rootView2 = rootView.findViewById(R.id.root);
        FrameLayout mediaRoot = rootView2.findViewById(R.id.root_media_control);
        controllerView = new VideoControllerView(getActivity());
        controllerView.setAnchorView(mediaRoot);
        controlsView = rootView2.findViewById(R.id.root_controls);
        loadingView = rootView2.findViewById(R.id.loading_progress);


        subtitleText = rootView2.findViewById(R.id.offLine_subtitleText);
        titleText = controllerView.getName();

        titleText.setSelected(true);
        descText = rootView2.findViewById(R.id.des);

        // The subtitle gets 60 px of bottom padding while the controls show and 5 px when they
        // hide; this sets the starting value.
        if (controlsView.getVisibility() == View.VISIBLE) {
            subtitleText.setPadding(0, 0, 0, 60);
        }

        Log.e("Loock Screen", "" + isAppInForeground(getContext()));

        // A touch on the video closes whichever overlay is open and resumes playback, then toggles
        // the controls. Returning false leaves the touch unconsumed.
        fullScreenMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (relateVideoTablet.getVisibility() == View.VISIBLE) {
                    postEvent(new UiEvent(UiEvent.UiEventType.RELATE_CLOSE_CLICK));
                    resumePlayback();
                }
                if (qualityView.getVisibility() == View.VISIBLE) {
                    postEvent(new UiEvent(UiEvent.UiEventType.QUALITY_CLOSE_CLICK));
                    resumePlayback();
                }
                if (soundSubView.getVisibility() == View.VISIBLE) {
                    postEvent(new UiEvent(UiEvent.UiEventType.SOUND_SUB_CLOSE_BUTTON_CLICK));
                    resumePlayback();
                }
                // Controls reappear only when both they and the completion view are hidden. Every
                // other case hides them, so a touch while the completion view is up never shows
                // the controls.
                if (controlsView.getVisibility() == View.GONE && playCompletedView.getVisibility() == View.GONE) {
                    controlsView.setVisibility(View.VISIBLE);
                    subtitleText.setPadding(0, 0, 0, 60);
                    scheduleHideControls();
                } else {
                    subtitleText.setPadding(0, 0, 0, 5);
                    controlsView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        readCardFromIntent();
        scheduleHideControls();
        controllerView.getPausePlayButton().setVisibility(View.VISIBLE);
        controllerView.setPauseSelected(false);

        // Any exception from cast setup disables cast and offers the upgrade dialog; the rest of
        // initData still runs.
        try {
            CastButtonFactory.setUpMediaRouteButton(getActivity(), (MediaRouteButton) controllerView.getCastBtn());
            setupCastListener();
            castContext = CastContext.getSharedInstance(getActivity());
            castSession = castContext.getSessionManager().getCurrentCastSession();
        } catch (Exception e) {
            e.printStackTrace();
            castAvailable = false;
            showCastUpgradeDialog();
        }

        // Player logs start one minute after setup; quality sampling starts after one second.
        logHandler.postDelayed(logRunnable, 60000);
        scheduleQualityUpdate();


        // Retry hides the no-signal view, releases the player, re-attaches listeners and reloads
        // by card id. Once a clip has loaded, that id is the clip's own id, because loadClip
        // rewrites the card.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noSignal.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                try {
                    if (playerView != null && playerView.getLifecycleDelegate() != null) {
                        playerView.getLifecycleDelegate().onRelease(false);
                        setupPlayerListeners();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadClip(currentCard.getId());
            }
        });
    }

    /**
     * Reads the card and start hints from the activity intent and starts the matching load. It
     * runs again on RELOAD_VIDEO and on network retry, and returns without loading when there is
     * no activity, intent or extras.
     */
    private void readCardFromIntent() {
        if (getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
            return;
        }

        Bundle extras = getActivity().getIntent().getExtras();
        currentCard = (Card) extras.getSerializable("BUNDER_CARD");
        continuePlay = extras.getBoolean("PLAY_CONTINUDE");

        // Only an unset start is taken from the extras, so a start chosen during this session,
        // such as from an episode click, survives a reload.
        if (startPosition == 0) {
            startPosition = extras.getLong(BundleKeys.position, 0);
        }
        boolean isPlaying = extras.getBoolean(BundleKeys.isPlaying, true);

        if (currentCard != null) {
            // Live schedule cards skip clip detail and request the stream by card id and type.
            // Films and shows without a payload first load their detail, which picks the clip. Any
            // other card id is treated as a clip id.
            if (currentCard.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                loadStreamOf(currentCard.getId(), Type.LIVE_CHANNEL_SCHEDULE);
                TvProgram tvProgram = (TvProgram) currentCard.getPayLoad();
                if (tvProgram != null && tvProgram.getTitle() != null) {
                    controllerView.getName().setText(tvProgram.getTitle());
                }
            } else {
                if ((currentCard.getDataType() == Type.FILM || currentCard.getDataType() == Type.SHOW) && currentCard.getPayLoad() == null) {
                    if (currentCard.getDataType() == Type.FILM) {
                        loadFilmDetail(currentCard.getId());
                    } else {
                        loadProgramDetail(currentCard.getId());
                    }

                } else {
                    loadClip(currentCard.getId());
                    // Runs before loadClip's asynchronous response arrives, so it still sees the
                    // card as read from the intent.
                    setupFilmControls();
                }
            }
        }


        // A pending resume from a screen or background event makes this load start paused. The
        // flag is cleared so later loads start normally.
        if (pendingResume) {
            autoPlay = false;
            pendingResume = false;
        }
    }

    /**
     * Offers to open the store page for Google Play services and falls back to the web page when
     * no app handles the market link; it then closes the activity. Declining keeps the player open
     * with cast disabled.
     */
    private void showCastUpgradeDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.upgrade_to_googleplay_services))
                .setMessage(getString(R.string.upgrade_gp_service))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BundleKeys.googlePlayServicesPackage)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BundleKeys.googlePlayServicesPackage)));
                        }
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Builds the session listener that onResume registers and onPause removes. Starting or
     * resuming a session hands the current stream to the receiver; end and failure callbacks call
     * a handler that takes no action.
     */
    private void setupCastListener() {
        sessionListener = new SessionManagerListener<CastSession>() {

            @Override
            public void onSessionEnded(CastSession session, int error) {
                clearCastState();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                reloadWithSession(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                clearCastState();
            }

            @Override
            public void onSessionStarted(CastSession session, String arg1) {
                reloadWithSession(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                clearCastState();
            }

            @Override
            public void onSessionEnding(CastSession session) {
                // Do nothing
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
                // Do nothing
            }

            @Override
            public void onSessionStarting(CastSession session) {
                // Do nothing
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
                // Do nothing
            }

            private void clearCastState() {
            }

            // Stores the new session and, if a stream is loaded, sends it to the receiver at the
            // local position with autoplay. A playing local player is paused first, so the two do
            // not play at once.
            private void reloadWithSession(CastSession newSession) {
                castSession = newSession;
                if (streamingData != null) {
                    if (playerView != null && playerView.getPlayerController().isPlaying()) {
                        pausePlayer();
                        loadCastMedia(getCurrentPosition(), true);
                    } else {
                        loadCastMedia(getCurrentPosition(), true);
                    }
                }
            }
        };
    }

    /**
     * Builds the receiver's media description: a buffered HLS stream with the card's clip title
     * and thumbnail, preferring the small thumbnail unless it is empty. It returns null until both
     * a stream and a clip are loaded. A payload that is not a Clip throws inside the try and
     * leaves the metadata without a title or image.
     */
    private MediaInfo buildMediaInfo() {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        try {
            final Clip clip = (Clip) currentCard.getPayLoad();
            if (clip != null) {
                movieMetadata.putString(MediaMetadata.KEY_TITLE, String.valueOf(clip.getTitle()));

                movieMetadata.addImage(new WebImage(Uri.parse(!clip.getSmall_thumb_url().isEmpty() ? clip.getSmall_thumb_url() : clip.getLarge_thumb_url())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (streamingData != null && currentClip != null) {
            return new MediaInfo.Builder(streamingData.getUrl())
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("application/x-mpegURL")
                    .setMetadata(movieMetadata)
                    .setStreamDuration(currentClip.getDuration() * 1000)
                    .build();
        } else {
            return null;
        }
    }


    /**
     * Sends the stream to the receiver and does nothing without a session or remote client. The
     * listener added here opens the expanded controls on the first status update and then removes
     * itself, so each load opens them once. The position is divided by 1000 before the load call.
     */
    private void loadCastMedia(long playPos, boolean autoPlay) {
        if (castSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        remoteMediaClient.addListener(new RemoteMediaClient.Listener() {
            @Override
            public void onStatusUpdated() {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ExpandedControlsActivity.class);
                startActivity(intent);
                remoteMediaClient.removeListener(this);
            }

            @Override
            public void onMetadataUpdated() {
            }

            @Override
            public void onQueueStatusUpdated() {
            }

            @Override
            public void onPreloadStatusUpdated() {
            }

            @Override
            public void onSendingRemoteMediaRequest() {
            }

            @Override
            public void onAdBreakStatusUpdated() {
            }
        });
        remoteMediaClient.load(buildMediaInfo(), autoPlay, playPos / 1000);
    }

    private void setCastMode(CastRoute route) {
    }


    /**
     * Binds the controls to the player and adds two listeners. One handles state changes and keeps
     * the play icon, loading view, timing counters and completion in step; the other routes errors
     * to onPlayerError. It runs on every resume and on each retry.
     */
    private void setupPlayerListeners() {
        controllerView.bindPlayer(playerView);
        playerView.getPlayerController().addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
            @Override
            public void onPlaybackEvent(PlayerController.PlaybackState newState) {

                if (playerView != null && playerView.getPlayerController().isPlaying()) {
                    controllerView.setImageResource(R.drawable.ic_pause_new);
                } else {
                    controllerView.setImageResource(R.drawable.ic_play_new);
                }

                updatePlayerState(newState);

                // Each state entry adds 1 to its counter here, while updatePlayerState adds
                // seconds to the same counters when a state is left.
                if (newState == PlayerController.PlaybackState.Idle) {
                    dataLog.pst.idle++;
                }
                if (newState == PlayerController.PlaybackState.Buffering) {
                    dataLog.pst.buffer++;
                }
                if (newState == PlayerController.PlaybackState.Playing) {
                    dataLog.pst.playing++;
                    refreshSubtitleVisibility();
                }
                if (newState == PlayerController.PlaybackState.Pausing) {
                    dataLog.pst.pause++;
                }
                // Preparing and Buffering show the loading spinner. Every other state hides it and
                // shows the pause button as selected.
                if (newState == PlayerController.PlaybackState.Preparing || newState == PlayerController.PlaybackState.Buffering) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    controllerView.getPausePlayButton().setVisibility(View.VISIBLE);
                    controllerView.setPauseSelected(true);
                }

                // Finished marks the clip as done and picks the end-of-playback screen.
                if (newState == PlayerController.PlaybackState.Finished) {
                    notFinished = false;
                    onPlaybackCompleted();
                }

            }
        });

        playerView.getPlayerController().addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException error) {
                onPlayerError(error);
            }
        });
    }

    /**
     * Adds the whole seconds spent in the state being left to that state's counter, restarts the
     * timer and remembers the new state. Passing null, as sendPlayerLog does, flushes the current
     * state's time without changing the state. Example: Playing since second 1000, then Pausing at
     * second 1030, adds 30 to playing.
     */
    private void updatePlayerState(PlayerController.PlaybackState newState) {

        Log.e("oldTime", "" + stateTime);

        int delta = (int) (System.currentTimeMillis() / 1000L) - stateTime;

        if (lastState == PlayerController.PlaybackState.Buffering && newState != PlayerController.PlaybackState.Buffering) {
            dataLog.pst.buffer += delta;
        }

        if (lastState == PlayerController.PlaybackState.Playing && newState != PlayerController.PlaybackState.Playing) {
            dataLog.pst.playing += delta;
            Log.e("playerDataLog.playing", "" + dataLog.pst.playing);
        }

        if (lastState == PlayerController.PlaybackState.Idle && newState != PlayerController.PlaybackState.Idle) {
            dataLog.pst.idle += delta;
        }

        stateTime = (int) (System.currentTimeMillis() / 1000L);

        if (newState != null) {
            lastState = newState;
        }

        if (errorStart > 0) {
            dataLog.pst.error += (System.currentTimeMillis() / 1000L - errorStart);
            errorStart = 0;
        }

    }

    /**
     * Hides the season button for a film payload that is not a series; other cards leave the
     * button as it is.
     */
    private void setupFilmControls() {
        if (currentCard != null && currentCard.getDataType() == Type.FILM) {
            Film film = (Film) currentCard.getPayLoad();
            if (film != null && film.is_series() == 0) {
                controllerView.hideSeasonButton();
            }
        }
    }

    /**
     * True for a clip in a season, meaning a season id above 0, that has a next or previous
     * episode. Example: season 3, next 0, previous 12 gives true; season 0 gives false whatever
     * the neighbours are.
     */
    private boolean hasRelatedEpisodes(Clip clip) {
        return clip != null && clip.getSeason_id() > 0 && (clip.getNext_id() > 0 || clip.getPrev_id() > 0);
    }

    /**
     * Asks for the related episode list when the clip has neighbours; otherwise hides the season
     * button.
     */
    private void loadRelatedVideos(Clip clip) {

        if (hasRelatedEpisodes(clip)) {
            postEvent(new LoadEvent(LoadEvent.LoadEventType.LOAD_VIDEO_RELATE, clip));
        } else {
            controllerView.hideSeasonButton();
        }

    }

    /**
     * Loads clip detail, turns the card into a clip card, and from it starts the title, stream,
     * subtitles and related episodes. The card's id, type and payload are replaced before
     * updateTitle and loadStream run, because both read them. After this the card's type is CLIP,
     * whatever type it started as.
     */
    private void loadClip(final int clipId) {

        // load clip detail, retrying on error
        new ApiRequest.Builder().observable(endPoints.clipDetail(clipId)).callback(new ApiRequest.ApiCallback<VegaObject<Clip>>() {
            @Override
            public void onError(Throwable t) {
                loadClip(clipId);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<Clip> response) {
                handleResponse(response);
            }

            public void handleResponse(VegaObject<Clip> response) {
                if (response != null) {
                    currentClip = response.getData();

                    if (currentClip != null) {
                        Log.e("start_time", "" + currentClip.getSuggest_start_time());
                        controllerView.setClip(currentClip);
                        currentCard.setId(currentClip.getId());
                        currentCard.setDataType(Type.CLIP);
                        currentCard.setPayLoad(currentClip);
                        updateTitle();
                        loadStream();
                        setupSubtitles();
                        loadRelatedVideos(currentClip);
                    }
                }
            }
        }).context(this).execute();

    }

    /**
     * Requests the stream for the current clip and routes the result by response code. Code 0
     * parses the data and starts playback, and also hands it to a connected cast session. Codes
     * 405/406, 110 and 407 open dedicated screens and close this one, and 403 opens the welcome
     * screen. Every other non-zero code shows the server message, and 403 shows it too. The trace
     * started in onStart stops after any response that reaches onFinish.
     */
    private void loadStream() {

        ApiRequest.Builder builder = new ApiRequest.Builder().observable(endPoints.getStream(currentClip.getId(), Type.CLIP.toString()))

                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {
                        streamTrace = FirebasePerformance.getInstance().newTrace("app/get_streams");
                        streamTrace.start();
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast(getString(R.string.api_error));
                        hideLoading();
                    }

                    @Override
                    public void onFinish(VegaObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(VegaObject response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // The data arrives untyped, so it is serialized back to JSON and
                                // read as StreamingData.
                                String json = new Gson().toJson(response.getData());
                                streamingData = new Gson().fromJson(json, StreamingData.class);
                                if (streamingData != null) {
                                    // With a cast session active, the stream goes to the receiver,
                                    // local playback is paused and the activity closes after one
                                    // second. Local playback below is still started before the
                                    // close.
                                    if (castContext.getSessionManager().getCurrentCastSession() != null) {
                                        loadCastMedia(getCurrentPosition(), true);
                                        pausePlayer();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isAdded()) {
                                                    getActivity().finish();
                                                }
                                            }
                                        }, 1000);
                                    }
                                    castContext.getSessionManager().getCurrentSession();
                                    startPlayback(streamingData);

                                    // Thumbnails load only when a sprite URL is present; otherwise
                                    // the controls are told there are none.
                                    if (streamingData.getUrl_sprite() != null && streamingData.getUrl_sprite().length() > 0) {
                                        hasThumbs = true;
                                        loadSpriteSheets(streamingData);
                                    } else {
                                        hasThumbs = false;
                                        controllerView.setHaveThumb(false);
                                    }

                                }
                            } else if (response.getCode() == 405 || response.getCode() == 406) {
                                Intent intent = new Intent(getActivity(), PaymentExpiredOrCancelWaringActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", response.getCode());
                                bundle.putString("MESSAGE_ERROR", response.getMessage());
                                intent.putExtras(bundle);
                                // The payment screen opens only for a signed-in account; otherwise
                                // the response is dropped with no message.
                                if (ClipApplication.account != null) {
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } else if (110 == response.getCode()) {
                                // The raw data goes to the warning screen as JSON, together with
                                // the card and the error code and message.
                                String json = new Gson().toJson(response.getData());
                                Intent intent = new Intent(getActivity(), DeviceNotAllowedWarningActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", response.getCode());
                                bundle.putString("MESSAGE_ERROR", response.getMessage());
                                bundle.putSerializable("CARD_OBJECT", currentCard);
                                bundle.putString(BundleKeys.data, json);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();

                            } else if (407 == response.getCode()) {
                                Intent intent = new Intent(getActivity(), OtherIpActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", response.getCode());
                                bundle.putString("MESSAGE_ERROR", response.getMessage());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();

                            } else {
                                if (response.getCode() == 403) {
                                    Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                showToast(response.getMessage());
                            }
                        }
                        streamTrace.stop();
                    }
                });

        builder.context(this).execute();

    }

    /**
     * Routes response codes the same way as loadStream, but for an explicit id and type instead of
     * the current clip; live schedule cards use it because they have no clip detail. It does not
     * set currentClip.
     */
    private void loadStreamOf(final int id, final Type type) {

        ApiRequest.Builder builder = new ApiRequest.Builder().observable(endPoints.getStream(id, type.toString()))

                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {
                        streamTrace = FirebasePerformance.getInstance().newTrace("app/get_streams");
                        streamTrace.start();
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast(getString(R.string.api_error));
                        hideLoading();
                    }

                    @Override
                    public void onFinish(VegaObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(VegaObject response) {
                        if (response != null) {
                            if (response.getCode() == 0) {
                                String json = new Gson().toJson(response.getData());
                                streamingData = new Gson().fromJson(json, StreamingData.class);
                                if (streamingData != null) {
                                    if (castContext.getSessionManager().getCurrentCastSession() != null) {
                                        loadCastMedia(getCurrentPosition(), true);
                                        pausePlayer();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isAdded()) {
                                                    getActivity().finish();
                                                }
                                            }
                                        }, 1000);
                                    }
                                    castContext.getSessionManager().getCurrentSession();
                                    startPlayback(streamingData);

                                    if (streamingData.getUrl_sprite() != null && streamingData.getUrl_sprite().length() > 0) {
                                        hasThumbs = true;
                                        loadSpriteSheets(streamingData);
                                    } else {
                                        hasThumbs = false;
                                        controllerView.setHaveThumb(false);
                                    }

                                }
                            } else if (response.getCode() == 405 || response.getCode() == 406) {
                                Intent intent = new Intent(getActivity(), PaymentExpiredOrCancelWaringActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", response.getCode());
                                bundle.putString("MESSAGE_ERROR", response.getMessage());
                                intent.putExtras(bundle);
                                if (ClipApplication.account != null) {
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            } else if (110 == response.getCode()) {
                                String json = new Gson().toJson(response.getData());
                                Intent intent = new Intent(getActivity(), DeviceNotAllowedWarningActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", response.getCode());
                                bundle.putString("MESSAGE_ERROR", response.getMessage());
                                bundle.putSerializable("CARD_OBJECT", currentCard);
                                bundle.putString(BundleKeys.data, json);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();

                            } else if (407 == response.getCode()) {
                                Intent intent = new Intent(getActivity(), OtherIpActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("CODE_ERROR", response.getCode());
                                bundle.putString("MESSAGE_ERROR", response.getMessage());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();

                            } else {
                                if (response.getCode() == 403) {
                                    Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                showToast(response.getMessage());
                            }
                        }
                        streamTrace.stop();
                    }
                });

        builder.context(this).execute();

    }

    /**
     * Fills dataLog's identity and position fields from the app, account, clip and device, and
     * leaves dataLog untouched when there is no clip. Any exception ends filling at that field, so
     * with no account only the version and time get set. cpid starts as the clip id and is
     * replaced by the first parent's id when there is one.
     */
    private void fillLogData() {
        if (currentClip == null) {
            return;
        }
        try {
            dataLog.v = PackageInfoUtils.getVersionName(getActivity(), getActivity().getPackageName());
            dataLog.ctime = System.currentTimeMillis() / 1000L;
            // parseInt needs a numeric account id; a non-numeric one also ends filling here.
            dataLog.uid = Integer.parseInt(ClipApplication.account.getAccountId());
            dataLog.vid = Integer.parseInt(ClipApplication.account.mAccountId);
            dataLog.pid = ClipApplication.account.getCurrentPackage().getId();
            dataLog.cid = currentClip.getId();
            dataLog.cpid = currentClip.getId();
            dataLog.sid = currentClip.getSeason_id();
            dataLog.ctype = currentCard.getDataType().toString();
            dataLog.osv = Build.VERSION.RELEASE;
            dataLog.os = "ANDROID";
            dataLog.c = ClipApplication.getInstance().detectDeviceClass() ? "ANDROID_TABLET" : "ANDROID_PHONE";
            dataLog.pos = getCurrentPosition() / 1000000L;
            dataLog.dti = currentClip.getDuration_second();
            dataLog.etime = ClipApplication.account.getExpiredTimeStamp();
            if (currentClip.getParent() != null && currentClip.getParent().size() > 0) {
                dataLog.cpid = currentClip.getParent().get(0).getContent_parent_id();
            }
            try {
                dataLog.did = DeviceIds.getDeviceId(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            dataLog.sr = DataLogger.getInstance().getScreenResolution().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flushes state timing into dataLog, encodes it as unpadded Base64 JSON and sends it. dataLog
     * is replaced before the request so counting restarts at once, and it is replaced again when
     * the response arrives. The log client is built on each call, with its base URL taken from a
     * system property or a default.
     */
    private void sendPlayerLog() {
        fillLogData();
        updatePlayerState(null);
        ClientFactory cf = new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptv.vod_log.url", "https://log-collector.example/")).logging(false).build();

        LogEndPoints logEndPoints = cf.create(LogEndPoints.class);

        Log.e("gson data", "" + new Gson().toJson(dataLog));
        String log = Base64Utils.encodeWithFlags(new Gson().toJson(dataLog), android.util.Base64.NO_WRAP);
        // Trailing '=' padding is stripped after NO_WRAP encoding. Example: a 4-byte payload
        // encodes to 8 characters ending in '==' and is sent as 6.
        while (log.endsWith("=")) {
            log = log.substring(0, log.length() - 1);
        }

        dataLog = new DataLog();

        ApiRequest.Builder builder = new ApiRequest.Builder().observable(logEndPoints.sendLog(log))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject response) {
                        handleResponse(response);
                    }

                    public void handleResponse(VegaObject response) {
                        // sending finished
                        dataLog = new DataLog();
                    }
                });

        builder.context(this).execute();


    }

    /**
     * Remembers the position as the next one-shot start. It reports to history only when a clip is
     * loaded and the position is at least 60,000, sending the position divided by 1,000,000. The
     * response refreshes home and also posts PLAYER_BACKPRESSED unless onPause has run since the
     * last history tick.
     */
    private void saveHistory() {
        // seekPosition is set even when nothing is sent, so the next startPlayback resumes from
        // here.
        seekPosition = getCurrentPosition();

        if (currentClip == null || getCurrentPosition() < DateUtils.MINUTE_IN_MILLIS) {
            return;
        }

        new ApiRequest.Builder().observable(endPoints.historyTrack(currentClip.getId(), Type.CLIP.toString(), (int) (getCurrentPosition() / 1000 / 1000))).callback(new ApiRequest.ApiCallback<VegaObject>() {
            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(VegaObject response) {
                handleResponse(response);
            }

            public void handleResponse(VegaObject response) {
                postEvent(new NavigationEvent(NavigationEvent.NavigationType.REFRESH_HOME));
                if (!backgrounded) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PlayerEvent(PlayerEvent.PlayerEventType.PLAYER_BACKPRESSED));
                }
            }
        }).context(this).execute();
    }

    /**
     * Reports a given duration to history and skips values under 60; the response is ignored.
     * Unlike saveHistory, it runs without a fragment context.
     */
    private void saveHistoryDuration(int duration) {

        if (duration < 60) {
            return;
        }

        new ApiRequest.Builder().observable(endPoints.historyTrack(currentClip.getId(), Type.CLIP.toString(), duration)).callback(new ApiRequest.ApiCallback<VegaObject>() {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject response) {
                handleResponse(response);
            }

            public void handleResponse(VegaObject response) {
            }
        }).execute();
    }

    /**
     * Chooses the end-of-playback screen and closes this activity. Film and show cards, and clip
     * cards whose first parent has a season, open a series-completed screen with the clip when a
     * next episode exists, and also save the full duration to history. Otherwise they open the
     * single-film screen or the show suggestion screen. Other clip cards open clip suggestions,
     * except trailers, which stay and show the replay view.
     */
    private void onPlaybackCompleted() {

        if (currentCard != null) {
            if (currentCard.getDataType() == Type.FILM) {
                final Film film = (Film) currentCard.getPayLoad();
                // Non-series films always end on the single-film screen, whatever the clip's next
                // id is.
                if (film.is_series() != 1) {
                    Intent intent = new Intent(getActivity(), FilmSinglePlayCompletedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(BundleKeys.filmId, film.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                } else {
                    if (currentClip != null && currentClip.getNext_id() != 0) {
                        Intent intent = new Intent(getActivity(), FilmSeriesPlayCompletedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", currentClip);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        if (currentClip != null) {
                            saveHistoryDuration(currentClip.getDuration());
                        }
                        getActivity().finish();
                        return;
                    } else if (currentClip != null && currentClip.getNext_id() == 0) {
                        Intent intent = new Intent(getActivity(), FilmSinglePlayCompletedActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(BundleKeys.filmId, film.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                        return;
                    }
                }
            }

            if (currentCard.getDataType() == Type.SHOW) {
                final Program film = (Program) currentCard.getPayLoad();

                if (currentClip != null && currentClip.getNext_id() != 0) {
                    Intent intent = new Intent(getActivity(), FilmSeriesPlayCompletedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDER_CARD", currentClip);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    if (currentClip != null) {
                        saveHistoryDuration(currentClip.getDuration());
                    }
                    getActivity().finish();
                    return;
                } else if (currentClip != null && currentClip.getNext_id() == 0) {
                    Intent intent = new Intent(getActivity(), ShowMayBeYouLikeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(BundleKeys.filmId, film.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
            }

            if (currentCard.getDataType() == Type.CLIP) {
                // Only a first parent with a season id above 0 enters this branch. A clip without
                // parents, or a branch that returns nothing, falls through to the generic clip
                // handling below.
                if (currentClip.getParent() != null && currentClip.getParent().size() > 0 && currentClip.getParent().get(0).getSeason_id() > 0) {
                    if (currentClip.getParent().get(0).getContent_parent_type() == Type.FILM) {
                        // An exception in this film-parent block is logged, and control falls
                        // through to the generic clip case.
                        try {
                            final Parent parent = currentClip.getParent().get(0);
                            if (parent.getContent_parent_is_series() == 0) {
                                Intent intent = new Intent(getActivity(), FilmSinglePlayCompletedActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt(BundleKeys.filmId, parent.getContent_parent_id());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();
                                return;
                            } else if (currentClip != null && currentClip.getNext_id() != 0) {
                                Intent intent = new Intent(getActivity(), FilmSeriesPlayCompletedActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", currentClip);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                if (currentClip != null) {
                                    saveHistoryDuration(currentClip.getDuration());
                                }
                                getActivity().finish();
                                return;
                            } else if (currentClip.getNext_id() == 0) {
                                Intent intent = new Intent(getActivity(), FilmSinglePlayCompletedActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt(BundleKeys.filmId, parent.getContent_parent_id());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (currentClip.getParent().get(0).getContent_parent_type() == Type.SHOW) {
                        if (currentClip != null && currentClip.getNext_id() != 0) {
                            Intent intent = new Intent(getActivity(), FilmSeriesPlayCompletedActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BUNDER_CARD", currentClip);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            if (currentClip != null) {
                                saveHistoryDuration(currentClip.getDuration());
                            }
                            getActivity().finish();
                            return;
                        } else if (currentClip.getNext_id() == 0) {
                            final Parent parent = currentClip.getParent().get(0);
                            Intent intent = new Intent(getActivity(), ShowMayBeYouLikeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt(BundleKeys.filmId, parent.getContent_parent_id());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().finish();
                            return;
                        }
                    }
                }
            }

            if (currentCard.getDataType() == Type.CLIP) {
                // Trailers do not navigate away: the controls are hidden, the replay view is shown
                // and the card is posted with SHOW_FRAGMENT_REPLAY. REPLAY_CLICK later seeks back
                // to 0.
                if (!currentCard.isTrailer()) {
                    Intent intent = new Intent(getActivity(), ClipMayBeYouLikeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(BundleKeys.filmId, currentClip.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                } else {
                    controlsView.setVisibility(View.GONE);
                    rlReplay.setVisibility(View.VISIBLE);
                    postEvent(new UiEvent(UiEvent.UiEventType.SHOW_FRAGMENT_REPLAY, currentCard));
                }
            }
        }
    }

    /**
     * Loads the next episode in place for series films and shows when a next episode exists. In
     * every other case, including a last episode or a clip card, it saves the full duration to
     * history and closes the activity. Example: a show whose clip has next id 0 ends the activity.
     */
    private void playNextEpisode() {
        if (currentCard != null) {
            if (currentCard.getDataType() == Type.FILM) {
                final Film film = (Film) currentCard.getPayLoad();
                if (film.is_series() == 1) {
                    if (currentClip != null && currentClip.getNext_id() != 0) {
                        loadClip(currentClip.getNext_id());
                        return;
                    }
                }
            }

            if (currentCard.getDataType() == Type.SHOW) {
                final Program film = (Program) currentCard.getPayLoad();
                if (currentClip != null && currentClip.getNext_id() != 0) {
                    loadClip(currentClip.getNext_id());
                    return;
                }
            }

            if (currentClip != null) {
                saveHistoryDuration(currentClip.getDuration());
            }

            getActivity().finish();
        }
    }

    /**
     * Sets the title text from the card and clip. Non-series films show "title - original", or
     * just the title when both are equal. Series films show "season: episode", with the film title
     * in place of an empty season title. Shows and clips are titled only when the clip's season
     * title is non-null, and a clip under a film parent is then retitled in the film style from
     * the parent.
     */
    private void updateTitle() {
        if (currentCard != null) {
            if (currentCard.getDataType() == Type.FILM) {
                Film film = (Film) currentCard.getPayLoad();
                if (film.is_series() == 0) {
                    if (film.getTitle() != null && film.getTitle_original() != null) {
                        String title = film.getTitle() + " - " + film.getTitle_original();
                        titleText.setText(title);
                        if (film.getTitle().equals(film.getTitle_original())) {
                            titleText.setText(film.getTitle());
                        }
                    }
                } else {
                    String filmTitle = film.getTitle();
                    String seasonTitle = currentClip.getSeason_title();
                    String title = filmTitle;
                    String clipTitle = currentClip.getTitle_display();
                    if (clipTitle == null || clipTitle.length() == 0) {
                        clipTitle = currentClip.getTitle();
                    }
                    if (seasonTitle != null && seasonTitle.length() > 0) {
                        title = seasonTitle + ": " + clipTitle;
                    } else {
                        title += ": " + clipTitle;
                    }
                    titleText.setText(title);
                }
            }

            if (currentCard.getDataType() == Type.SHOW || currentCard.getDataType() == Type.CLIP) {

                if (currentClip.getSeason_title() != null) {
                    String title = currentClip.getTitle_display();
                    if (title == null || title.length() == 0) {
                        title = currentClip.getTitle();
                    }

                    if (currentClip.getSeason_id() > 0) {
                        title = currentClip.getSeason_title() + ": " + ((currentClip.getTitle_display() != null && currentClip.getTitle_display().length() > 0) ? currentClip.getTitle_display() : currentClip.getTitle());
                    }

                    String clipTitle = (currentClip.getTitle_display() != null && currentClip.getTitle_display().length() > 0) ? currentClip.getTitle_display() : currentClip.getTitle();

                    // Example: season title "Season 2" with episode "season 2 " shows "Season 2"
                    // alone. Episode "Pilot" with season id 4 shows "Season 2: Pilot", and with
                    // season id 0 it shows just "Pilot".
                    if (currentClip.getSeason_title().toLowerCase().equals(clipTitle.trim().toLowerCase())) {
                        titleText.setText(currentClip.getSeason_title());
                    } else {
                        titleText.setText(title);
                    }

                    if (currentCard.getDataType() == Type.CLIP && currentClip.getParent() != null && currentClip.getParent().size() > 0 && currentClip.getParent().get(0).getSeason_id() > 0) {
                        if (currentClip.getParent().get(0).getContent_parent_type() == Type.FILM) {
                            try {
                                final Parent parent = currentClip.getParent().get(0);
                                if (parent.getContent_parent_is_series() == 0) {
                                    if (parent.getContent_parent_title() != null && parent.getContent_parent_title_original() != null) {
                                        String parentTitle = parent.getContent_parent_title() + " - " + parent.getContent_parent_title_original();
                                        titleText.setText(parentTitle);
                                        if (parent.getContent_parent_title().equals(parent.getContent_parent_title_original())) {
                                            titleText.setText(parent.getContent_parent_title());
                                        }
                                    }
                                } else {
                                    String filmTitle = parent.getContent_parent_title();
                                    String seasonTitle = currentClip.getSeason_title();
                                    String parentTitle = filmTitle;
                                    String episodeTitle = currentClip.getTitle_display();
                                    if (episodeTitle == null || episodeTitle.length() == 0) {
                                        episodeTitle = currentClip.getTitle();
                                    }
                                    if (seasonTitle != null && seasonTitle.length() > 0) {
                                        parentTitle = seasonTitle + ": " + episodeTitle;
                                    } else {
                                        parentTitle += ": " + episodeTitle;
                                    }
                                    titleText.setText(parentTitle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Appends an Off entry with short title SUB_OFF to the clip's subtitle list, picks the default
     * subtitle and loads it. This runs only when the clip has at least one subtitle, so clips
     * without subtitles get no Off entry. The Off entry gets no URL here, so choosing it as the
     * default loads nothing.
     */
    private void setupSubtitles() {
        if (currentClip != null && currentClip.getSub() != null && currentClip.getSub().size() > 0) {
            Sub off = new Sub();
            off.setShort_title("SUB_OFF");
            off.setTitle(getString(R.string.off));
            currentClip.getSub().add(off);
            currentSub = selectDefaultSub(currentClip.getSub());
            startSubtitleLoad();
        }
    }

    /**
     * A global sound setting wins: original sound gives 0 and any other value gives 1. Without
     * that setting, the position saved for this film is used.
     */
    private int getSoundTrackIndex() {

        if (DataLogger.getInstance().getSoundSubConfig() != null && DataLogger.getInstance().getSoundSubConfig().getSoundConfig() != null) {
            if (DataLogger.getInstance().getSoundSubConfig().getSoundConfig() == SoundSubConFigObject.Type.SOUND_ORIGIN) {
                return 0;
            } else {
                return 1;
            }
        }

        return getSavedSoundPosition();
    }

    /**
     * Loads only when the selected subtitle has a non-empty URL. The task reads currentSub when it
     * runs, not when it is started here.
     */
    private void startSubtitleLoad() {
        if (currentSub != null && currentSub.getUrl() != null && currentSub.getUrl().length() > 0) {
            new SubtitleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Picks the subtitle to show: the one saved for this film, matched on the lower-cased short
     * title with the last match winning; else the first entry flagged default; else the first
     * entry. All default flags are cleared and only the chosen entry's flag is set. Example: [vi
     * default, en, off] with saved "en" returns en, and vi loses its flag.
     */
    private Sub selectDefaultSub(List<Sub> list) {

        VodSettingModel vodSettingModel = getSavedVodSetting();
        Sub avtiveSub = null;

        if (vodSettingModel != null && vodSettingModel.getSubStream() != null) {
            for (Sub sub : list) {
                if (sub.getShort_title() != null && sub.getShort_title().toLowerCase().equals(vodSettingModel.getSubStream())) {
                    avtiveSub = sub;
                }
            }
        }

        for (Sub subItem : list) {
            if (subItem.getIs_default() == 1) {

                if (avtiveSub == null) {
                    avtiveSub = subItem;
                }

                subItem.setIs_default(0);
            }
        }

        if (avtiveSub != null) {
            avtiveSub.setIs_default(1);
            return avtiveSub;
        } else {
            return list.get(0);
        }
    }

    /**
     * Packs the URL, start position, autoplay flag, optional DRM configuration and fixed live,
     * ABR, buffer and network settings under the keys that restoreFromBundle reads. Manifests
     * retry up to 5 times from a 500 ms base delay and segments up to 4 times from 800 ms. The
     * buffer is 32 × 1024 × 1024 = 33,554,432 bytes.
     */
    private Bundle buildPlayerArguments(String url, long startPositionUs, boolean isPlaying, DrmConfiguration drmConfig) {
        LiveConfiguration liveConfiguration = new LiveConfiguration.LiveConfigurationBuilder()
                .setHlsLiveTailSegmentIndex(6)
                .setPlaylistUpdateTargetDuration(0.2F, true)
                .build();

        AbrConfiguration abrConfiguration = new AbrConfiguration.AbrBuilder()
                .setMinDurationForQualityIncrease(10L, TimeUnit.SECONDS)
                .setMaxDurationForQualityDecrease(15L, TimeUnit.SECONDS)
                .build();

        BufferConfiguration bufferConfiguration = new BufferConfiguration.BufferBuilder()
                .setBufferSizeBytes(32 * 1024 * 1024)
                .setLowMediaTime(40, TimeUnit.SECONDS)
                .setMinBackBufferDuration(1L, TimeUnit.SECONDS)
                .build();

        NetworkConfiguration networkConfiguration = new NetworkConfiguration.Builder()
                .setManifestTimeouts(5 * 1000, 8 * 1000)
                .setSegmentTimeouts(3 * 1000, 8 * 1000)
                .setDrmTimeouts(10 * 1000, 5 * 1000)
                .setManifestRetryConfiguration(new RetryConfiguration.Builder()
                        .setMaxRetries(5)
                        .setBaseDelayMs(500)
                        .build())
                .setSegmentsRetryConfiguration(new RetryConfiguration.Builder()
                        .setMaxRetries(4)
                        .setBaseDelayMs(800)
                        .build())
                .build();

        return new BundleBuilder()
                .putString("INTENT_URL", url)
                .putParcelable("INTENT_LIVE_CONFIGURATION", liveConfiguration)
                .putParcelable("INTENT_ABR_CONFIGURATION", abrConfiguration)
                .putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration)
                .putParcelable("INTENT_VIDEO_SIZE_FILTER", com.branovex.android.SdkConsts.AUTO_VIEW_SIZE)
                .putInt("INTENT_HD_CONTENT_FILTER", 30)
                .putParcelable("INTENT_NETWORK_CONFIGURATION", networkConfiguration)
                .putParcelable("INTENT_DRM_CONFIGURATION", drmConfig)
                .putBoolean("INTENT_START_PLAYING", isPlaying)
                .putLong("INTENT_POSITION_TO_PLAY", startPositionUs)
                .build2();
    }

    /**
     * Restarts the player on a new URL. A playing player is paused and released first, then
     * restored from the bundle that buildPlayerArguments builds. A null or empty URL leaves the
     * player alone, but the watch-time timers below are still restarted.
     */
    public void playStream(String url, long startPositionUs, int audioTrackIndex, boolean isPlaying, DrmConfiguration drmConfig) {
        if (audioTrackIndex >= 0) {
            if (url != null && !url.isEmpty()) {
                if (playerView.getPlayerController() != null && isPlaying()) {
                    pausePlayer();
                    playerView.getPlayerController().releasePlayer();
                }

                AbrConfiguration abrConfiguration = new AbrConfiguration.AbrBuilder()
                        .setMinDurationForQualityIncrease(10L, TimeUnit.SECONDS)
                        .setMaxDurationForQualityDecrease(15L, TimeUnit.SECONDS)
                        .build();

                BufferConfiguration bufferConfiguration = new BufferConfiguration.BufferBuilder()
                        .setBufferSizeBytes(32 * 1024 * 1024)
                        .setLowMediaTime(40, TimeUnit.SECONDS)
                        .setMinBackBufferDuration(1L, TimeUnit.SECONDS)
                        .build();

                NetworkConfiguration networkConfiguration = new NetworkConfiguration.Builder()
                        .setManifestTimeouts(5 * 1000, 8 * 1000)
                        .setSegmentTimeouts(3 * 1000, 8 * 1000)
                        .setDrmTimeouts(10 * 1000, 5 * 1000)
                        .setManifestRetryConfiguration(new RetryConfiguration.Builder()
                                .setMaxRetries(5)
                                .setBaseDelayMs(500)
                                .build())
                        .setSegmentsRetryConfiguration(new RetryConfiguration.Builder()
                                .setMaxRetries(4)
                                .setBaseDelayMs(800)
                                .build())
                        .build();

                LiveConfiguration liveConfiguration = new LiveConfiguration.LiveConfigurationBuilder()
                        .setHlsLiveTailSegmentIndex(6)
                        .setPlaylistUpdateTargetDuration(0.2F, true)
                        .build();

                try {
                    playerView.getPlayerController().restoreFromBundle(buildPlayerArguments(url, startPositionUs, isPlaying, drmConfig));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (url != null && !url.isEmpty()) {
                if (playerView.getPlayerController() != null && isPlaying()) {
                    pausePlayer();
                    playerView.getPlayerController().releasePlayer();
                }
                try {
                    playerView.getPlayerController().restoreFromBundle(buildPlayerArguments(url, startPositionUs, isPlaying, drmConfig));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Both timers are removed before they are posted, so repeated starts leave only one of
        // each running.
        try {
            timeHandler.removeCallbacks(logTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            watchHandler.removeCallbacks(watchRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        timeHandler.postDelayed(logTimeRunnable, 30000);
        watchHandler.postDelayed(watchRunnable, 1000);

        // Restoring autoPlay here means a start-paused request applies to exactly one start.
        autoPlay = true;
    }

    /**
     * Starts the stream at getStartPosition. It uses the DRM URL and a license configuration when
     * the stream needs DRM, DRM is enabled and the device supports Widevine or OMA, with Widevine
     * preferred. It also schedules the first history save in 60 s. For priced content that is not
     * purchased while no package is active, it schedules the purchase screen in 20 s.
     */
    private void startPlayback(StreamingData streamingData) {

        historyHandler.postDelayed(historyRunnable, 60000);

        if (streamingData.getIs_drm() == 1 && streamingData.getEnable_drm() == 1 && hasDrmSupport()) {
            DrmConfiguration drmConfig = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com",
                    ClipApplication.account.getAccountId(),
                    "sessionId",
                    "MERCHANT_ID",
                    streamingData.getAssetId(),
                    HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine) ? com.branovex.android.drm.DrmScheme.Widevine : com.branovex.android.drm.DrmScheme.Oma)
                    .build();
            playStream(streamingData.getUrl_drm(), getStartPosition(), getSoundTrackIndex(), autoPlay, drmConfig);
        } else {
            long position = getStartPosition();
            playStream(streamingData.getUrl(), position, getSoundTrackIndex(), autoPlay, null);
        }

        if (this.streamingData.isPurchased() == false && this.streamingData.getPrice() > 0 && !AppUtils.isPackageActive()) {
            // buyStarted becomes true only after buyRunnable has run. Clearing it here lets the
            // new 20 s timer take effect again.
            if (buyStarted) {
                buyHandler.removeCallbacks(buyRunnable);
                buyStarted = false;
            }
            buyHandler.postDelayed(buyRunnable, 20 * 1000);
        }

        Log.e("startPos playvideo", "" + getStartPosition());

    }

    /**
     * Same as startPlayback but with an explicit position, which bypasses getStartPosition and its
     * one-shot seekPosition. The retry loop calls it with lastPosition.
     */
    private void startPlaybackAt(StreamingData streamingData, long position) {

        historyHandler.postDelayed(historyRunnable, 60000);

        if (streamingData.getIs_drm() == 1 && streamingData.getEnable_drm() == 1 && hasDrmSupport()) {
            DrmConfiguration drmConfig = new DrmTodayConfiguration.Builder("https://lic.drmtoday.com",
                    ClipApplication.account.getAccountId(),
                    "sessionId",
                    "MERCHANT_ID",
                    streamingData.getAssetId(),
                    HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine) ? com.branovex.android.drm.DrmScheme.Widevine : com.branovex.android.drm.DrmScheme.Oma)
                    .build();

            playStream(streamingData.getUrl_drm(), position, getSoundTrackIndex(), autoPlay, drmConfig);
        } else {
            playStream(streamingData.getUrl(), position, getSoundTrackIndex(), autoPlay, null);
        }

        if (this.streamingData.isPurchased() == false && this.streamingData.getPrice() > 0 && !AppUtils.isPackageActive()) {
            if (buyStarted) {
                buyHandler.removeCallbacks(buyRunnable);
                buyStarted = false;
            }
            buyHandler.postDelayed(buyRunnable, 20 * 1000);
        }
    }

    /**
     * True when the device supports at least one of the two DRM schemes the license builder can
     * choose from.
     */
    private boolean hasDrmSupport() {
        return (HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine) || HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Oma));
    }

    /**
     * Shows the sound and subtitle button, then hides it only when the clip has no subtitles and
     * the stream has exactly one audio track. A missing view, clip or controller, or an empty
     * track list, leaves it shown. It is called on each entry into Playing.
     */
    private void refreshSubtitleVisibility() {
        if (controllerView == null) {
            return;
        }

        controllerView.setSoundSubVisible(true);

        if (playerView == null) {
            return;
        }

        if (currentClip == null) {
            return;
        }

        if (playerView.getPlayerController() == null) {
            return;
        }

        List<com.branovex.android.player.models.AudioTrack> audioTracks = playerView.getPlayerController().getAudioTracks();

        if (audioTracks == null || audioTracks.size() == 0) {
            return;
        }

        if ((currentClip.getSub() == null || currentClip.getSub().size() == 0) && audioTracks.size() == 1) {
            controllerView.setSoundSubVisible(false);
            return;
        }
    }

    /**
     * Returns the start offset in priority order: the one-shot seekPosition, then startPosition,
     * then, for continue cards, the saved history multiplied by 1,000,000, taken from the film or
     * program suggestion or from the clip. Example: with no seek or start and a continue film card
     * whose history is 90, it returns 90,000,000; with nothing set it returns 0.
     */
    private long getStartPosition() {

        // When continuePlay is true and the clip suggests a start time, that time overwrites any
        // start chosen earlier. currentClip must be loaded whenever continuePlay is true.
        if (continuePlay && currentClip.getSuggest_start_time() > 0) {
            Log.e("startPos", "" + currentClip.getSuggest_start_time());
            startPosition = currentClip.getSuggest_start_time() * 1000000L;
        }

        if (this.seekPosition > 0) {
            long pos = this.seekPosition;
            seekPosition = 0;
            return pos;
        }
        if (startPosition > 0) {
            return startPosition;
        }
        if (currentCard != null && currentCard.isContinue()) {
            if (currentCard.getDataType() == Type.FILM) {
                Film film = (Film) currentCard.getPayLoad();
                if (film != null && film.getSuggest() != null) {
                    Suggest suggest = film.getSuggest();
                    if (suggest != null && suggest.getHisDuration() > 0) {
                        return suggest.getHisDuration() * 1000000L;
                    }
                }
            }
            if (currentCard.getDataType() == Type.SHOW) {
                Program film = (Program) currentCard.getPayLoad();
                if (film != null && film.getSuggest() != null) {
                    Suggest suggest = film.getSuggest();
                    if (suggest != null && suggest.getHisDuration() > 0) {
                        return suggest.getHisDuration() * 1000000L;
                    }
                }
            }
            if (currentCard.getDataType() == Type.CLIP && currentClip != null && currentClip.getHis_duration() > 0) {
                return currentClip.getHis_duration() * 1000000L;
            }
        }
        return 0;
    }

    /**
     * Resumes the player delegate, registers the cast listener when cast is available and
     * re-attaches the player listeners. It then plays or pauses according to the controller's
     * shared playing flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            playerView.getLifecycleDelegate().onResume();
        }
        if (castAvailable) {
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
            if (castSession != null && castSession.isConnected()) {
                setCastMode(CastRoute.REMOTE);
            } else {
                setCastMode(CastRoute.LOCAL);
            }

        }

        setupPlayerListeners();

        Log.e("Status", "" + VideoControllerView.playing);
        if (VideoControllerView.playing) {
            resumePlayback();
        } else {
            pausePlayer();
        }

        Log.e("onResume", "" + isAppInForeground(getContext()));
    }

    private void resumePlayback() {
        if (playerView != null) {
            playerView.getPlayerController().startTrickplayOrResume();
        }
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Also calls the delegate's onResume, so the delegate gets that call both here and in
     * onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (playerView != null && playerView.getLifecycleDelegate() != null) {
            playerView.getLifecycleDelegate().onResume();
        }
    }

    /**
     * Releases the player before the base stop. Any exception is logged, so super.onStop still
     * runs.
     */
    @Override
    public void onStop() {
        try {
            if (playerView != null && playerView.getLifecycleDelegate() != null) {
                playerView.getLifecycleDelegate().onRelease(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Unregisters the cast listener added in onResume and marks the fragment as backgrounded for
     * saveHistory's response.
     */
    @Override
    public void onPause() {
        int sdkInt = Util.SDK_INT;
        if (castAvailable) {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }

        backgrounded = true;
        super.onPause();
    }

    /**
     * Returns true at the first process entry named after this package whose importance is any of
     * the listed levels. It returns false when the list is null or no entry matches, and it logs
     * each importance it checks.
     */
    private boolean isAppInForeground(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        } else {
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningAppProcesses) {

                Log.e("RunningAppProcessInfo", "" + runningAppProcess.importance);

                if((runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) && runningAppProcess.processName.equals(packageName)){
                    Log.e("isAppOnForeground", "IMPORTANCE_BACKGROUND");
                    return true;
                }

                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && runningAppProcess.processName.equals(packageName)) {
                    Log.e("isAppOnForeground", "IMPORTANCE_FOREGROUND");
                    return true;
                }

                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE && runningAppProcess.processName.equals(packageName)) {
                    Log.e("isAppOnForeground", "IMPORTANCE_FOREGROUND_SERVICE");
                    return true;
                }

                // 325: top-sleeping importance
                if (runningAppProcess.importance == 325 && runningAppProcess.processName.equals(packageName)) {
                    Log.e("isAppOnForeground", "IMPORTANCE_TOP_SLEEPING");
                    return true;
                }

                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && runningAppProcess.processName.equals(packageName)) {
                    Log.e("isAppOnForeground", "IMPORTANCE_VISIBLE");
                    return true;
                }

                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE && runningAppProcess.processName.equals(packageName)) {
                    Log.e("isAppOnForeground", "IMPORTANCE_PERCEPTIBLE");
                    return true;
                }

                if ((runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) && runningAppProcess.processName.equals(packageName)) {
                    Log.e("isAppOnForeground", "IMPORTANCE_SERVICE");
                    return true;
                }

                if ((runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY) && runningAppProcess.processName.equals(packageName)){
                    Log.e("isAppOnForeground", "IMPORTANCE_EMPTY");
                    return true;
                }

                if ((runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE) && runningAppProcess.processName.equals(packageName)){
                    Log.e("isAppOnForeground", "IMPORTANCE_GONE");
                    return true;
                }

            }
            return false;
        }
    }


    /**
     * Releases the player and cancels the history, purchase, watch-time and watch-count callbacks.
     * The log and quality loops end on their own at their next tick once the fragment is detached.
     */
    @Override
    public void onDestroy() {

        try {
            playerView.getLifecycleDelegate().onRelease(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (historyHandler != null) {
                historyHandler.removeCallbacks(historyRunnable);
            }
        }

        if (historyHandler != null) {
            historyHandler.removeCallbacks(historyRunnable);
        }

        if (buyHandler != null) {
            buyStarted = false;
            buyHandler.removeCallbacks(buyRunnable);
        }

        if (timeHandler != null) {
            timeHandler.removeCallbacks(logTimeRunnable);
        }

        if (watchHandler != null) {
            watchHandler.removeCallbacks(watchRunnable);
        }
        super.onDestroy();
    }

    /**
     * Reports the card id as vod content, with the seconds watched since the last successful
     * report. Only a response with code 0 resets the counter.
     */
    private void sendWatchTime() {
        HashMap<String, String> params = new HashMap<>();
        params.put(BundleKeys.contentId, "" + currentCard.getId());
        params.put(BundleKeys.contentType, "vod");
        params.put(BundleKeys.second, "" + watchSeconds);
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder().observable(endPoints.logTimeInPlayer(params)).callback(new ApiRequest.ApiCallback<VegaObject>() {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject response) {
                handleResponse(response);
            }

            public void handleResponse(VegaObject vegaObject) {
                if (vegaObject != null && vegaObject.getCode() == 0) {
                    watchSeconds = 0;
                }
            }
        }).context(this).execute();
    }

    /**
     * Starts the retry loop 200 ms after an error, but only when no loop is running. Any pending
     * run is removed first, so a single run is queued.
     */
    private void scheduleNoSignalCheck() {
        if (retryCount == 0) {
            retryHandler.removeCallbacks(noSignalRunnable);
            retryHandler.postDelayed(noSignalRunnable, 200);
        }
    }

    /**
     * Counts the error and starts the retry loop after 200 ms, unless the loop already runs: its
     * own retries come 10 s apart.
     */
    public void onPlayerError(Exception error) {
        dataLog.pst.error++;
        scheduleNoSignalCheck();
    }

    /**
     * Returns the controller's content position, or 0 with no view or controller. Callers divide
     * it by 1000 for cast and by 1,000,000 for history.
     */
    public long getCurrentPosition() {
        if (playerView != null && playerView.getPlayerController() != null) {
            return playerView.getPlayerController().getContentPositionMs();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (playerView != null && playerView.getPlayerController() != null) {
            return playerView.getPlayerController().isPlaying();
        }
        return false;
    }

    public void pausePlayer() {
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().pausePlayback();
        }
    }

    /**
     * Counts a seek in dataLog even when no controller is there to perform it.
     */
    public void seekTo(long pos) {
        dataLog.event.seek++;
        if (playerView != null && playerView.getPlayerController() != null) {
            playerView.getPlayerController().seekTo(pos);
        }
    }

    /**
     * Cache entries are files in the app cache directory, named by the Base64 of their URL. Any
     * error counts as not cached.
     */
    private boolean isCached(String urlHash) {
        File file = null;
        try {
            file = new File(getActivity().getCacheDir(), urlHash);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * A null cue hides the text as INVISIBLE, which keeps its space in the layout; otherwise the
     * cue text is rendered as HTML.
     */
    public void showSubtitle(SubtitleCue cue) {
        if (cue == null) {
            subtitleText.setVisibility(View.INVISIBLE);
            return;
        }

        subtitleText.setText(Html.fromHtml(cue.text));
        subtitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the cache file with that name, creating it empty when it is absent. It returns null
     * if creation fails.
     */
    public File getCacheFile(String filename) {
        File file = null;
        try {
            file = new File(getActivity().getCacheDir(), filename);
            if (file.exists()) {
                return file;
            }
            file.createNewFile();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Downloads the sprite VTT into the cache, parses it and publishes the result to
     * DataLogger.
     */
    public class VttLoadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadVtt((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            onVttLoaded((Void) result);
        }

        /**
         * Downloads the first URL into the cache when it is not already there, then parses the
         * cached file into subVtts and publishes the result to DataLogger. Errors are logged and
         * leave subVtts as it was.
         */
        protected Void downloadVtt(String... urls) {

            try {
                String urlString = urls[0];
                // The cache key is the Base64 of the URL, the same key that isCached and
                // getCacheFile use.
                if (!isCached(Base64Utils.encode(urlString))) {
                    URL url = new URL(urlString);
                    InputStream input = FirebasePerfUrlConnection.openStream(url);
                    File file = getCacheFile(Base64Utils.encode(urlString));
                    FileOutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    input.close();
                    output.close();
                }

                File file = new File(getActivity().getCacheDir(), Base64Utils.encode(urlString));
                subVtts = VttParser.parseFile(getActivity(), file.getAbsolutePath());
                DataLogger.getInstance().setThumbnailData(subVtts);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * On the main thread, collects the distinct sprite sheet URLs in first-seen order and
         * downloads them. An empty list does nothing, while a detached fragment or missing data
         * tells the controls there are no thumbnails.
         */
        protected void onVttLoaded(Void aVoid) {
            super.onPostExecute(aVoid);

            if (isAdded() && subVtts != null) {
                if (subVtts.size() > 0) {
                    // init sprite sheet
                    List<String> urls = new ArrayList<>();
                    for (SubVtt sub : subVtts) {
                        if (!urls.contains(sub.getSpriteSheetUrl())) {
                            urls.add(sub.getSpriteSheetUrl());
                        }
                    }
                    new SpriteDownloadTask(urls).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                }
            } else {
                controllerView.setHaveThumb(false);
            }
        }
    }

    /**
     * Downloads the selected subtitle file into the cache if needed, parses it into subtitleTrack
     * in the background, and starts the cue loop on the main thread.
     */
    public class SubtitleLoadTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadSubtitle((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSubtitleLoaded((Void) result);
        }

        protected Void downloadSubtitle(Void... voids) {
            try {
                // currentSub is read when the task runs, so a selection made after the task was
                // started is the one that loads.
                String urlString = currentSub.getUrl();
                String urlHash = Base64Utils.encode(urlString);
                if (!isCached(urlHash)) {
                    URL url = new URL(urlString);
                    InputStream input = FirebasePerfUrlConnection.openStream(url);
                    File file = getCacheFile(urlHash);
                    FileOutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    input.close();
                    output.close();
                }

                File file = new File(getActivity().getCacheDir(), urlHash);
                FileInputStream fileStream = new FileInputStream(file);
                SubtitleParser parser = new SubtitleParser();
                subtitleTrack = parser.parse(urlHash, fileStream);

            } catch (Exception e) {
                e.printStackTrace();
                // A failed download or parse clears the track, so onSubtitleLoaded does not start
                // the cue loop.
                subtitleTrack = null;
            }
            return null;
        }

        protected void onSubtitleLoaded(Void aVoid) {
            // The text is cleared before the loop starts, so no cue from the previous subtitle
            // stays on screen.
            if (isAdded() && subtitleTrack != null) {
                subtitleText.setText("");
                subtitleHandler.post(subtitleRunnable);
            } else if (isAdded() && subtitleTrack == null) {
                SubtitleTrack oldSub = subtitleTrack;
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Downloads each sprite sheet that is not yet cached, using the list given to the constructor
     * rather than the execute arguments. It then hands each cached sheet's path to SpriteCache.
     */
    public class SpriteDownloadTask extends AsyncTask {
        private List<String> urls;

        public SpriteDownloadTask(List<String> urls) {
            this.urls = urls;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadSprites((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            attachSprites((Void) result);
        }

        protected Void downloadSprites(String... urls) {
            // Each URL is tried on its own, so one failure is logged and the rest still download.
            for (String urlString : this.urls) {
                if (urlString != null && !isCached(Base64Utils.encode(urlString))) {
                    try {
                        URL url = new URL(urlString);
                        InputStream input = FirebasePerfUrlConnection.openStream(url);
                        File file = getCacheFile(Base64Utils.encode(urlString));
                        FileOutputStream output = new FileOutputStream(file);

                        byte data[] = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        input.close();
                        output.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after all downloads and passes to SpriteCache only the URLs that
         * have a cache file.
         */
        protected void attachSprites(Void aVoid) {
            for (String urlString : this.urls) {
                if (isCached(Base64Utils.encode(urlString))) {
                    File file = getCacheFile(Base64Utils.encode(urlString));
                    SpriteCache.getInstance(getActivity()).cacheSprite(file.getAbsolutePath());
                }
            }
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Chainable wrapper over one Bundle. build2 returns that same instance, so put calls made
     * after building change the returned Bundle.
     */
    static class BundleBuilder {
        private final Bundle bundle = new Bundle();

        BundleBuilder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        BundleBuilder putInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        BundleBuilder putBoolean(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        BundleBuilder putLong(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        BundleBuilder putParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        Bundle build2() {
            return bundle;
        }

    }

    /**
     * Restarts the 5 s hide timer. A pending hide is removed when the controls are hidden or a
     * hide is already scheduled; then a new hide is posted and the flag is set.
     */
    private void scheduleHideControls() {
        if (controlsView.getVisibility() == View.GONE || controlsVisible) {
            hideControlsHandler.removeCallbacks(hideControlsRunnable);
        }
        hideControlsHandler.postDelayed(hideControlsRunnable, 5000);
        controlsVisible = true;
    }

    /**
     * Fades the view in over 500 ms and restarts the hide timer when the fade ends, whatever the
     * view is.
     */
    private void fadeIn(final View view) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (view.getId()) {
                    default:
                        scheduleHideControls();
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Fades the view out over 500 ms; the end callback takes no action.
     */
    private void fadeOut(final View view) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isAdded()) {
                    return;
                }
                switch (view.getId()) {
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * Back or Escape closes every open overlay, and with none open it saves the position to
     * history and closes the activity. Any other key shows the controls with a fade when they and
     * both overlays are hidden.
     */
    private void handleBackKey(Object event) {
        CountEvent ce = (CountEvent) event;

        if (ce.getValue() == KeyEvent.KEYCODE_BACK || ce.getValue() == KeyEvent.KEYCODE_ESCAPE) {

            if (qualityView.getVisibility() == View.VISIBLE || soundSubView.getVisibility() == View.VISIBLE || controlsView.getVisibility() == View.VISIBLE) {

                if (controlsView.getVisibility() == View.VISIBLE) {
                    controlsView.setVisibility(View.GONE);
                    fadeOut(controlsView);
                }

                if (qualityView.getVisibility() == View.VISIBLE) {
                    qualityView.setVisibility(View.GONE);
                    fadeOut(qualityView);
                }

                if (soundSubView.getVisibility() == View.VISIBLE) {
                    soundSubView.setVisibility(View.GONE);
                    fadeOut(soundSubView);
                }

            } else {

                if (currentClip != null) {

                    // The position is divided by 1,000,000 before it is sent, and
                    // saveHistoryDuration drops values under 60.
                    saveHistoryDuration((int) (getCurrentPosition() / 1000 / 1000));
                }
                getActivity().finish();
            }

        }

        if (ce.getValue() != KeyEvent.KEYCODE_BACK && ce.getValue() != KeyEvent.KEYCODE_ESCAPE) {
            if (controlsView.getVisibility() == View.GONE && qualityView.getVisibility() == View.GONE && soundSubView.getVisibility() == View.GONE) {
                controlsView.setVisibility(View.VISIBLE);
                fadeIn(controlsView);
            }
        }
    }

    /**
     * Routes bus events by class. Each check is independent, so an event matching several types
     * would reach each handler.
     */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof CountEvent) {
            handleBackKey(event);
        }
        if (event instanceof UiEvent) {
            handlePlayerEvent(event);
        }
        if (event instanceof NavigationEvent) {
            handleAppEvent(event);
        }
    }

    /**
     * Handles navigation events. Incoming calls, screen-off and background pause playback, and
     * screen-off, screen-on and background also make the next load start paused through
     * pendingResume. Other types drive the auto-play-next choice, reloading, closing, zoom icons,
     * the hide timer, seek counting, resuming and the continue-watching suggestion.
     */
    private void handleAppEvent(Object event) {
        NavigationEvent navigationEvent = (NavigationEvent) event;
        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.INCOMING_CALL_RECEIVED) {
            pausePlayer();
        }

        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.INCOMING_CALL_END) {

        }

        if (navigationEvent.getType() == NavigationEvent.NavigationType.ACTION_SCREEN_OFF) {
            pausePlayer();
            Log.e("Screen off", "screen off");
            autoPlay = false;
            pendingResume = true;
        }

        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.GO_BACKGROUND) {
            pausePlayer();
            autoPlay = false;
            pendingResume = true;
            Log.e("GO_BACKGROUND", "GO_BACKGROUND");
        }

        // Screen-on does not resume playback; it only keeps the next load paused.
        if (navigationEvent.getType() == NavigationEvent.NavigationType.ACTION_SCREEN_ON) {
            Log.e("Screen on", "screen on");
            autoPlay = false;
            pendingResume = true;
        }

        // Auto-play-next hides the completion view and either loads the next episode or closes the
        // activity; cancelling simply closes it.
        if (navigationEvent.getType() == NavigationEvent.NavigationType.AUTO_PLAY_NEXT_START) {
            playCompletedView.setVisibility(View.GONE);
            playNextEpisode();
        }

        if (navigationEvent.getType() == NavigationEvent.NavigationType.CANCEL_AUTO_PLAY) {
            playCompletedView.setVisibility(View.GONE);
            getActivity().finish();
        }

        // RELOAD_VIDEO repeats the intent-driven load and keeps any start position already chosen.
        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.RELOAD_VIDEO) {
            readCardFromIntent();
        }

        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.PLAYER_FILM_SINGLE_MAYBE_YOULIKE_CLOSE) {
            getActivity().finish();
        }

        // Zoom-in and zoom-out swap the icon and the controls' visibility, and both send the same
        // analytics event.
        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_IN) {
            controllerView.setZoomIcon(R.drawable.ic_zoom_in);
            controllerView.setControlsVisible(false);
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click  thu g\u1ecdn player", 44, "");
        }

        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_OUT) {
            controllerView.setZoomIcon(R.drawable.ic_zoom_out);
            controllerView.setControlsVisible(true);
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click  thu g\u1ecdn player", 44, "");
        }

        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.HIDE_PLAYER_CONTROL_BAR) {
            scheduleHideControls();
        }

        // Progress-bar seeks are counted here, apart from seekTo, which counts its own calls.
        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.PLAYER_PROGRESSBAR_SEEK) {
            dataLog.event.seek++;
            AnalyticsTracker.getInstance(getContext()).trackVodView("Tua n\u1ed9i dung", 52, "");
        }

        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.EVENT_PLAY_VIDEO) {
            resumePlayback();
        }

        // The suggestion fragment is shown only when a next episode exists, and the activity must
        // be a FilmPlayerActivity.
        if (navigationEvent != null && navigationEvent.getType() == NavigationEvent.NavigationType.SHOW_SUGGEST_FILM_CONTINUE) {
            if (currentClip.getNext_id() > 0) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_CLIP", currentClip);
                bundle.putSerializable("BUNDER_CARD", currentCard);
                ((FilmPlayerActivity) getActivity()).showFragment(new SuggestFilmContinueFragment(), bundle);
            }
        }
    }

    /**
     * Handles controller and overlay events. Opening the quality or sound-and-subtitle overlays
     * pauses playback and sends the lists to them, closing them resumes playback, and selections
     * update the player and the saved preferences. It also handles episode lists, sharing, cast,
     * the mini player, network retry, replay and play or pause counting.
     */
    private void handlePlayerEvent(Object event) {
        UiEvent uiEvent = (UiEvent) event;

        if (uiEvent.getType() == UiEvent.UiEventType.SOUND_SUB_CLOSE_BUTTON_CLICK) {
            soundSubView.setVisibility(View.GONE);
            resumePlayback();
            fadeOut(soundSubView);
        }

        if (uiEvent.getType() == UiEvent.UiEventType.QUALITY_CLOSE_CLICK) {
            controllerView.getPausePlayButton().isClickable();
            resumePlayback();
            qualityView.setVisibility(View.GONE);
            fadeOut(qualityView);
        }

        if (uiEvent.getType() == UiEvent.UiEventType.QUALITY_BUTTON_CLICK) {
            pausePlayer();
            controlsView.setVisibility(View.GONE);
            qualityView.setVisibility(View.VISIBLE);
            fadeIn(qualityView);
            sendQualityData();
        }

        // selectQuality also increments user_change_profile, so one selection made through this
        // event adds 2 to it.
        if (uiEvent.getType() == UiEvent.UiEventType.QUALITY_SELECTED) {
            resumePlayback();
            selectQuality((int) uiEvent.getPayload());
            dataLog.event.user_change_profile++;
        }

        if (uiEvent.getType() == UiEvent.UiEventType.SOUND_SUB_CLICK) {
            pausePlayer();
            controlsView.setVisibility(View.GONE);
            soundSubView.setVisibility(View.VISIBLE);
            fadeIn(soundSubView);
            sendAudioTrackData();
        }

        // The analytics id depends on whether the chosen title matches the sub_tieng_viet or
        // sub_tieng_anh string. The payload must be a valid index into the clip's subtitle list.
        if (uiEvent.getType() == UiEvent.UiEventType.SUB_SELECTED) {
            dataLog.event.change_caption++;
            if (currentClip.getSub().get((int) uiEvent.getPayload()).getTitle().toLowerCase().equals(getString(R.string.sub_tieng_viet).toLowerCase())) {
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn sub", 48, currentClip.getSub().get((int) uiEvent.getPayload()).getTitle());
            } else if (currentClip.getSub().get((int) uiEvent.getPayload()).getTitle().toLowerCase().equals(getString(R.string.sub_tieng_anh).toLowerCase())) {
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn sub", 47, currentClip.getSub().get((int) uiEvent.getPayload()).getTitle());
            } else {
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn sub", 46, currentClip.getSub().get((int) uiEvent.getPayload()).getTitle());
            }
            selectSubtitleAndLoad((int) uiEvent.getPayload());
        }

        // Counts and tracks the same way as SUB_SELECTED, but selectSubtitle only stops the cue
        // loop and saves the choice, without loading a file.
        if (uiEvent.getType() == UiEvent.UiEventType.OFF_SUB_SELECTED) {
            dataLog.event.change_caption++;
            if (currentClip.getSub().get((int) uiEvent.getPayload()).getTitle().toLowerCase().equals(getString(R.string.sub_tieng_viet).toLowerCase())) {
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn sub", 48, currentClip.getSub().get((int) uiEvent.getPayload()).getTitle());
            } else if (currentClip.getSub().get((int) uiEvent.getPayload()).getTitle().toLowerCase().equals(getString(R.string.sub_tieng_anh).toLowerCase())) {
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn sub", 47, currentClip.getSub().get((int) uiEvent.getPayload()).getTitle());
            } else {
                AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn sub", 46, currentClip.getSub().get((int) uiEvent.getPayload()).getTitle());
            }
            selectSubtitle((int) uiEvent.getPayload());
        }

        if (uiEvent.getType() == UiEvent.UiEventType.SOUND_SELECTED) {
            int index = (int) uiEvent.getPayload();
            selectAudioTrack((int) uiEvent.getPayload());
        }
        if (uiEvent.getType() == UiEvent.UiEventType.SEASON_BUTTON_CLICK) {
            pausePlayer();
            ((FilmPlayerActivity) getActivity()).setPlayerVisible(false);
            relateVideoTablet.setVisibility(View.VISIBLE);
            fadeIn(relateVideoTablet);
            postEvent(new NavigationEvent(NavigationEvent.NavigationType.SELECTED_PROFILE, currentClip));
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn t\u1eadp/list", 45, currentClip.getSeason_title() + " : " + currentClip.getTitle_display());
        }
        if (uiEvent.getType() == UiEvent.UiEventType.SEASON_BUTTON_CLICK_SUGGEST_FILM) {
            pausePlayer();
            ((FilmPlayerActivity) getActivity()).setPlayerVisible(false);
            continuePlay = true;
            relateVideoTablet.setVisibility(View.VISIBLE);
            fadeIn(relateVideoTablet);
            postEvent(new NavigationEvent(NavigationEvent.NavigationType.SELECTED_PROFILE, currentClip));
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn t\u1eadp/list", 45, currentClip.getSeason_title() + " : " + currentClip.getTitle_display());
        }

        if (uiEvent.getType() == UiEvent.UiEventType.RELATE_CLOSE_CLICK) {
            resumePlayback();
            relateVideoTablet.setVisibility(View.GONE);
            fadeOut(relateVideoTablet);
        }

        // Another episode picked from the season list restarts as a continue card. Its history
        // position, multiplied by 1,000,000, becomes startPosition, or 1 without a suggestion,
        // which keeps getStartPosition from falling back to the card's history. seekPosition is
        // cleared so an older save does not take priority.
        if (uiEvent.getType() == UiEvent.UiEventType.PROGRAM_CLIP_IN_SEASON_CLICK) {
            final Program clip = (Program) uiEvent.getPayload();

            if (clip != null && (currentClip == null || currentClip.getId() != clip.getId())) {

                currentCard.setContinue(true);
                if (clip.getSuggest() != null) {
                    startPosition = clip.getSuggest().getHisDuration() * 1000000L;
                } else {
                    startPosition = 1;
                }
                seekPosition = 0;

                loadClip(clip.getId());
            }
        }

        if (uiEvent.getType() == UiEvent.UiEventType.BACK_CLICK_PLAYER) {
            getActivity().finish();
        }

        if (uiEvent.getType() == UiEvent.UiEventType.SHARE_CLICK) {
            pausePlayer();
            if (currentClip != null) {
                AppUtils.shareDynamicLink(getActivity(), currentClip.getShare());
            }
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click chia s\u1ebb", 44, "");
        }

        if (uiEvent.getType() == UiEvent.UiEventType.CAST_CLICK) {
            if (castSession != null && castSession.isConnected()) {
                loadCastMedia(getCurrentPosition(), true);
            }
        }

        // With overlay permission, the stream, card, position and playing flag go to the mini
        // player window, the local player is released and the activity closes. Without permission,
        // a permission request is posted instead.
        if (uiEvent.getType() == UiEvent.UiEventType.PLAYER_ZOOM) {
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click  thu g\u1ecdn player", 44, "");

            if (uiEvent.getType() == UiEvent.UiEventType.PLAYER_ZOOM) {
                if (hasOverlayPermission(getActivity())) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BundleKeys.url, streamingData);
                    bundle.putSerializable("BUNDER_CARD", currentCard);
                    bundle.putLong(BundleKeys.position, getCurrentPosition());
                    bundle.putBoolean(BundleKeys.isPlaying, isPlaying());
                    pausePlayer();
                    playerView.getLifecycleDelegate().onRelease(false);


                    MiniPlayerWindow.launchWindow(
                            ClipApplication.getInstance(),
                            MiniPlayerWindow.class, 0, bundle);
                    getActivity().finish();
                } else {
                    postEvent(new UiEvent(UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK));
                }

            }
        }

        // After the permission is granted the same hand-off happens, except that the playing flag
        // is not put in the bundle.
        if (uiEvent.getType() == UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK_OK) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(BundleKeys.url, streamingData);
            bundle.putSerializable("BUNDER_CARD", currentCard);
            bundle.putLong(BundleKeys.position, getCurrentPosition());
            pausePlayer();
            playerView.getLifecycleDelegate().onRelease(false);
            MiniPlayerWindow.launchWindow(
                    ClipApplication.getInstance(),
                    MiniPlayerWindow.class, 0, bundle);
            getActivity().finish();
        }

        // Network retry shows the content again and repeats the intent-driven load.
        if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
            showContent();
            readCardFromIntent();
        }

        if (uiEvent.getType() == UiEvent.UiEventType.REPLAY_CLICK) {
            rlReplay.setVisibility(View.GONE);
            seekTo(0);
        }

        // The payload is true for play and false for pause.
        if (uiEvent.getType() == UiEvent.UiEventType.PLAY_BUTTON_CLICK) {
            if ((boolean) uiEvent.getPayload()) {
                dataLog.event.play++;
            } else {
                dataLog.event.pause++;
            }
        }
    }

    /**
     * Stops the cue loop, flags only the chosen entry as default and saves its short title,
     * without loading. position must be an index into the clip's subtitle list.
     */
    private void selectSubtitle(int position) {
        subtitleText.setText("");
        if (subtitleHandler != null && subtitleRunnable != null) {
            subtitleHandler.removeCallbacks(subtitleRunnable);
        }
        for (int i = 0; i < currentClip.getSub().size(); i++) {
            if (i == position) {
                currentClip.getSub().get(i).setIs_default(1);
            } else {
                currentClip.getSub().get(i).setIs_default(0);
            }
        }
        currentSub = currentClip.getSub().get(position);

        saveSubtitleSetting(currentSub);
    }

    /**
     * Same as selectSubtitle, then loads the chosen file, which restarts the cue loop when parsing
     * succeeds.
     */
    private void selectSubtitleAndLoad(int position) {
        subtitleText.setText("");
        if (subtitleHandler != null && subtitleRunnable != null) {
            subtitleHandler.removeCallbacks(subtitleRunnable);
        }
        for (int i = 0; i < currentClip.getSub().size(); i++) {
            if (i == position) {
                currentClip.getSub().get(i).setIs_default(1);
            } else {
                currentClip.getSub().get(i).setIs_default(0);
            }
        }
        currentSub = currentClip.getSub().get(position);

        saveSubtitleSetting(currentSub);

        startSubtitleLoad();
    }

    /**
     * Applies the video quality at position; -1 passes null to the controller, and positions past
     * the end of the list are ignored. Example: with 3 qualities, 2 selects the third and 3 does
     * nothing.
     */
    private void selectQuality(int position) {
        if (playerView.getPlayerController() == null) {
            return;
        }

        dataLog.event.user_change_profile++;

        List<VideoTrackQuality> items = playerView.getPlayerController().getVideoTrackQualities();
        if (items.size() > position) {
            playerView.getPlayerController().setVideoTrackQuality(position > -1 ? items.get(position) : null);
        }
    }

    /**
     * Switches to the audio track at position and saves it for the film. It then sends analytics
     * with an id chosen by matching the track's display name against four strings, and sends
     * nothing when none match.
     */
    private void selectAudioTrack(int position) {
        if (playerView.getPlayerController() == null) {
            return;
        }
        List<com.branovex.android.player.models.AudioTrack> audioTrackList = playerView.getPlayerController().getAudioTracks();
        if (audioTrackList.size() > position) {
            com.branovex.android.player.models.AudioTrack audioTrack = audioTrackList.get(position);
            if (audioTrack != null) {
                saveAudioSetting(audioTrack, position);
                playerView.getPlayerController().setSelectedAudioTrack(audioTrack);
            }
        }
        if (audioTrackList.get(position).getDisplayName().toLowerCase().equals(getString(R.string.audio_tieng_goc).toLowerCase())) {
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn audio", 49, audioTrackList.get(position).getDisplayName());
        } else if (audioTrackList.get(position).getDisplayName().toLowerCase().equals(getString(R.string.audio_thuyet_minh).toLowerCase())) {
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn audio", 50, audioTrackList.get(position).getDisplayName());
        } else if (audioTrackList.get(position).getDisplayName().toLowerCase().equals(getString(R.string.sub_tieng_viet).toLowerCase())) {
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn audio", 70, audioTrackList.get(position).getDisplayName() + "-Title phim: " + currentClip.getTitle());
        } else if (audioTrackList.get(position).getDisplayName().toLowerCase().equals(getString(R.string.sub_tieng_anh).toLowerCase())) {
            AnalyticsTracker.getInstance(getContext()).trackVodView("Click ch\u1ecdn audio", 70, audioTrackList.get(position).getDisplayName() + "-Title phim: " + currentClip.getTitle());
        }

    }

    /**
     * The active track's index is -1 when it is not in the list. The clip is posted alongside the
     * track list so the overlay can list subtitles.
     */
    private void sendAudioTrackData() {
        if (playerView == null || playerView.getPlayerController() == null) {
            return;
        }

        com.branovex.android.player.models.AudioTrack active = playerView.getPlayerController().getSelectedAudioTrack();
        List<com.branovex.android.player.models.AudioTrack> list = playerView.getPlayerController().getAudioTracks();
        int index = list.indexOf(active);

        ListAudioTrack data = new ListAudioTrack(list, index);
        postEvent(new UiEvent(UiEvent.UiEventType.SOUND_SELECTED_DATA_TRANSFER, data));
        postEvent(new UiEvent(UiEvent.UiEventType.SUB_SELECTED_DATA_TRANSFER, currentClip));
    }

    /**
     * Sends the qualities, and the index of the active one, to the quality overlay; the index is
     * -1 when the active one is not in the list.
     */
    private void sendQualityData() {
        if (playerView == null || playerView.getPlayerController() == null) {
            return;
        }
        VideoTrackQuality active = playerView.getPlayerController().getSelectedVideoTrackQuality();
        List<VideoTrackQuality> list = playerView.getPlayerController().getVideoTrackQualities();
        int index = list.indexOf(active);
        ListVideoTrackQuality data = new ListVideoTrackQuality(list, index);
        postEvent(new UiEvent(UiEvent.UiEventType.QUALITY_SELECTED_DATA_TRANFER, data));
    }

    /*
     * Show detail
     */
    private void loadFilmDetail(int filmId) {

        // Loads film detail, stores the film as the card's payload, and loads the suggested clip
        // when there is a suggestion, otherwise the default clip. Errors and non-zero codes do
        // nothing.
        final EndPoints endPoints = ClipApplication.getEndPoints();

        new ApiRequest.Builder().observable(endPoints.filmDetail(filmId)).callback(new ApiRequest.ApiCallback<VegaObject<Film>>() {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<Film> response) {
                handleResponse(response);
            }

            public void handleResponse(VegaObject<Film> response) {
                if (response != null && response.getCode() == 0) {
                    Film film = response.getData();
                    if (film != null) {
                        currentCard.setPayLoad(film);
                        setupFilmControls();

                        int clipId = film.getDefault_clip_id();
                        if (film.getSuggest() != null) {
                            clipId = film.getSuggest().getClipId();
                        }

                        loadClip(clipId);
                    }
                }
            }
        }).context(this).execute();
    }

    /*
     * Show detail
     */
    private void loadProgramDetail(int id) {

        // Same as loadFilmDetail but for a program; an error shows a toast.
        final EndPoints endPoints = ClipApplication.getEndPoints();

        new ApiRequest.Builder().observable(endPoints.programDetail(id)).callback(new ApiRequest.ApiCallback<VegaObject<Program>>() {
            @Override
            public void onError(Throwable t) {
                showToast(getString(R.string.api_error));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(VegaObject<Program> response) {
                handleResponse(response);
            }

            public void handleResponse(VegaObject<Program> response) {
                if (response == null) {
                    return;
                }

                if (response != null && response.getCode() == 0) {
                    Program program = response.getData();
                    if (program != null) {
                        currentCard.setPayLoad(program);
                        setupFilmControls();

                        int clipId = program.getDefault_clip_id();
                        if (program.getSuggest() != null) {
                            clipId = program.getSuggest().getClipId();
                        }

                        loadClip(clipId);
                    }
                }

            }
        }).context(this).execute();
    }

    /**
     * Starts the sprite VTT download for the stream's sprite URL on the thread pool.
     */
    private void loadSpriteSheets(final StreamingData streamingData) {
        if (streamingData != null) {
            new VttLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{streamingData.getUrl_sprite()});
        }
    }

    /**
     * Throws when the controller is missing; qualityRunnable catches the exception.
     */
    private VideoTrackQuality getCurrentQuality() {
        return playerView.getPlayerController().getSelectedVideoTrackQuality();
    }

    private void scheduleQualityUpdate() {
        qualityHandler.postDelayed(qualityRunnable, 1000);
    }


    /*
     * User save setup
     */


    private void saveSubtitleSetting(Sub sub) {
        // Saves the subtitle choice per account and film. It does so only when the clip's first
        // parent is a film by either type field and has a positive id, and an account is signed
        // in. The first stored row is updated, or a new row is created. The short title is stored
        // lower-cased, matching how selectDefaultSub compares it.
        if (sub == null || sub.getShort_title() == null || currentClip == null || currentClip.getParent() == null || currentClip.getParent().size() == 0) {
            return;
        }

        if (!(currentClip.getParent().get(0).getContent_parent_type() == Type.FILM || currentClip.getParent().get(0).getType() == Type.FILM)) {
            return;
        }


        Parent parent = currentClip.getParent().get(0);
        if (parent == null || parent.getId() <= 0) {
            return;
        }

        if (ClipApplication.account == null) {
            return;
        }

        VodSettingModel vodSettingModel = new VodSettingModel();
        List<VodSettingModel> models = DbHelper.findVodByUserAndId(Integer.parseInt(ClipApplication.account.getAccountId()), parent.getId());
        if (models == null || models.size() == 0) {
            // init
            vodSettingModel.setFilmId(parent.getId());
            vodSettingModel.setUserId(Integer.parseInt(ClipApplication.account.getAccountId()));
        } else {
            vodSettingModel = models.get(0);
        }
        vodSettingModel.setSubStream(sub.getShort_title().toLowerCase());
        vodSettingModel.save();
    }

    /**
     * Returns the audio track index saved for this account and film. It returns 0 when any
     * precondition fails or the stored value is negative.
     */
    private int getSavedSoundPosition() {

        if (currentClip == null || currentClip.getParent() == null || currentClip.getParent().size() == 0) {
            return 0;
        }

        if (!(currentClip.getParent().get(0).getContent_parent_type() == Type.FILM || currentClip.getParent().get(0).getType() == Type.FILM)) {
            return 0;
        }


        Parent parent = currentClip.getParent().get(0);
        if (parent == null || parent.getId() <= 0) {
            return 0;
        }

        if (ClipApplication.account == null) {
            return 0;
        }

        List<VodSettingModel> models = DbHelper.findVodByUserAndId(Integer.parseInt(ClipApplication.account.getAccountId()), parent.getId());
        if (models == null || models.size() == 0) {
            return 0;
        }

        VodSettingModel vodSettingModel = models.get(0);

        if (vodSettingModel != null && vodSettingModel.getCurentSoundPos() > -1) {
            return vodSettingModel.getCurentSoundPos();
        }


        return 0;
    }

    /**
     * Stores the lower-cased language label and the track index in the same per-account film row
     * as the subtitle choice, under the same film-parent rules.
     */
    private void saveAudioSetting(com.branovex.android.player.models.AudioTrack audioTrack, int track) {
        // The language comes from the fallback label, with the display name as the fallback. Nothing is saved when both are
        // null.
        String lang = audioTrack.getFallbackLabel();

        if (lang == null) {
            lang = audioTrack.getDisplayName();
        }

        if (lang == null || currentClip == null || currentClip.getParent() == null || currentClip.getParent().size() == 0) {
            return;
        }

        if (!(currentClip.getParent().get(0).getContent_parent_type() == Type.FILM || currentClip.getParent().get(0).getType() == Type.FILM)) {
            return;
        }


        Parent parent = currentClip.getParent().get(0);
        if (parent == null || parent.getId() <= 0) {
            return;
        }

        if (ClipApplication.account == null) {
            return;
        }

        VodSettingModel vodSettingModel = new VodSettingModel();
        List<VodSettingModel> models = DbHelper.findVodByUserAndId(Integer.parseInt(ClipApplication.account.getAccountId()), parent.getId());
        if (models == null || models.size() == 0) {
            // init
            vodSettingModel.setFilmId(parent.getId());
            vodSettingModel.setUserId(Integer.parseInt(ClipApplication.account.getAccountId()));
        } else {
            vodSettingModel = models.get(0);
        }
        vodSettingModel.setSoundStream(lang.toLowerCase());
        vodSettingModel.setCurentSoundPos(track);
        vodSettingModel.save();
    }

    /**
     * Returns the first stored setting row for this account and film, or null under the same
     * conditions that make the save methods skip.
     */
    private VodSettingModel getSavedVodSetting() {

        if (currentClip == null || currentClip.getParent() == null || currentClip.getParent().size() == 0) {
            return null;
        }

        if (!(currentClip.getParent().get(0).getContent_parent_type() == Type.FILM || currentClip.getParent().get(0).getType() == Type.FILM)) {
            return null;
        }


        Parent parent = currentClip.getParent().get(0);
        if (parent == null || parent.getId() <= 0) {
            return null;
        }

        if (ClipApplication.account == null) {
            return null;
        }

        List<VodSettingModel> models = DbHelper.findVodByUserAndId(Integer.parseInt(ClipApplication.account.getAccountId()), parent.getId());
        if (models == null || models.size() <= 0) {
            return null;
        }

        return models.get(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_clip_player_drm;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }


}
