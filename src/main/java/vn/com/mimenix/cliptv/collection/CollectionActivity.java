/*
 * Hosts a landscape collection screen whose toolbar holds back, share and cast buttons and a
 * title. Fragments call showTitle and setShareButton to fill the toolbar once their data arrives.
 * The share button starts hidden and holds a link only after setShareButton is called with one.
 * Cast setup in initData decides whether onResume and onPause register and remove the cast state
 * and session listeners. The session listener keeps the stored CastSession current, and the
 * lifecycle overrides record start timestamps through Firebase Performance before calling super.
 */
package vn.com.mimenix.cliptv.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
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

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.util.AppUtils;

public class CollectionActivity extends BaseActivity {
  @BindView(R.id.logo) ImageView mLogo;
  @BindView(R.id.home_title) TextView mTitle;
  @BindView(R.id.btn_back) ImageView btnBack;
  @BindView(R.id.btn_close) ImageView btnClose;
  @BindView(R.id.btn_cast) View btnCast;
  public Toolbar toolbar;

  @Override protected int getLayoutResId() {
    return R.layout.collection_activity;
  }

  @Override protected boolean usesLandscape() {
    return true;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // The toolbar is looked up directly rather than bound, and set as the support action bar
    // before cast setup.
    toolbar = (Toolbar) findViewById(R.id.toolbar_home);
    setSupportActionBar(toolbar);
    initCast(savedInstanceState);
    // The close button is reused as the share button, shown only when a link is set.
    btnClose.setImageResource(R.drawable.ic_share);
    // Hides the share button until a fragment supplies a share link.
    setShareButton(false,"");
    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        CollectionActivity.this.finish();
      }
    });
    btnBack.setImageResource(R.drawable.icon_back_new);
    clearImageCache();
  }

  @Override
  public void showFragment(Fragment fragment, Bundle bundle, int id) {
    fragment.setArguments(bundle);
    // Replaces the container contents and adds the step to the back stack under the fragment's
    // class name; commitAllowingStateLoss lets the commit go through even after the activity state
    // has been saved.
    getSupportFragmentManager().beginTransaction().replace(id, fragment).addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
  }

  public void showTitle(String title) {
    mTitle.setVisibility(View.VISIBLE);
    mTitle.setText(title);
    // A marquee only scrolls while the view is selected, hence the selection on the next line.
    mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    mTitle.setSelected(true);
  }

  public void clearImageCache() {
    // The logo may be unbound, so a null view is ignored; otherwise it is hidden when visible.
    if (mLogo == null) return;
    if (mLogo.getVisibility() == View.VISIBLE) {
      mLogo.setVisibility(View.GONE);
    }
  }

  void setShareButton(boolean enabled, final String link) {
    if (enabled) {
      btnClose.setVisibility(View.VISIBLE);
    } else {
      btnClose.setVisibility(View.GONE);
    }
    // The listener is replaced on every call and captures the given link, so the last link passed
    // is the one shared.
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        AppUtils.shareDynamicLink(CollectionActivity.this, link);
      }
    });
  }

  /**
   * For Chromecast usage
   */
  private CastStateListener castStateListener;
  private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();
  private CastContext castContext;
  private CastSession castSession;
  /**
   * Cleared when cast setup throws, after which the lifecycle methods skip every cast listener
   * call.
   */
  private boolean castAvailable = true;

  private void initCast(Bundle savedInstanceState) {
    try {
      // btnCast is bound as a plain View and must be a MediaRouteButton in the layout, or this
      // cast throws and cast is turned off.
      CastButtonFactory.setUpMediaRouteButton(this, (MediaRouteButton) btnCast);
      castStateListener = new CastStateListener() {
        @Override public void onCastStateChanged(int i) {
        }
      };
      // If this throws, castContext stays null, which is why castAvailable guards every later use.
      castContext = CastContext.getSharedInstance(this);
    } catch (Exception ex) {
      ex.printStackTrace();
      castAvailable = false;
    }
  }

  @Override protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.collection.CollectionActivity");
    // Listeners are added on each resume and removed on each pause, so they stay registered only
    // while the activity is in the foreground.
    if (castAvailable) {
      castContext.addCastStateListener(castStateListener);
      castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
      if (castSession == null) {
        // Picks up a session already running when the activity resumes, so the field can hold it
        // before any session callback arrives.
        castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
      }
    }
    super.onResume();
  }

  @Override protected void onPause() {
    if (castAvailable) {
      castContext.removeCastStateListener(castStateListener);
      castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
    }
    super.onPause();
  }

  /**
   * Forwards each framework callback to a typed handler; only ended, resumed and started change
   * the stored session and refresh the options menu, and the rest do nothing.
   */
  private class CastSessionListener implements SessionManagerListener {

    @Override public void onSessionEnded(Session session, int i) {
      handleEnded((CastSession) session, i);
    }

    @Override public void onSessionEnding(Session session) {
      handleEnding((CastSession) session);
    }

    @Override public void onSessionResumeFailed(Session session, int i) {
      handleResumeFailed((CastSession) session, i);
    }

    @Override public void onSessionResumed(Session session, boolean b) {
      handleResumed((CastSession) session, b);
    }

    @Override public void onSessionResuming(Session session, String s) {
      handleResuming((CastSession) session, s);
    }

    @Override public void onSessionStartFailed(Session session, int i) {
      handleStartFailed((CastSession) session, i);
    }

    @Override public void onSessionStarted(Session session, String s) {
      handleStarted((CastSession) session, s);
    }

    @Override public void onSessionStarting(Session session) {
      handleStarting((CastSession) session);
    }

    @Override public void onSessionSuspended(Session session, int i) {
      handleSuspended((CastSession) session, i);
    }

    public void handleEnded(CastSession castSession, int error) {
      // Clears the field only when the ended session is the one held, so an end event for another
      // session leaves the current one in place.
      if (castSession == CollectionActivity.this.castSession) {
        CollectionActivity.this.castSession = null;
      }
      invalidateOptionsMenu();
    }

    public void handleResumed(CastSession castSession, boolean wasSuspended) {
      CollectionActivity.this.castSession = castSession;
      invalidateOptionsMenu();
    }

    public void handleStarted(CastSession castSession, String sessionId) {
      CollectionActivity.this.castSession = castSession;
      invalidateOptionsMenu();
    }

    public void handleStarting(CastSession castSession) {
    }

    public void handleEnding(CastSession session) {
    }

    public void handleStartFailed(CastSession session, int error) {
    }

    public void handleResuming(CastSession session, String sessionId) {
    }

    public void handleResumeFailed(CastSession session, int error) {
    }

    public void handleSuspended(CastSession session, int reason) {
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.collection.CollectionActivity");
    super.onCreate(savedInstanceState);
  }

  @Override protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.collection.CollectionActivity");
    super.onStart();
  }
}
