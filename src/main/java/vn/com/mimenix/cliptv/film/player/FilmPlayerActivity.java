/*
 * Hosts the full-screen film player and shows player fragments in its container. initData puts the
 * window into fullscreen, hides it again 3 s after the system bars reappear, and posts an event
 * that closes the mini player. Overlay permission follows a round trip: a UiEvent opens the
 * settings screen with request code 0, and onActivityResult reports a grant by posting an OK
 * event. While the activity is resumed, a receiver registered through ClipFCMService handles
 * notification intents and shows an update dialog for update-version items; onPause unregisters
 * it.
 */
package vn.com.mimenix.cliptv.film.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.model.DataLog;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AppUtils;

public class FilmPlayerActivity extends BaseActivity {
    /**
     * The container that showFragment fills and setPlayerVisible shows or hides.
     */
    @BindView(R.id.container)
    FrameLayout frameLayout;
    private static final String TAG = FilmPlayerActivity.class.getName();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets fullscreen: a window flag below API 16, a system UI visibility flag from API 16 on.
        clearImageCache();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Any visibility change whose flags lack the hide-navigation bit schedules
                // fullscreen again 3000 ms later.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    hideSystemUiDelayed();
                }
            }
        });

        // Closes the mini player when this player opens.
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLOSE_MINI_PLAYER));

    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);

        if (event instanceof UiEvent) {
            UiEvent re = (UiEvent) event;
            if (re.getType() == UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK) {
                // The settings screen opens only when permission is not yet held. Request code 0
                // matches the check in onActivityResult.
                if (!canDrawOverlays(this))
                    startOverlayPermission(this, null, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen is never launched below API 23, so those results are ignored. The
        // result code is not used; the grant is read directly from Settings.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this)) {
                // The OK event is posted on a main-thread Handler 200 ms after the result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postEvent(new UiEvent(UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK_OK));
                    }
                }, 200);
            }
        }
    }

    /**
     * Does nothing below API 23. When fragment is non-null the result goes to that fragment;
     * otherwise activity must be non-null. The package name comes from activity when given, else
     * from the fragment's activity.
     */
    public static void startOverlayPermission(Activity activity, Fragment fragment, int requestCode) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        String packageName = activity == null ? fragment.getActivity().getPackageName() : activity.getPackageName();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        if (fragment != null)
            fragment.startActivityForResult(intent, requestCode);
        else
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 判断是否拥有可见悬浮窗权限
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    public static boolean canDrawOverlays(Context context) {
        // Below API 23 there is no runtime overlay check, so the permission counts as granted.
        if (Build.VERSION.SDK_INT < 23)
            return true;

        return Settings.canDrawOverlays(context);
    }

    private void clearImageCache() {
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void hideSystemUiDelayed() {
        // Each call posts its own delayed task, so several visibility changes queue several
        // re-hides.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearImageCache();
            }
        }, 3000L);
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception from handling is caught and printed, so the sticky broadcast is still
            // removed and is not delivered again on the next registration.
            try {
                handleUpdateIntent(intent);
            } catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
            removeStickyBroadcast(intent);
        }
    };

    @Override
    protected void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; that case is logged here.
            if (screenReceiver != null)
                unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "epicReciver is already unregistered");
            screenReceiver = null;
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Records the lifecycle timestamp under this class name before the superclass runs.
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.film.player.FilmPlayerActivity");
        super.onResume();
        // Registered after super.onResume and paired with the unregister in onPause.
        ClipFCMService.registerNotifyReceiver(this, screenReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the data logger's recommendation source to RAND when the player closes.
        DataLogger.getInstance().setSourceRec(DataLog.SourceRec.RAND);
    }

    public void showFragment(Fragment fragment, Bundle args) {
        showFragment(fragment, args, R.id.container);
        setPlayerVisible(true);
    }


    public void setPlayerVisible(boolean isVisible) {
        if (isVisible) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFragment(Fragment fragment, Bundle args, int fragmentContainer) {
        fragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(fragmentContainer, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_film_player;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.film.player.FilmPlayerActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.film.player.FilmPlayerActivity");
        super.onStart();
    }

    /**
     * Reads a SlideItem stored under "clip_data". The dialog appears only for UPDATE_VERSION items
     * with a non-empty title. Items with id 0 of other types return early, and other items do
     * nothing here. A missing or wrongly typed extra throws, and the exception is caught and
     * printed.
     */
    private void handleUpdateIntent(Intent intent) {
        Bundle data = intent.getBundleExtra(ClipFCMService.EXTRA_NOTIFY_DATA);
        if (data != null) {
            try {
                SlideItem item = (SlideItem) data.getSerializable("clip_data");
                if (item.getId() != 0 || item.getType() == Type.UPDATE_VERSION) {
                    if (item.getType() == Type.UPDATE_VERSION && !item.getTitle().isEmpty()) {
                        AppUtils.showUpdateDialog(item.getTitle(), this);
                    }
                } else {
                    return;
                }
            } catch (Exception ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }
    }


}
