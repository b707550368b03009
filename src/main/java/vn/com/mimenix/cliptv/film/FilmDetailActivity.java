/*
 * Shows one film's detail screen. initData reads a film id from the launching intent and
 * loadFilmDetail fetches that film from the API. handleFilmResult then puts a single-film or
 * series fragment into the content container, or closes the screen. If the network is down at
 * start, a no-connection fragment is shown, and a retry event on the event bus reloads. Cast
 * support starts only when castButtonCallback is invoked or a DETAIL_INIT_CAST event arrives;
 * after that, resume and pause add and remove the Cast listeners. A notification receiver lives
 * between onResume and onPause and reacts to update-version pushes.
 */
package vn.com.mimenix.cliptv.film;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PlayerEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.series.mobi.SeriesFilmDetailFragment;
import vn.com.mimenix.cliptv.film.single.mobi.SingleFilmDetailFragment;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AppUtils;

public class FilmDetailActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance; handleEvent casts it to MediaRouteButton when
     * DETAIL_INIT_CAST arrives, so it must hold one by then.
     */
    public static View castButton;
    public static interface CastButtonCallback {
        public void onCastButtonReady(MediaRouteButton castButton);
    }
    /**
     * Built in onCreate; each call runs setUpCastButton with the savedInstanceState captured at
     * creation time.
     */
    public CastButtonCallback castButtonCallback;
    private static final String logTag = FilmDetailActivity.class.getName();
    private int filmId;
    /**
     * Static and written only in initData, and only when detectDeviceClass returns true.
     */
    public static int backStackCount;

    private CastContext castContext;
    private CastStateListener castStateListener;
    private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();
    private CastSession castSession;
    private boolean isResumed;
    /**
     * Starts true and turns false only when Cast setup throws; once false, registerCastListeners
     * and onPause skip all Cast calls.
     */
    private boolean castAvailable = true;

    /**
     * Static count of live instances: raised in onCreate and lowered in onDestroy.
     */
    public static int activeInstances = 0;

    // Pops the back stack (or finishes) after a short delay
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The pop-or-finish check runs when the 300 ms delay ends, not at click time, so it
            // sees the back stack as it is then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                }
            }, 300L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(FilmDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        ++activeInstances;
        try {
            castButtonCallback = new CastButtonCallback() {
                @Override
                public void onCastButtonReady(final MediaRouteButton castButton) {
                    setUpCastButton(savedInstanceState, castButton);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUpCastButton(Bundle savedInstanceState, final MediaRouteButton castButton) {

        try {
            // If this or getSharedInstance throws, castAvailable becomes false and castContext
            // stays unset, so later Cast calls are skipped.
            CastButtonFactory.setUpMediaRouteButton(this, castButton);
            // Created once and reused, so removeCastStateListener can later match the same
            // instance; its callback does nothing.
            if (castStateListener == null) {
                castStateListener = new CastStateListener() {
                    @Override
                    public void onCastStateChanged(int newState) {
                    }
                };
            }

            castContext = CastContext.getSharedInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
            castAvailable = false;

        }
        // Runs even after a failed setup, because registerCastListeners checks castAvailable
        // itself.
        registerCastListeners();
    }

    private void registerCastListeners() {
        if (castAvailable) {
            // Removing before adding keeps repeated calls from onResume and from each
            // setUpCastButton from registering the same listeners twice.
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
            castContext.addCastStateListener(castStateListener);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
            // Picks up a session that was already running when the screen opened; after that,
            // CastSessionListener keeps the field current.
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(FilmDetailActivity.class.getName());
        isResumed = true;
        super.onResume();
        // castContext is null until setUpCastButton has succeeded, so before the cast button
        // exists a resume registers nothing.
        if (castContext != null) {
            registerCastListeners();
        }
        // Paired with the unregisterReceiver call in onPause.
        ClipFCMService.registerNotifyReceiver(this, epicReceiver);
    }

    @Override
    protected void onPause() {
        isResumed = false;
        if (castAvailable && castContext != null) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(sessionListener,
                    CastSession.class);
        }
        try {
            if (epicReceiver != null) {
                unregisterReceiver(epicReceiver);
            }
        }
        catch (IllegalArgumentException ignored) {
            Log.i(logTag, "epicReciver is already unregistered");
            epicReceiver = null;
        }
        super.onPause();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail;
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
    protected boolean requiresNetwork() {
        return true;
    }
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_view);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // When entries exist, the current fragment decides. SeriesFilmDetailFragment or
        // NoConnectionDetail calls finish. For anything but NoConnectionDetail, the top entry is
        // also popped. With an empty stack the activity just finishes.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            if(getCurrentFragment() instanceof SeriesFilmDetailFragment){
                finish();
            }

            if(getCurrentFragment() instanceof NoConnectionDetail){
                finish();
            }
            else{
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // requiresNetwork always returns true here. When offline, NoConnectionDetail is shown, but
        // the id is still read and loadFilmDetail still runs.
        if (requiresNetwork()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                addFragment(new NoConnectionDetail(), null, R.id.content_view);
                hideLoading();
            }
        }
        // getExtras() must be non-null; a missing key yields 0, the Bundle default.
        filmId = getIntent().getExtras().getInt("id category detail");
        loadFilmDetail();
        if (ClipApplication.getInstance().detectDeviceClass()) {
            backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        }
    }

    @Override
    protected void onStart(){
        AppStartTrace.setLauncherActivityOnStartTime(FilmDetailActivity.class.getName());
        super.onStart();
    }

    /**
     * Sends filmDetail(filmId). onStart shows the loading view, onError hides it, and onFinish
     * casts the result to VegaObject and passes it to handleFilmResult.
     */
    private void loadFilmDetail() {
        EndPoints api = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
            .observable(api.filmDetail(filmId))
            .callback(new ApiRequest.ApiCallback() {
                @Override
                public void onFinish(Object result) {
                    handleFilmResult((VegaObject) result);
                }
                @Override
                public void onStart() {
                    showLoading();
                }
                @Override
                public void onError(Throwable e) {
                    hideLoading();
                }
            })
            .context(this)
        .execute();
    }
    /**
     * A code of 0 counts as success. The bundle carries the film id and the whole Film. For
     * example, is_series 0 gives SingleFilmDetailFragment, and 1 or any other value gives
     * SeriesFilmDetailFragment. A non-zero code shows the server message and closes the screen,
     * and a null result closes it silently.
     */
    public void handleFilmResult(VegaObject<Film> result) {
        if (result != null) {
            if (result.getCode() == 0) {
                // Truyen ve fragen tuong ung.
                Film film = result.getData();
                Bundle bundle = new Bundle();
                bundle.putInt("id category detail", film.getId());
                bundle.putSerializable("film", film);
                if (film.getIs_series() == 0) {
                    // loadFragment adds no back-stack entry, so each reload swaps the content in
                    // place.
                    loadFragment(new SingleFilmDetailFragment(), bundle, R.id.content_view);
                } else {
                    loadFragment(new SeriesFilmDetailFragment(), bundle, R.id.content_view);
                }
            } else {
                showToast(result.getMessage());
                finish();
            }
        } else { // Neu result la null thi finish
            finish();
        }


    }



    /**
     * Keeps castSession on the current session and refreshes the options menu on start, resume and
     * end; the other callbacks do nothing.
     */
    private final class CastSessionListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession session, int error) {
            // Identity check: an end event for a different session leaves the stored one in place.
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int i) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int i) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int i) {
        }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        // A retry reloads only if the network is back; showContent runs before the request.
        // BACK_CLICK goes through the onBackPressed rules, while CLICK_CLOSE finishes directly.
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    showContent();
                    loadFilmDetail();
                }
            } else if (uiEvent.getType() == UiEvent.UiEventType.BACK_CLICK) {
                onBackPressed();
            } else if (uiEvent.getType() == UiEvent.UiEventType.CLICK_CLOSE) {
                finish();
            }
        }
        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            if (navigationEvent.getType() == NavigationEvent.NavigationType.REFRESH_HOME_FILM_DETAIL_ACTIVITY) {
                // Reloads only while this activity is not resumed; while it is in the foreground
                // the event is ignored.
                if (!isResumed) {
                    loadFilmDetail();// Refresh fragment detail
                }
            }
            //chrome cast
            if (navigationEvent.getType() == NavigationEvent.NavigationType.DETAIL_INIT_CAST) {
                // Passes null for the saved state and uses the static castButton.
                setUpCastButton(null, (MediaRouteButton) castButton);

            }
        }

        if (event instanceof PlayerEvent) {
            PlayerEvent player = (PlayerEvent) event;
            if (player.getType() == PlayerEvent.PlayerEventType.PLAYER_BACKPRESSED) {
                // Coming back from the player reloads the film detail.
                loadFilmDetail();
            }
        }
    }

    public void showFragment(Fragment fragment, Bundle args) {
        showFragment(fragment, args, R.id.content_view);
    }

    @Override
    public void showFragment(Fragment fragment, Bundle args, int containerId) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Puts the film's fragment in the container as the screen's content, with no back-stack entry. */
    public void loadFragment(Fragment fragment, Bundle args, int containerId) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstances--;
    }

    /**
     * Errors from handling are caught so removeStickyBroadcast still runs; it stops the same
     * sticky intent from being delivered again on later registrations.
     */
    private BroadcastReceiver epicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                handleUpdateIntent(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            removeStickyBroadcast(intent);
        }
    };

    /**
     * Reads a SlideItem stored under "clip_data". An item with id 0 is ignored unless its type is
     * UPDATE_VERSION; for example, id 0 with UPDATE_VERSION still reaches the dialog check.
     * UPDATE_VERSION with a non-empty title shows the update dialog, and other types do nothing
     * here. A missing item makes slideItem null, and the resulting exception is caught and
     * printed.
     */
    private void handleUpdateIntent(Intent intent){
        Bundle bundle = intent.getBundleExtra(ClipFCMService.EXTRA_NOTIFY_DATA);
        if(bundle!=null){
            try {
                SlideItem slideItem = (SlideItem) bundle.getSerializable("clip_data");
                if (slideItem.getId() == 0 && slideItem.getType() != Type.UPDATE_VERSION) {
                    return;
                } else {
                    if (slideItem.getType() == Type.UPDATE_VERSION) {
                        if(!slideItem.getTitle().isEmpty()) {
                            AppUtils.showUpdateDialog(slideItem.getTitle(), this);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
