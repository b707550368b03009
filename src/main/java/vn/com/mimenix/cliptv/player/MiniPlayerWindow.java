/*
 * Runs a floating mini video player as a window service. onStartCommand reads the card, stream
 * data, start position and play flag from the intent extras, and playStream passes them to
 * startPlayback, which chooses a DRM or clear URL and loads the controller from a settings bundle.
 * createAndAttachView builds the view and maps gestures: taps and an upward swipe hand playback
 * over to a full-screen activity, and a sideways swipe closes the window. Player errors start a
 * handler loop that releases the player and replays the stream until it plays or destroyPlayer
 * clears keepRetrying. destroyPlayer also unregisters from EventBus and closes every window of
 * this class; two EventBus navigation events also call it.
 */
package vn.com.mimenix.cliptv.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.HttpClient;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RetryConfiguration;
import com.branovex.android.player.AbrConfiguration;
import com.branovex.android.player.BufferConfiguration;
import com.branovex.android.player.LiveConfiguration;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.local.DbHelper;
import vn.com.mimenix.cliptv.local.VodSettingModel;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.Parent;
import vn.com.mimenix.cliptv.model.SoundSubConFigObject;
import vn.com.mimenix.cliptv.model.StreamingData;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class MiniPlayerWindow extends StandOutWindow {

    private static final String TAG = MiniPlayerWindow.class.getName();
    private PlayerView playerView;
    private ProgressBar progressBar;
    /**
     * Autoplay flag for every load, including retries. It starts true and is replaced by the
     * isPlaying extra of each start command.
     */
    private boolean startPlaying = true;
    /**
     * Cleared only by destroyPlayer. retryRunnable checks it first, so a retry that is already
     * queued does nothing after teardown.
     */
    private boolean keepRetrying = true;
    /**
     * Replaced on each start command. The gesture handler reads it to choose the full-screen
     * destination, and getSavedSoundPosition reads it to find a per-film sound setting.
     */
    Card card;
    /**
     * Filled by getSavedSoundPosition from the card payload. It keeps its previous value when the
     * payload is not a Clip.
     */
    private Clip clip;
    /**
     * Start offset for loading, taken from the intent (default 0). Retries reuse this value, so a
     * retry starts from the original offset, not from where playback stopped.
     */
    private long position;
    /**
     * Stream description for playStream. retryRunnable replays it only when it is non-null.
     */
    private StreamingData streamingData;

    @Override
    public String getAppName() {
        return "MiniPlayer";
    }

    @Override
    public int getAppIcon() {
        return android.R.drawable.ic_menu_close_clear_cancel;
    }

    @Override
    public int getHiddenIcon() {
        return android.R.drawable.ic_menu_info_details;
    }

    /**
     * Called by the window base class when the window is created. Views must be bound before the
     * player and touch listeners are added. The EventBus registration here is matched by the
     * unregister in destroyPlayer.
     */
    @Override
    public void createAndAttachView(int id, FrameLayout frame) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View inflatedView = inflater.inflate(R.layout.window_mini_player, frame, true);
        playerView = inflatedView.findViewById(R.id.player_view);
        progressBar = inflatedView.findViewById(R.id.progressBar);
        setupPlayerListeners();
        playerView.setOnTouchListener(new GestureTouchListener(getApplicationContext()) {
            @Override
            public void onSingleTap() {
                super.onSingleTap();
                // The intent is built from the application instance, so nothing is launched while
                // it or the card is missing.
                if(card != null && ClipApplication.getInstance() != null){
                    // Live channels and scheduled live programmes open the live TV screen, and
                    // every other type opens the film screen. Both get the card, the current
                    // position in ms and the play state, so the full-screen player can continue
                    // from the same point.
                    if(card.getDataType() == Type.LIVE_CHANNEL || card.getDataType() == Type.LIVE_CHANNEL_SCHEDULE) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        bundle.putLong(BundleKeys.position, getCurrentPosition());
                        bundle.putBoolean(BundleKeys.isPlaying, isPlaying());
                        Intent goToTV = new Intent(ClipApplication.getInstance(), LiveTvPlayerActivity.class);
                        // Required because the activity is started from a service context, which
                        // has no task of its own.
                        goToTV.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        goToTV.putExtras(bundle);
                        startActivity(goToTV);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        Intent goToFilm = new Intent(ClipApplication.getInstance(), FilmPlayerActivity.class);
                        bundle.putSerializable("BUNDER_CARD", card);
                        bundle.putLong(BundleKeys.position, getCurrentPosition());
                        bundle.putBoolean(BundleKeys.isPlaying, isPlaying());
                        goToFilm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        goToFilm.putExtras(bundle);
                        startActivity(goToFilm);
                    }
                    // Runs after the hand-off, so the mini player stops and its windows close once
                    // the full-screen screen takes over.
                    destroyPlayer();
                }
            }

            @Override
            public void onDoubleTap2() {
                super.onDoubleTap2();
                // A double tap behaves like a single tap.
                onSingleTap();
            }

            @Override
            public void onLongPress2() {
                super.onLongPress2();

            }

            @Override
            public void onSwipeUp() {
                super.onSwipeUp();
                onSingleTap();
            }

            @Override
            public void onSwipeDown() {
                super.onSwipeDown();

            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // A swipe in either horizontal direction closes the mini player.
                destroyPlayer();
            }


            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                destroyPlayer();
            }

        });


        playerView.getPlayerController().addPlayerListener(retryListener);
        EventBus.getDefault().register(this);
    }

    /**
     * Turns GestureDetector callbacks into empty hook methods. The anonymous subclass in
     * createAndAttachView overrides the hooks it needs.
     */
    public class GestureTouchListener implements View.OnTouchListener {

        private GestureDetector gestureDetector;

        public GestureTouchListener(Context context) {
            super();
            gestureDetector = new GestureDetector(context, new SimpleGestureListener());
        }

        public boolean onTouch(final View v, final MotionEvent event) {
            // Passes every event to the detector and reports its result. Because onDown returns
            // true, the view keeps receiving the rest of each gesture.
            return gestureDetector.onTouchEvent(event);
        }

        public void onSingleTap() {
        }

        public void onDoubleTap2() {
        }

        public void onLongPress2() {
        }

        public void onSwipeUp() {
        }

        public void onSwipeDown() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        private final class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onSingleTapConfirmed(final MotionEvent e) {
                // This fires only after the double-tap timeout has passed, so a double tap does
                // not also trigger onSingleTap.
                GestureTouchListener.this.onSingleTap();

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(final MotionEvent e) {
                GestureTouchListener.this.onDoubleTap2();

                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(final MotionEvent e) {
                GestureTouchListener.this.onLongPress2();

                super.onLongPress(e);
            }

            /**
             * Picks the larger axis first, then requires more than 100 px of travel and more than
             * 100 px/s of speed on that axis. Example: diffX = -150, diffY = 40, velocityX = -800
             * gives a horizontal fling with negative diffX, so onSwipeLeft is called. A fling of
             * 90 px is ignored. The method always returns false.
             */
            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
                                   final float velocityY) {
                try {
                    final float diffY = e2.getY() - e1.getY();
                    final float diffX = e2.getX() - e1.getX();

                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0) {
                                GestureTouchListener.this.onSwipeRight();
                            } else {
                                GestureTouchListener.this.onSwipeLeft();
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            if (diffY > 0) {
                                GestureTouchListener.this.onSwipeDown();
                            } else {
                                GestureTouchListener.this.onSwipeUp();
                            }
                        }
                    }
                } catch (final Exception e2Our) {
                    ThrowableExtension.printStackTrace(e2Our);
                }

                return false;
            }


            @Override
            public boolean onDown(final MotionEvent e) {
                // Returning true claims the touch stream. Without it the detector would see no
                // later events, and taps and flings would never be reported.
                return true;
            }

        }

    }

    /**
     * Fluent helper around a single Bundle. build returns that same instance, not a copy.
     */
    static class BundleBuilder {
        private final Bundle b = new Bundle();

        BundleBuilder withString(String key, String value) {
            b.putString(key, value);
            return this;
        }

        BundleBuilder withInt(String key, int value) {
            b.putInt(key, value);
            return this;
        }

        BundleBuilder withBoolean(String key, boolean value) {
            b.putBoolean(key, value);
            return this;
        }

        BundleBuilder withLong(String key, long value) {
            b.putLong(key, value);
            return this;
        }

        BundleBuilder withParcelable(String key, Parcelable value) {
            b.putParcelable(key, value);
            return this;
        }

        Bundle build () {
            return b;
        }
    }

    /**
     * Builds the bundle that startPlayback passes to restoreFromBundle. It holds the URL, fixed
     * live, ABR, buffer and network settings, the auto view-size filter, an HD filter value of 30,
     * the DRM configuration (null for clear streams), the autoplay flag and the start position.
     * The buffer size is 32 * 1024 * 1024 = 33,554,432 bytes. Manifest requests retry up to 5
     * times from a 500 ms base delay, and segments up to 4 times from an 800 ms base delay.
     */
    private Bundle createPlayerArgs(String url,
                                    long positionToPlay,
                                    boolean playAutomatically,
                                    DrmConfiguration drmConfiguration) {
        return new BundleBuilder()
                .withString("INTENT_URL", url)
                .withParcelable("INTENT_LIVE_CONFIGURATION", new LiveConfiguration.LiveConfigurationBuilder().setHlsLiveTailSegmentIndex(6).setPlaylistUpdateTargetDuration(0.2F, true).build())
                .withParcelable("INTENT_ABR_CONFIGURATION",
                        new AbrConfiguration.AbrBuilder().setMinDurationForQualityIncrease(10L, TimeUnit.SECONDS).setMaxDurationForQualityDecrease(15L, TimeUnit.SECONDS).build())
                .withParcelable("INTENT_BUFFER_CONFIGURATION",
                        new BufferConfiguration.BufferBuilder().setBufferSizeBytes(32 * 1024 * 1024).setLowMediaTime(40, TimeUnit.SECONDS).setMinBackBufferDuration(1L, TimeUnit.SECONDS).build())
                .withParcelable("INTENT_VIDEO_SIZE_FILTER", com.branovex.android.SdkConsts.AUTO_VIEW_SIZE)
                .withInt("INTENT_HD_CONTENT_FILTER", 30)
                .withParcelable("INTENT_NETWORK_CONFIGURATION", new NetworkConfiguration.Builder()
                        .setManifestTimeouts(5000, 8000)
                        .setSegmentTimeouts(3000, 8000)
                        .setDrmTimeouts(10000, 5000)
                        .setManifestRetryConfiguration(new RetryConfiguration.Builder().setMaxRetries(5).setBaseDelayMs(500).build())
                        .setSegmentsRetryConfiguration(new RetryConfiguration.Builder().setMaxRetries(4).setBaseDelayMs(800).build())
                        .build())
                .withParcelable("INTENT_DRM_CONFIGURATION", drmConfiguration)
                .withBoolean("INTENT_START_PLAYING", playAutomatically)
                .withLong("INTENT_POSITION_TO_PLAY", positionToPlay)
                .build();
    }

    /**
     * The base class processes the intent first. Missing keys fall back to position 0 and playing
     * = true. Playback starts only when stream data is present, and each new start command
     * replaces the card and stream of the previous one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        Bundle bundle = intent.getExtras();
        if(bundle!=null){
            card = (Card) bundle.getSerializable("BUNDER_CARD");
            streamingData = (StreamingData) bundle.getSerializable(BundleKeys.url);
            position = bundle.getLong(BundleKeys.position, 0l);
            startPlaying = bundle.getBoolean(BundleKeys.isPlaying, true);
            if (streamingData!=null){
                playStream(streamingData);
            }
        }

        return result;
    }

    /**
     * The window width is half the screen height, and the height is 9/16 of that width (integer
     * division). Example: a 1920x1080 screen gives 540x303, and in the first branch the window
     * sits at x = 1920-540-10 = 1370, y = 1080-303-50 = 727, near the bottom-right corner. The
     * second branch measures the offsets from the swapped dimensions and uses a 90 px bottom
     * margin.
     */
    @Override
    public StandOutLayoutParams getParams(int id, Window window) {
        WindowManager wm =
                (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int deviceWidth = screenHeight / 2;
        int deviceHeight = (deviceWidth * 9) / 16;
        Log.e("MNW",""+deviceWidth);
        Log.e("MNH",""+deviceHeight);
        if(ClipApplication.getInstance().detectDeviceClass())
            return new StandOutLayoutParams(id, deviceWidth, deviceHeight, (screenWidth - deviceWidth - 10), (screenHeight-deviceHeight-50));
        else
            return new StandOutLayoutParams(id, deviceWidth, deviceHeight, (screenHeight - deviceWidth - 10), (screenWidth - deviceHeight - 90));
    }

    /**
     * Adds dragging by the window body, hiding, bringing to front on tap and keeping the window
     * within the screen edges to the base flags.
     */
    @Override
    public int getFlags(int id) {
        return super.getFlags(id) | StandOutFlags.FLAG_BODY_MOVE_ENABLE | StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
                | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TAP | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
    }


    /**
     * Does nothing until an account is logged in. The DRM path is used only when both is_drm and
     * enable_drm equal 1 and the device supports Widevine or OMA. Otherwise the clear URL is
     * played with no DRM configuration.
     */
    private void playStream(StreamingData streamingData) {
        if (ClipApplication.account == null) {
            return;
        }
        if (streamingData.getIs_drm() == 1 && streamingData.getEnable_drm() == 1 && isDrmSupported()) {
            String assetId = streamingData.getAssetId();
            String stringLicense = "https://lic.drmtoday.com";
            String userId = ClipApplication.account.getAccountId();
            String sessionId = "sessionId";
            String merchant = "YOUR_MERCHANT_ID";
            com.branovex.android.drm.DrmScheme preferredDrmScheme;
            // Widevine is preferred, and OMA is used only when Widevine is not supported.
            // isDrmSupported guarantees that at least one of the two is available here.
            if (HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine)) {
                preferredDrmScheme = com.branovex.android.drm.DrmScheme.Widevine;
            } else {
                preferredDrmScheme = com.branovex.android.drm.DrmScheme.Oma;
            }

            final DrmTodayConfiguration con = new DrmTodayConfiguration.Builder(stringLicense, userId, sessionId,
                    merchant, assetId, preferredDrmScheme).build();
            // Position and autoplay come from the fields, not from the player, so a retry through
            // this path starts over from the original values.
            startPlayback(streamingData.getUrl_drm(), position, getSoundTrack(), startPlaying, con);
        } else {
            startPlayback(streamingData.getUrl(), position, getSoundTrack(), startPlaying, null);
        }
    }

    private boolean isDrmSupported() {
        return HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Widevine)
                || HttpClient.isSchemeSupported(com.branovex.android.drm.DrmScheme.Oma);
    }

    /**
     * Ignores null or empty URLs. If the controller is playing, it is paused and released before
     * the new source loads, so two sources never play at once. Exceptions from restoreFromBundle
     * are printed and swallowed, and this method itself does not schedule a retry.
     */
    public void startPlayback(final String url,
                              final long positionToPlay,
                              int soundTrack,
                              boolean playAutomatically,
                              DrmConfiguration drmConfiguration) {

        if (soundTrack >= 0) {
            if (url != null && !url.isEmpty()) {
                if (playerView.getPlayerController() != null && isPlaying()) {
                    stopPlayback();
                    playerView.getPlayerController().releasePlayer();
                }
                AbrConfiguration abr = new AbrConfiguration.AbrBuilder()
                        .setMinDurationForQualityIncrease(10L, TimeUnit.SECONDS)
                        .setMaxDurationForQualityDecrease(15L, TimeUnit.SECONDS)
                        .build();
                BufferConfiguration buffer = new BufferConfiguration.BufferBuilder()
                        .setBufferSizeBytes(32 * 1024 * 1024)
                        .setLowMediaTime(40, TimeUnit.SECONDS)
                        .setMinBackBufferDuration(1L, TimeUnit.SECONDS)
                        .build();
                NetworkConfiguration network = new NetworkConfiguration.Builder()
                        .setManifestTimeouts(5000, 8000)
                        .setSegmentTimeouts(3000, 8000)
                        .setDrmTimeouts(10000, 5000)
                        .setManifestRetryConfiguration(new RetryConfiguration.Builder().setMaxRetries(5).setBaseDelayMs(500).build())
                        .setSegmentsRetryConfiguration(new RetryConfiguration.Builder().setMaxRetries(4).setBaseDelayMs(800).build())
                        .build();
                LiveConfiguration live = new LiveConfiguration.LiveConfigurationBuilder()
                        .setHlsLiveTailSegmentIndex(6)
                        .setPlaylistUpdateTargetDuration(0.2F, true)
                        .build();
                try {
                    playerView.getPlayerController().restoreFromBundle(
                            createPlayerArgs(url, positionToPlay, playAutomatically, drmConfiguration));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }else{
            if (url != null && !url.isEmpty()) {
                if (playerView.getPlayerController() != null && isPlaying()) {
                    stopPlayback();
                    playerView.getPlayerController().releasePlayer();
                }
                try {
                    playerView.getPlayerController().restoreFromBundle(
                            createPlayerArgs(url, positionToPlay, playAutomatically, drmConfiguration));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

    }
    /**
     * An "origin" sound setting maps to track 0 and any other setting maps to 1. With no sound
     * setting, it falls back to the position saved for the card's film. Only the sign of the
     * result matters in startPlayback.
     */
    private int getSoundTrack() {
        if (DataLogger.getInstance().getSoundSubConfig() == null || DataLogger.getInstance().getSoundSubConfig().getSoundConfig() == null) {
            Log.e(TAG,"======>audio:"+ getSavedSoundPosition());
            return getSavedSoundPosition();
        }
        if (DataLogger.getInstance().getSoundSubConfig().getSoundConfig() == SoundSubConFigObject.Type.SOUND_ORIGIN) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Expects card to be set, which onStartCommand does before calling playStream. It returns a
     * saved track only for clip, show or collection cards whose first parent is a film, a saved
     * row exists for that account and parent, and the row's position is 0 or higher. In every
     * other case it returns 0. The account id is parsed with Integer.parseInt, which throws for
     * non-numeric ids.
     */
    private int getSavedSoundPosition() {
        if (card.getDataType() == Type.CLIP
                || card.getDataType() == Type.SHOW
                || card.getDataType() == Type.COLLECTION) {
            if (card.getPayLoad() instanceof Clip) {
                clip = (Clip) card.getPayLoad();
            }
            if (clip != null && clip.getParent() != null && clip.getParent().size() > 0
                    && (clip.getParent().get(0).getContent_parent_type() == Type.FILM
                    || clip.getParent().get(0).getType() == Type.FILM)) {
                Parent parent = clip.getParent().get(0);
                if (parent != null && parent.getId() > 0 && ClipApplication.account != null) {
                    List<VodSettingModel> vodSetting =
                            DbHelper.findVodByUserAndId(Integer.parseInt(ClipApplication.account.getAccountId()), parent.getId());
                    if (vodSetting != null && vodSetting.size() != 0) {
                        VodSettingModel model = vodSetting.get(0);
                        if (model != null && model.getCurentSoundPos() > -1) {
                            return model.getCurentSoundPos();
                        }
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Static entry point. It writes the window id into the caller's bundle, so the bundle must be
     * non-null and is changed. It then starts the service with the base class's show intent, and
     * onStartCommand receives these extras.
     */
    public static void launchWindow(Context context,
                                    Class<? extends StandOutWindow> cls,
                                    int id,
                                    Bundle bundle) {
        bundle.putInt("id", id);
        Intent intent = getShowIntent(context, cls, id);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Only pauses. Releasing the player is left to startPlayback, destroyPlayer and retryRunnable.
     */
    public  void stopPlayback() {
        if (playerView != null) {
            if (playerView.getPlayerController() != null) {
                playerView.getPlayerController().pausePlayback();
            }
        }
    }
    /**
     * Subscribes to every posted object and reacts only to NavigationEvent. Both "close mini
     * player" and "screen off" tear the player down.
     */
    @Subscribe
    public void onMessageEvent(Object object) {
        if (object instanceof NavigationEvent) {
            NavigationEvent event = (NavigationEvent) object;
            if (event.getType() == NavigationEvent.NavigationType.CLOSE_MINI_PLAYER) {
                destroyPlayer();
            }
            if (event.getType() == NavigationEvent.NavigationType.ACTION_SCREEN_OFF) {
                destroyPlayer();
            }
        }
    }
    @Override
    public void onDestroy() {
        Log.e("OnDestroy service","OnDestroy service");
        super.onDestroy();
    }
    /**
     * Pauses, releases the player, stops the retry loop, unregisters from EventBus and closes
     * every window of this class, in that order. It needs playerView to be bound, so it works only
     * after createAndAttachView.
     */
    public void destroyPlayer() {
        Log.e("DEVLOG","destroyPlayer");
        stopPlayback();
        playerView.getLifecycleDelegate().onRelease(false);
        keepRetrying = false;
        EventBus.getDefault().unregister(this);
        StandOutWindow.closeAll(getApplicationContext(), MiniPlayerWindow.class);
        Log.e("DEVLOG","destroyPlayeEND");
    }

    /**
     * Current content position in ms, or 0 when the view or controller is missing.
     */
    public  long getCurrentPosition(){
        if (playerView != null) {
            if (playerView.getPlayerController() != null) {
                return playerView.getPlayerController().getContentPositionMs();
            }
        }
        return 0;
    }
    private void scheduleRetry() {
        // The first retry runs 200 ms after an error; while the loop runs, its own retries come
        // 10 s apart.
        if (!retrying) {
            retrying = true;
            handler.postDelayed(retryRunnable, 200);
        }
    }

    private boolean retrying = false;

    /** One listener: the controller kept across retries holds it once. */
    private final com.branovex.android.player.NoOpPlayerListener retryListener = new com.branovex.android.player.NoOpPlayerListener() {
        @Override
        public void onError(BranovexPlayerException error) {
            scheduleRetry();
        }
    };

    /**
     * new Handler() binds to the looper of the thread that builds the service, so retries run on
     * that thread.
     */
    private Handler handler = new Handler();

    /**
     * Example: an error at t=0 runs this at 200 ms, which releases and replays. At 10.2 s it runs
     * again; if the player is playing by then, the loop ends, and if not, it replays again.
     */
    private Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            if (!keepRetrying) {
                return;
            }
            if (playerView.getPlayerController() != null && (
                    playerView.getPlayerController().isPlaying())) {
                // Already playing
                handler.removeCallbacks(this);
                retrying = false;
                Log.e("PLAYING", "Retry REMOVED");
                return;
            }
            try {
                if (playerView != null) {
                    if(playerView.getLifecycleDelegate()!=null){
                        playerView.getLifecycleDelegate().onRelease(false);
                        playerView.getPlayerController().addPlayerListener(retryListener);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            Log.e("Retry","Retry");
            if (streamingData != null)
                playStream(streamingData);
            // Always reschedules after a replay, so the loop ends only when a check finds the
            // player playing or keepRetrying is false.
            handler.postDelayed(retryRunnable, 10000);
        }
    };

    /**
     * Returns false when no controller exists.
     */
    final boolean isPlaying() {
        if(playerView.getPlayerController()!=null)
            return playerView.getPlayerController().isPlaying();
        else
            return false;
    }

    /**
     * Each playback event that finds the controller playing posts a task that hides the spinner 1
     * s later. Events where the player is not playing leave the spinner as it is.
     */
    private void setupPlayerListeners() {
        playerView.getPlayerController().addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
            @Override
            public void onPlaybackEvent(PlayerController.PlaybackState state) {
                if (playerView == null) {
                    return;
                }
                if (playerView.getPlayerController().isPlaying()) {
                    Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 1000);
                    Log.e("isPlaying ","1");
                } else {
                    Log.e("Pause ","2");
                }
                if (state == PlayerController.PlaybackState.Idle
                        || state == PlayerController.PlaybackState.Buffering
                        || state == PlayerController.PlaybackState.Playing
                        || state == PlayerController.PlaybackState.Pausing) {
                }
                if (state == PlayerController.PlaybackState.Playing) {

                } else if (state == PlayerController.PlaybackState.Preparing) {
                } else if (state == PlayerController.PlaybackState.Buffering) {
                } else if (state == PlayerController.PlaybackState.Finished) {

                }
            }
        });
        playerView.getPlayerController().addPlayerListener(new com.branovex.android.player.NoOpPlayerListener() {
            @Override
            public void onError(BranovexPlayerException exception) {


            }
        });
    }
}
