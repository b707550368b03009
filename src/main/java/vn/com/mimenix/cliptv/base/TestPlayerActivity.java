/*
 * Full-screen activity that plays a fixed stream with the player SDK's PlayerView. It forwards
 * start, resume and stop to the view's lifecycle delegate. When the navigation bar reappears, it
 * hides the system UI again after 3 seconds. Firebase AppStartTrace receives timestamps for
 * onCreate, onStart and onResume, keyed by this class name.
 */
package vn.com.mimenix.cliptv.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

import com.branovex.android.player.PlayerView;
import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;

public class TestPlayerActivity extends Activity {
  /**
   * The player view.
   */
  private PlayerView playerView;
  /**
   * The handler used for scheduling system ui hide delays.
   */
  private final Handler handler = new Handler();

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.base.TestPlayerActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_simple_playback_demo);
    playerView = (PlayerView) findViewById(R.id.player_view);

    // Hide ui.
    hideSystemUi();
    // Whenever the navigation bar becomes visible, a new hide is scheduled, so several quick
    // changes queue several hides.
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override public void onSystemUiVisibilityChange(int visibility) {
        // A zero SYSTEM_UI_FLAG_HIDE_NAVIGATION bit means the navigation bar is showing.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
          scheduleHideSystemUi();
        }
      }
    });

    // The intent is only checked for null; its extras are never read, and the stream address is
    // always the hard-coded one.
    if (getIntent() != null) {
      try {
        Bundle parameters = new Bundle();
        parameters.putString("INTENT_URL", "http://demo.cf.branovex.com/media/TOS/abr/Manifest_clean_sizes.mpd");
        // The player controller reads the stream address from the INTENT_URL key of the bundle.
        playerView.getPlayerController().restoreFromBundle(parameters);
      } catch (Exception e) {
        // Open failures are logged and shown in a snackbar that stays until dismissed.
        Log.e("SimplePlaybackDemo", "Error while opening player: " + e.getMessage(), e);
        Snackbar.make(playerView, "Error while opening player: " + e.getMessage(), Snackbar.LENGTH_INDEFINITE).show();
      }
    } else {
      Snackbar.make(playerView, "No intent specified", Snackbar.LENGTH_INDEFINITE).show();
    }
  }

  @Override protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.base.TestPlayerActivity");
    super.onStart();
    playerView.getLifecycleDelegate().onStart(this);
  }

  @Override protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.base.TestPlayerActivity");
    super.onResume();
    playerView.getLifecycleDelegate().onResume();
  }

  @Override protected void onStop() {
    super.onStop();
    // Stopping releases the player, so it is rebuilt when the activity comes back to the front.
    playerView.getLifecycleDelegate().onRelease(false);
  }

  /**
   * Hide ui.
   */
  private void hideSystemUi() {
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  private void scheduleHideSystemUi() {
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        hideSystemUi();
      }
    }, 3000);
  }
}
