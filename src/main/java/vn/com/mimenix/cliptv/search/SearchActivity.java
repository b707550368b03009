/*
 * Hosts the search screen: a text field whose edits are debounced into a results fragment placed
 * in the search container, plus a clear-or-close button, Cast session tracking and a push-message
 * receiver. Typing stores the text in query and restarts a 500 ms timer on handler, and
 * searchRunnable then builds the arguments and calls replaceSearchFragment, which posts the
 * fragment transaction to the main thread. onResume registers the Cast listeners and the push
 * receiver, and onPause removes them. Touches anywhere go through a keyboard-hiding helper that
 * skips the views in exemptViews. Back navigation closes the screen once a results fragment is on
 * top.
 */
package vn.com.mimenix.cliptv.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.firebase.perf.metrics.AppStartTrace;

import com.vn.mimenix.base.fragment.FragmentTransactionBuilder;

import java.util.ArrayList;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;

public class SearchActivity extends BaseActivity {
    private static final String TAG = SearchActivity.class.getName();

    /**
     * Bound by the BindView annotation, so it is only usable after the layout from getLayoutResId
     * has been inflated and bound.
     */
    @BindView(R.id.edt_text_query) EditText etSearch;
    @BindView(R.id.btn_huy) ImageView btnCancel;
    private Bundle searchArgs;
    private Handler handler;
    /**
     * Latest text of the search field, written by the text watcher and read by both the debounced
     * search and the keyboard action.
     */
    CharSequence query = "";
    /**
     * Views the keyboard-hiding touch helper leaves alone; onResume replaces it with a list
     * holding only etSearch.
     */
    private ArrayList<View> exemptViews;
    private CastContext castContext;
    private CastSession castSession;
    private CastStateListener castStateListener;
    private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();
    /**
     * Turns false when Cast setup throws, which makes addCastListeners a no-op for the rest of the
     * activity's life.
     */
    private boolean castAvailable = true;

    /**
     * Wires the Cast button and fetches the shared CastContext; on any exception the stack trace
     * is printed and Cast is marked unavailable, so the listener calls below are skipped.
     */
    public void setupCast(final Bundle savedInstanceState, MediaRouteButton btnCast) {
        try {
            CastButtonFactory.setUpMediaRouteButton(SearchActivity.this, btnCast);
            // The state listener ignores state changes; it exists so the CastContext has an object
            // to add and remove.
            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {
                }
            };
            castContext = CastContext.getSharedInstance(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            castAvailable = false;
        }
        addCastListeners();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(TAG);
        // A fresh list holding only the search field becomes the exempt set, so touches on the
        // field do not hide the keyboard.
        ArrayList<View> views= new ArrayList<>();
        views.add(etSearch);
        clearExemptViews();
        setExemptViews(views);
        super.onResume();
        // Null castContext means setupCast never ran or failed, so no listeners are re-added.
        if (this.castContext != null) {
            addCastListeners();
        }
        ClipFCMService.registerNotifyReceiver(this, fcmReceiver);

    }

    private void addCastListeners() {
        if (this.castAvailable) {
            this.castContext.addCastStateListener(castStateListener);
            this.castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
            // Picks up a session that was already running before this screen, so castSession
            // reflects it without waiting for a callback.
            if (this.castSession == null) {
                this.castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume so listeners do not pile up across pause/resume cycles.
        if (this.castAvailable && this.castContext != null) {
            this.castContext.removeCastStateListener(castStateListener);
            this.castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }
        try {
            if(fcmReceiver != null) {
                unregisterReceiver(fcmReceiver);
            }
        }catch (IllegalArgumentException e){
            Log.i(TAG, "epicReciver is already unregistered");
            fcmReceiver = null;
        }
        super.onPause();
    }

    /**
     * Forwards each SessionManager callback to a typed handler; only start, resume and end change
     * castSession.
     */
    private class CastSessionListener implements SessionManagerListener {

        @Override
        public void onSessionStartFailed(Session session, int error) {
            onSessionStartFailedHandler((CastSession) session, error);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            setStartedSession((CastSession) session, sessionId);
        }

        @Override
        public void onSessionStarting(Session session) {
            onSessionStartingHandler((CastSession) session);
        }

        @Override
        public void onSessionEnding(Session session) {
            onSessionEndingHandler((CastSession) session);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            onSessionResumeFailedHandler((CastSession) session, error);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            setResumedSession((CastSession) session, wasSuspended);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            onSessionResumingHandler((CastSession) session, sessionId);
        }

        @Override
        public void onSessionEnded(Session session, int error) {
            clearSession((CastSession) session, error);
        }

        @Override
        public void onSessionSuspended(Session session, int i) {
            onSessionSuspendedHandler((CastSession) session, i);
        }

        /**
         * The hooks from here down to onSessionSuspendedHandler are empty.
         */
        public void onSessionStartingHandler(CastSession session) {
        }

        public void onSessionEndingHandler(CastSession session) {
        }

        public void onSessionStartFailedHandler(CastSession session, int error) {
        }

        public void onSessionResumingHandler(CastSession session, String sessionId) {
        }

        public void onSessionResumeFailedHandler(CastSession session, int error) {
        }

        public void onSessionSuspendedHandler(CastSession session, int error) {
        }

        public void setStartedSession(CastSession session, String sessionId) {
            SearchActivity.this.castSession = session;
            invalidateOptionsMenu();
        }

        /**
         * Clears the field only when the ending session is the one being tracked, so an unrelated
         * session ending leaves the current one in place.
         */
        public void clearSession(CastSession session, int error) {
            if (session == SearchActivity.this.castSession) {
                SearchActivity.this.castSession = null;
            }
            // Rebuilds the options menu so any Cast-dependent items reflect the new session state.
            invalidateOptionsMenu();
        }

        public void setResumedSession(CastSession session, boolean wasSuspended) {
            SearchActivity.this.castSession = session;
            invalidateOptionsMenu();
        }
    }


    public void showKeyboard(final EditText editText) {
        // The 300 ms delay lets the field settle before it takes focus and the soft keyboard is
        // shown for it.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(editText, 0);
            }
        }, 300);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        exemptViews = new ArrayList<>();
        // Created on the thread running initData and used only for the search debounce, so
        // onDestroy can cancel every pending search at once.
        handler = new Handler();
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        showKeyboard(etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                query = editable.toString();
                // Debounce: each edit cancels the pending search and restarts the 500 ms timer.
                // Typing "a", "ab", "abc" within 500 ms runs one search, for "abc".
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(searchRunnable, 500);
            }
        });


        etSearch.setLongClickable(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {
                // Accepts a hardware Enter key or any of five IME actions; anything else returns
                // false so the framework handles it.
                if ((event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Only non-empty queries are sent to analytics, but the search itself runs
                    // even for empty text.
                    if (!TextUtils.isEmpty(query)) {
                        AnalyticsTracker.getInstance(SearchActivity.this).trackSearch(68, query.toString());
                    }
                    //search action
                    searchArgs = new Bundle();
                    searchArgs.putString("item_result_search", query.toString());
                    replaceSearchFragment(new ListResultSearchFragment(), searchArgs);
                    // Returning true consumes the action so the IME does not also act on it.
                    return true;
                }
                return false;
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentContent = etSearch.getText().toString();
                // Non-empty text is cleared; that edit fires the watcher, which schedules a search
                // for "" 500 ms later. An already empty field closes the screen.
                if (currentContent.length() > 0 && !currentContent.isEmpty()) {
                    etSearch.setText("");
                } else {
                    finish();
                }
            }
        });
    }



    /**
     * Reads query when it runs, not when it was posted, so it always searches the latest text.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            bundle.putString("item_result_search", query.toString());
            replaceSearchFragment(new ListResultSearchFragment(), bundle);
        }
    };

    public void showSearchFragment(final Fragment fragment, final Bundle args) {
        // Posting to the current thread's looper defers the fragment add until after the current
        // callback returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                addFragment(fragment, args, R.id.container_search);
            }
        });
    }


    public void replaceSearchFragment(final Fragment fragment, final Bundle args) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // The container is made visible before the replace so the results fragment is
                // shown.
                View view = findViewById(R.id.container_search);
                view.setVisibility(View.VISIBLE);
                // Each results fragment goes on the back stack, so the back stack is non-empty
                // after any search.
                new FragmentTransactionBuilder(R.id.container_search,
                        getSupportFragmentManager(),
                        fragment).setArguments(args).addToBackStack().setOperation
                        (FragmentTransactionBuilder.FragmentOperation.REPLACE).commit();
            }
        });
    }
    public void showFragment(Fragment fragment, Bundle args) {
        showFragment(fragment, args, R.id.container_search);
    }
    @Override
    public void showFragment(Fragment fragment, Bundle args, int container) {
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost of losing it if state is restored.
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container, fragment)
                .addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Returns whichever fragment currently occupies the search container, or null if none.
     */
    public  Fragment clearImageCache() {
        return getSupportFragmentManager().findFragmentById(R.id.container_search);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every touch before normal dispatch, passing the exempt list to the
        // keyboard-hiding helper.
        AppUtils.hideKeyboardOutside(this, event, exemptViews);
        return super.dispatchTouchEvent(event);
    }

    public void setExemptViews(ArrayList<View> exemptViews) {
        this.exemptViews = exemptViews;
    }

    public void clearExemptViews() {
        // Requires exemptViews to be non-null, which initData ensures by creating it.
        if (exemptViews.size() != 0) {
            exemptViews.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // A results fragment on top closes the whole screen rather than stepping back through
        // earlier searches; other fragments are popped one at a time, and an empty back stack also
        // finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment f = clearImageCache();
            if (f instanceof vn.com.mimenix.cliptv.search.ListResultSearchFragment) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(TAG);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(TAG);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending debounced search so searchRunnable never posts a fragment change after
        // the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Resets the shared favorite counter held on ClipApplication whenever this screen is
        // destroyed.
        ClipApplication.favoriteCount = 0;
    }

    private void handleClipIntent(Intent intent){
        Bundle bundle = intent.getBundleExtra(ClipFCMService.EXTRA_UPDATE_VERSION);
        if(bundle != null){
            try {
                SlideItem slideItem = (SlideItem) bundle.getSerializable("clip_data");
                // An item with id 0 is ignored unless it is a version update.
                if (slideItem.getId()== 0 && slideItem.getType()!= Type.UPDATE_VERSION){
                    return;
                }
                // An update dialog is shown only for version-update items with a non-empty title;
                // other items with a non-zero id cause no action here.
                if(slideItem.getType() == Type.UPDATE_VERSION && !slideItem.getTitle().isEmpty())
                    AppUtils.showUpdateDialog(slideItem.getTitle(),this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver fcmReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                handleClipIntent(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Removes the sticky broadcast after handling so it is not delivered again when
            // onResume registers the receiver next time.
            SearchActivity.this.removeStickyBroadcast(intent);

        }
    };
}
