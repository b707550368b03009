/*
 * Adds Google Cast support on top of BaseActivity. onCreate sets up the bound btn_cast view as a
 * media route button and fetches the shared CastContext. onResume and onPause then add and remove
 * a state listener and a session listener, so both are registered only while the activity is
 * resumed. The session listener keeps castSession pointing at the current CastSession and
 * refreshes the options menu when a session starts, resumes or ends. If setup throws,
 * castAvailable turns false and both lifecycle methods skip every Cast call.
 */
package vn.com.mimenix.cliptv.history;

import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import butterknife.BindView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class BaseActivityWithCast extends BaseActivity {

    /**
     * Must actually be a MediaRouteButton, since setupCast casts it. A failed cast is caught like
     * any other setup error and turns castAvailable off.
     */
    @BindView(R.id.btn_cast)
    View btnCast;
    /**
     * Added in onResume and removed in onPause; its callback ignores every state change.
     */
    private CastStateListener castStateListener;
    /**
     * Null until a session is known. It is filled from the session manager on resume if still
     * null, and SessionListener keeps it in step after that.
     */
    private CastSession castSession;
    private CastContext castContext;

    /**
     * One instance for the activity's life, so the object removed in onPause is the same one added
     * in onResume.
     */
    private final SessionManagerListener<CastSession> sessionListener
            = new SessionListener();

    /**
     * Starts true and flips to false only when setupCast throws. onResume and onPause check it so
     * they skip castContext, which may still be null after a failed setup.
     */
    private boolean castAvailable = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure inside is absorbed and recorded in castAvailable rather than stopping the
        // activity from opening.
        setupCast(savedInstanceState);
    }

    private void setupCast(Bundle savedInstanceState) {
        // Covers both a view that is not a MediaRouteButton and a failing CastContext lookup.
        // Either way the activity continues without Cast.
        try {
            CastButtonFactory.setUpMediaRouteButton(this, (MediaRouteButton) btnCast);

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
    }

    @Override
    protected void onResume() {
        if (castAvailable) {
            castContext.addCastStateListener(castStateListener);
            castContext.getSessionManager()
                    .addSessionManagerListener(sessionListener, CastSession.class);
            // Picks up a session that was already connected while the listener was not registered.
            // A reference that is already set is kept as is.
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this)
                        .getSessionManager()
                        .getCurrentCastSession();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Mirrors onResume so the listeners, which reference this activity, are not left
        // registered while it is paused.
        if (castAvailable) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager()
                    .removeSessionManagerListener(sessionListener, CastSession.class);
        }
        super.onPause();
    }

    @Override
    protected int getLayoutResId() {
        // Returns 0 here; the history activities in this package override it with their own
        // layouts.
        return 0;
    }

    /**
     * Tracks the current cast session and refreshes the options menu when it changes.
     */
    private class SessionListener implements SessionManagerListener {

        @Override
        public void onSessionEnded(Session session, int error) {
            clearSession((CastSession) session, error);
        }

        @Override
        public void onSessionEnding(Session session) {
            handleSessionEnding((CastSession) session);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
            handleResumeFailed((CastSession) session, error);
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            bindResumedSession((CastSession) session, wasSuspended);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
            handleResuming((CastSession) session, sessionId);
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
            handleStartFailed((CastSession) session, error);
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
            bindStartedSession((CastSession) session, sessionId);
        }

        @Override
        public void onSessionStarting(Session session) {
            handleSessionStarting((CastSession) session);
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
            handleSuspended((CastSession) session, reason);
        }

        /**
         * Clears castSession only when the ended session is the one being tracked, so an unrelated
         * session ending leaves the reference intact. The menu is refreshed in both cases.
         */
        public void clearSession(CastSession session, int error) {
            if (session == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        /**
         * Adopts the resumed session as current, replacing whatever was tracked before.
         */
        public void bindResumedSession(CastSession session, boolean wasSuspended) {
            castSession = session;

            invalidateOptionsMenu();
        }

        public void bindStartedSession(CastSession session, String sessionId) {
            castSession = session;
            invalidateOptionsMenu();
        }

        /**
         * Starting, ending, failed, resuming and suspended callbacks change no state. castSession
         * keeps its value until a start, resume or end callback arrives.
         */
        public void handleSessionStarting(CastSession session) {
            //do nothing
        }

        public void handleSessionEnding(CastSession session) {
            //do nothing
        }

        public void handleStartFailed(CastSession session, int error) {
            //do nothing
        }

        public void handleResuming(CastSession session, String sessionId) {
            //do nothing
        }

        public void handleResumeFailed(CastSession session, int error) {
            //do nothing
        }

        public void handleSuspended(CastSession session, int reason) {
            //do nothing
        }
    }
}
