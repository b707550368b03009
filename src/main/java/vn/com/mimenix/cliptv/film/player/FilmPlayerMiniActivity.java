/*
 * Mini film player activity that goes fullscreen on start and registers a ScreenReceiver for
 * screen-on and screen-off broadcasts. isZoomed tracks a toggle driven by PLAYER_ZOOM events and
 * by back presses. Zooming in makes the player container fill the window, sets the fullscreen
 * flag, locks to sensor landscape and posts a zoom-out icon event. Zooming out restores the
 * container height and portrait orientation and posts a zoom-in icon event. While zoomed, back
 * leaves zoom instead of finishing. The receiver is unregistered in finish and again in onDestroy
 * if the field is still set.
 */
package vn.com.mimenix.cliptv.film.player;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.receiver.ScreenReceiver;

public class FilmPlayerMiniActivity extends BaseActivity {
    @BindView(R.id.player_container)
    View playerContainer;
    /**
     * Starts false, meaning the container is at its normal height.
     */
    private boolean isZoomed = false;
    private ScreenReceiver screenReceiver;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // A failed registration is only printed, so the activity still opens.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves zoom, and only a back press in the normal state closes the activity.
        if (isZoomed) {
            exitFullscreen();
            isZoomed = !isZoomed;
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        try {
            // Nulling the field after a successful unregister stops onDestroy from unregistering
            // again. If unregister throws, the field stays set and onDestroy tries again.
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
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

            // Each PLAYER_ZOOM event flips between the two states. For example, starting from
            // false: zoom in, then true; the next event zooms out, then false.
            if (evt.getType() == UiEvent.UiEventType.PLAYER_ZOOM) {
                if (!isZoomed) {
                    clearImageCache();
                } else {
                    exitFullscreen();
                }
                isZoomed = !isZoomed;
            }
        }
    }

    private void clearImageCache() {
        // Both dimensions fill the parent, so the player takes the whole window.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        playerContainer.setLayoutParams(params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sensor landscape allows either landscape rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_OUT));
    }

    private void exitFullscreen() {
        // Restores the height computed by UIUtil.convertDpToPx from 300.0F, then portrait orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) UIUtil.convertDpToPx(this, 300.0F));
        playerContainer.setLayoutParams(params);
        // Only clears the window flag set while zooming. The system UI fullscreen visibility set
        // in initData is separate and is left as it is.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CHANGE_ICON_TO_ZOOM_IN));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_film_player_mini;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same lifecycle timestamps are recorded here under this class name.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.film.player.FilmPlayerMiniActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.film.player.FilmPlayerMiniActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.film.player.FilmPlayerMiniActivity");
        super.onStart();
    }
}
