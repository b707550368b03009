/*
 * Shows one program's detail screen. initData reads the program id from the launching intent, and
 * loadShowDetail fetches that program through the API. On result code 0 it places a
 * ShowDetailFragment holding the program in the content container; a null result or any other code
 * closes the screen. Bus events feed retry, back, close, refresh, cast-setup and player-back
 * actions into the same loading and navigation paths. Cast listeners and the FCM notification
 * receiver are removed in onPause and re-attached in onResume only after a pause, while the static
 * instanceCount rises in onCreate and falls in onDestroy.
 */
package vn.com.mimenix.cliptv.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;

import timber.log.Timber;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PlayerEvent;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.NoConnectionDetail;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;

public class ShowDetailActivity extends BaseActivity {

    private CastContext castContext;
    private CastStateListener castStateListener;
    private CastSession castSession;
    /**
     * Number of live instances of this activity: incremented in onCreate and decremented in
     * onDestroy, public and static so other classes can read it.
     */
    public static int instanceCount = 0;
    private int programId;
    /**
     * True between onResume and onPause; refresh events from the bus are acted on only while this
     * is false.
     */
    private boolean isResumed;
    /**
     * Set in onPause and cleared in the next onResume, so listener and receiver re-registration
     * happens only when returning from a pause, not on the first resume.
     */
    private boolean wasPaused;
    private static final String TAG = ShowDetailActivity.class.getSimpleName();
    private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();
    /**
     * Cleared when cast setup throws; afterwards registerCastListeners and onPause skip every cast
     * call.
     */
    private boolean castEnabled = true;
    /**
     * Built in onCreate; handing it a MediaRouteButton runs setupCastButton with that button.
     */
    public FilmDetailActivity.CastButtonCallback mediaRouteCallback;

    /**
     * Static button used by the DETAIL_INIT_CAST event, which casts it to MediaRouteButton before
     * setting up casting.
     */
    public static View castButton;

    /**
     * Binds the route button to casting, creates the state listener once and fetches the shared
     * CastContext; any exception turns casting off. registerCastListeners runs afterwards either
     * way and does nothing when casting is off.
     */
    public void setupCastButton(Bundle savedInstanceState, MediaRouteButton ibCastIcon) {
        try {
            CastButtonFactory.setUpMediaRouteButton(this, ibCastIcon);
            // The listener is kept once created so the same instance is removed in
            // registerCastListeners and onPause as was added.
            if (castStateListener == null) {
                castStateListener = new CastStateListener() {
                    @Override
                    public void onCastStateChanged(int i) {

                    }
                };
            }

            castContext = CastContext.getSharedInstance(this);
        } catch (Exception x) {
            x.printStackTrace();
            castEnabled = false;
        }
        registerCastListeners();
    }

    /**
     * Removes both listeners before adding them, so calling this from both setup and resume never
     * registers either one twice. Requires castContext to be set whenever castEnabled is true.
     */
    private void registerCastListeners() {
        if (castEnabled) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
            castContext.addCastStateListener(castStateListener);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
            // Picks up a cast session that already exists, e.g. one started from another screen,
            // only when none is held yet.
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        }
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_detail;
    }

    @Override
    protected boolean requiresNetwork() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this activity's onCreate time in Firebase Performance's app start trace before
        // the base class runs.
        AppStartTrace.setLauncherActivityOnCreateTime(ShowDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        instanceCount++;
        try {
            // The anonymous callback captures savedInstanceState and passes it on when the button
            // becomes ready.
            mediaRouteCallback = new FilmDetailActivity.CastButtonCallback() {

                @Override
                public void onCastButtonReady(MediaRouteButton mediaRouteButton) {
                    setupCastButton(savedInstanceState, mediaRouteButton);
                }
            };
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(ShowDetailActivity.class.getName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(ShowDetailActivity.class.getName());
        isResumed = true;
        if (wasPaused) {
            wasPaused = false;
            // A null castContext means cast setup never ran, so there are no listeners to restore.
            if (castContext != null) {
                registerCastListeners();
            }
            // The receiver is null if an earlier unregister failed in onPause; it is then not
            // registered again.
            if (epicReceiver != null) {
                ClipFCMService.registerNotifyReceiver(this, epicReceiver);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        isResumed = false;
        wasPaused = true;
        // castContext stays null until setupCastButton succeeds, so this guard covers screens
        // where casting was never set up.
        if (castEnabled && castContext != null) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The field is then cleared, so later resumes stop re-registering it.
            if (epicReceiver != null) {
                unregisterReceiver(epicReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "epicReciver is already unregistered");
            epicReceiver = null;
        }
        super.onPause();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    @Override
    public void onBackPressed() {
        // With a ShowDetailFragment on top, finish() runs and, because that fragment is not a
        // NoConnectionDetail, the else branch also pops the stack. A NoConnectionDetail only
        // finishes, and any other fragment is popped. An empty back stack finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (getCurrentFragment() instanceof ShowDetailFragment) {
                finish();
            }
            if (getCurrentFragment() instanceof NoConnectionDetail) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without network the no-connection fragment is added, but execution continues: the id is
        // still read and loadShowDetail still runs.
        if (requiresNetwork() && !NetworkUtils.isNetworkAvailable(this)) {
            addFragment(new NoConnectionDetail(), null, R.id.content_view);
            hideLoading();
        }
        // getExtras() must be non-null here; if the key is missing, Bundle.getInt returns 0 and
        // program 0 is requested.
        programId = getIntent().getExtras().getInt("id category detail");
        Timber.d(TAG + "initView");
        loadShowDetail();
        ClipFCMService.registerNotifyReceiver(this, epicReceiver);

    }


    /**
     * Shows the loading indicator, then requests programDetail(programId) with this activity as
     * context. The callback casts the result to VegaObject<Program> without a check.
     */
    private void loadShowDetail() {
        showLoading();
        Timber.d(TAG + "loadShowDetail called");
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.programDetail(programId))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object result) {
                        handleResult((VegaObject<Program>) result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only the indicator is hidden and the error logged; the screen
                        // stays open with no fragment change.
                        hideLoading();
                        Timber.d("error" + throwable.toString());
                    }

                    @Override
                    public void onStart() {

                    }

                    // A null result finishes the screen. Code 0 passes the program under the key
                    // "shows" to a new ShowDetailFragment. Any other code shows the server message
                    // as a toast and finishes.
                    public void handleResult(VegaObject<Program> vegaObject) {
                        if (vegaObject == null) {
                            finish();
                            return;
                        }
                        if (vegaObject.getCode() == 0) {
                            Program shows = vegaObject.getData();

                            ShowDetailFragment showDetailFragment = new ShowDetailFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shows", shows);
                            // The fragment goes on the back stack, so after a load the stack count
                            // is at least 1, which onBackPressed relies on.
                            showFragment(showDetailFragment, bundle, R.id.content_view);

                        } else {
                            showToast(vegaObject.getMessage());
                            finish();
                        }

                    }
                })
                .context(this)
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        Timber.d(TAG + "handleEvent called: " + event);
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Timber.d(TAG + "handleEvent called: NO_NETWORK_RETRY_CLICK");
                    showContent();
                    loadShowDetail();
                }
            }
            if (uiEvent.getType() == UiEvent.UiEventType.BACK_CLICK_SHOW) {
                Timber.d(TAG + "handleEvent called: BACK_CLICK_SHOW");
                onBackPressed();
            } else if (uiEvent.getType() == UiEvent.UiEventType.CLICK_CLOSE) {
                Timber.d(TAG + "handleEvent called: CLICK_CLOSE");
                finish();
            } else if (uiEvent.getType() == UiEvent.UiEventType.BACK_CLICK) {
                onBackPressed();
            }
        }
        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            // Only reloads while the activity is not resumed, so a refresh posted while the screen
            // is visible is ignored.
            if (navigationEvent.getType() == NavigationEvent.NavigationType.REFRESH_SHOW_DETAIL_ACTIVITY && !isResumed) {
                Timber.d(TAG + "handleEvent called: REFRESH_HOME");
                loadShowDetail();
            }
            if (navigationEvent.getType() == NavigationEvent.NavigationType.DETAIL_INIT_CAST) {
                setupCastButton(null, (MediaRouteButton) castButton);
            }
        }
        if (event instanceof PlayerEvent) {
            PlayerEvent playerEvent = (PlayerEvent) event;
            // Returning from the player reloads the details, which stacks another
            // ShowDetailFragment through showFragment.
            if (playerEvent.getType() == PlayerEvent.PlayerEventType.PLAYER_BACKPRESSED) {
                loadShowDetail();
            }
        }
    }

    /**
     * Shortcut that always targets the content_view container.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {
        showFragment(fragment, bundle, R.id.content_view);
    }


    @Override
    public void showFragment(Fragment fragment, Bundle bundle, int container) {
        // Replaces the container's fragment and names the back stack entry by its class.
        // commitAllowingStateLoss lets a commit after the state is saved, such as an API callback
        // arriving after onPause, go through without throwing, though it may be lost on restore.
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }


    // Receives push notifications forwarded by the FCM service
    private BroadcastReceiver epicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions from parsing the intent are printed so removeStickyBroadcast still runs
            // for every received intent.
            try {
                handleUpdateIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            removeStickyBroadcast(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Decremented after super so the count stays balanced with the increment in onCreate.
        instanceCount--;
    }


    /**
     * Reads the SlideItem under "clip_data" from the update bundle. An item with id 0 that is not
     * UPDATE_VERSION is dropped. An UPDATE_VERSION item with a non-empty title opens the update
     * dialog, and other items do nothing. A null item or title throws and is caught below.
     */
    private void handleUpdateIntent(Intent intent) {
        Bundle updateBundle = intent.getBundleExtra(ClipFCMService.EXTRA_UPDATE_VERSION);
        if (updateBundle != null) {
            try {
                SlideItem slideItem = (SlideItem) updateBundle.getSerializable("clip_data");
                if (slideItem.getId() == 0 && slideItem.getType() != Type.UPDATE_VERSION) {
                    return;
                }
                if (slideItem.getType() == Type.UPDATE_VERSION) {
                    if (!slideItem.getTitle().isEmpty()) {
                        AppUtils.showUpdateDialog(slideItem.getTitle(), this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Waits 300 ms on a Handler tied to the clicking thread's looper, then pops one back
            // stack entry or finishes when the stack is empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                }
            }, 300);

        }
    };

    /**
     * Raw listener that casts every Session to CastSession; it is registered only for
     * CastSession.class, so the casts hold. Only the started, resumed and ended handlers change
     * state: they update castSession and call invalidateOptionsMenu so the menu is rebuilt.
     */
    private class CastSessionListener implements SessionManagerListener {

        @Override
        public void onSessionEnded(Session session, int i) {
            handleSessionEnded((CastSession) session, i);
        }

        @Override
        public void onSessionEnding(Session session) {
            handleSessionEnding((CastSession) session);
        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
            handleSessionResumeFailed((CastSession) session, i);
        }

        @Override
        public void onSessionResumed(Session session, boolean b) {
            handleSessionResumed((CastSession) session, b);
        }

        @Override
        public void onSessionResuming(Session session, String s) {
            handleSessionResuming((CastSession) session, s);
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
            handleSessionStartFailed((CastSession) session, i);
        }

        @Override
        public void onSessionStarted(Session session, String s) {
            handleSessionStarted((CastSession) session, s);
        }

        @Override
        public void onSessionStarting(Session session) {
            handleSessionStarting((CastSession) session);
        }

        @Override
        public void onSessionSuspended(Session session, int i) {
            handleSessionSuspended((CastSession) session, i);
        }

        public void handleSessionResuming(CastSession session, String sessionId) {

        }

        public void handleSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        public void handleSessionStarting(CastSession session) {
        }

        public void handleSessionStartFailed(CastSession session, int error) {
        }

        public void handleSessionEnded(CastSession session, int error) {
            // Clears the field only when the ended session is the one held, so the end of some
            // other session keeps the current one.
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        public void handleSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            invalidateOptionsMenu();
        }

        public void handleSessionEnding(CastSession session) {
        }

        public void handleSessionResumeFailed(CastSession session, int error) {

        }

        public void handleSessionSuspended(CastSession session, int error) {

        }
    }

}
