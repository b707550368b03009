/*
 * Hosts the small live-TV player screen and switches it between a 300dp-high portrait layout and a
 * landscape full-screen layout. A PLAYER_ZOOM UiEvent toggles the mode. Back leaves full screen
 * first and closes the activity only when already in portrait. isFullScreen is the only state that
 * decides which way a toggle goes, so every toggle path flips it right after calling
 * enterFullScreen or exitFullScreen. A ScreenReceiver for screen on/off broadcasts is registered
 * in initData and released by whichever of finish or onDestroy runs first.
 */
package vn.com.mimenix.cliptv.tv.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.vn.mimenix.base.ui.VegaActivity;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.receiver.ScreenReceiver;

public class LiveTvMiniPlayerActivity extends VegaActivity {
  /**
   * Starts false, so the first PLAYER_ZOOM goes to full screen.
   */
  private boolean isFullScreen = false;
  private ScreenReceiver screenReceiver;

  @BindView(R.id.player_container)
  View playerContainer;

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Below API 16 the window flag hides the status bar. From API 16 on, the decor view's system
    // UI flag is used instead.
    if (Build.VERSION.SDK_INT < 16) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      View decorView = getWindow().getDecorView();
      int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
      decorView.setSystemUiVisibility(uiOptions);
    }

    // Registered here and unregistered in finish() or onDestroy(). Both sides are wrapped, so a failed
    // registration does not crash the later unregister.
    try {
      IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      screenReceiver = new ScreenReceiver();
      registerReceiver(screenReceiver, filter);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onBackPressed() {
    // In full screen, Back only returns to the portrait layout, and a second Back closes the
    // activity.
    if (isFullScreen) {
      exitFullScreen();
      isFullScreen = !isFullScreen;
    } else {
      finish();
    }
  }

  @Override
  public void finish() {
    try {
      unregisterReceiver(screenReceiver);
      // Clearing the field makes onDestroy skip a second unregister of the same receiver.
      screenReceiver = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    // Null here means finish already released the receiver.
    if (screenReceiver != null) {
      try {
        unregisterReceiver(screenReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
      screenReceiver = null;
    }
    super.onDestroy();
  }

  @Override
  public void handleEvent(Object event) {
    super.handleEvent(event);
    if (event instanceof UiEvent) {
      UiEvent evt = (UiEvent) event;
      if (evt.getType() == UiEvent.UiEventType.PLAYER_ZOOM) {
        if (!isFullScreen) {
          enterFullScreen();
        } else {
          exitFullScreen();
        }
        // The flip happens after the call, so the next zoom event goes the other way.
        isFullScreen = !isFullScreen;
      }
    }
  }

  /**
   * Enter full screen
   **/
  private void enterFullScreen() {
    LinearLayout.LayoutParams layoutPrams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    playerContainer.setLayoutParams(layoutPrams);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Sensor landscape lets the screen follow either landscape rotation of the device.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    // Keeps the zoom control's icon in step with the new mode. exitFullScreen posts the opposite
    // icon change.
    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_OUT));
  }

  /**
   * Exit full screen
   **/
  private void exitFullScreen() {
    // Height is UIUtil.convertDpToPx(this, 300.f) truncated to int. Orientation is then locked to portrait.
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) UIUtil.convertDpToPx(this, 300.f));
    playerContainer.setLayoutParams(layoutParams);

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_IN));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_live_player_mini;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Reports the lifecycle time to Firebase Performance's app start trace under this class name.
    // onStart and onResume do the same.
    AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.tv.player.LiveTvMiniPlayerActivity");
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.tv.player.LiveTvMiniPlayerActivity");
    super.onResume();
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.tv.player.LiveTvMiniPlayerActivity");
    super.onStart();
  }
}
