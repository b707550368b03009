package vn.com.mimenix.projectbase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.volley.OnSessionTimeout;
import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import vn.com.mimenix.projectbase.config.ActivityConfig;
import vn.com.mimenix.projectbase.gcm.GcmRegistrar;
import vn.com.mimenix.projectbase.homescreen.BackHandler;
import vn.com.mimenix.projectbase.navigation.NavigationStack;
import vn.com.mimenix.projectbase.network.ApiRequest;
import vn.com.mimenix.projectbase.network.request.LifecycleCallback;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.util.ActivityState;
import vn.com.mimenix.projectbase.util.AppUtils;
import vn.com.mimenix.projectbase.util.BundleKeys;
import vn.com.mimenix.projectbase.util.ToastUtils;

/**
 * Base activity. Every subclass must override isForceKillHandled to return true, or onCreate
 * throws. Back presses go first to backPressListeners, then to NavigationStack.
 */
public abstract class ActivitiBase extends AppCompatActivity implements OnSessionTimeout,
        ProviderInstaller.ProviderInstallListener, NetworkClient, BackHandler {

    /* CONSTANTS */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;

    /* MEMBERS */
    protected ArrayList<BackHandler> backPressListeners;
    /**
     * If the activity is destroyed or not
     */
    public boolean isDestroyed = true;
    /**
     * GCM task
     */
    private GcmRegistrar.RegisterTask gcmTask;
    /**
     * If the activity is showing a Google error dialog, do not call error again after the activity is resumed.
     */
    private boolean resultReceived = false;
    private Set<Long> pendingIds;
    /**
     * Callback notified when this activity is destroyed
     */
    public LifecycleCallback pendingTask;

    /**
     * Handle keyboard
     */
    private int keyboardHeight;
    private boolean layoutListenerAdded = false;
    private boolean keyboardVisible = false;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            // The root height minus the content height is the space taken by system bars plus any
            // keyboard. A difference of 150 px or less counts as no keyboard.
            int heightDiff = contentView.getRootView().getHeight() - contentView.getHeight();
            int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ActivitiBase.this);
            if (heightDiff <= 150) {
                lbm.sendBroadcast(new Intent("keyboard_hide"));
                keyboardVisible = false;
                keyboardHeight = 0;
            } else {
                // The content top is subtracted so bars above the content are not counted. For
                // example, root 1920, content 1100, top 75 gives 1920 − 1100 − 75 = 745.
                int height = heightDiff - contentViewTop;
                Intent intent = new Intent("keyboard_visible");
                intent.putExtra("keyboard_height", height);
                lbm.sendBroadcast(intent);
                keyboardVisible = true;
                keyboardHeight = height;
            }
        }
    };

    /* LIFECYCLES */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isForceKillHandled()) {
            // The default isForceKillHandled returns false, so any subclass that does not override
            // it fails here right after super.onCreate.
            throw new RuntimeException("Hanhns You need handle activity force killed by sameple code below hehe");
        }
        // init stuffs
        pendingIds = new HashSet<>();
        // isDestroyed starts as true, becomes false only here, and is set back to true in
        // onDestroy.
        isDestroyed = false;
        initGcm();
        attachPresenter();
        // The security provider is installed only from the home screen outside dev mode. Every
        // other activity just logs.
        if (isHomeScreen() && !getResources().getBoolean(R.bool.dev_mode)) {
            ProviderInstaller.installIfNeededAsync(this, this);
        } else {
            Log.e("mKid", "You in dev mode, please change when release config.xml");
        }
    }

    /**
     * 액티비티 강제종료 여부를 체크하는 로직이 구현되어 있는지 체크한다.
     *
     * 강제종료 여부를 체크하는 로직은 아래와 같다
     * <pre>
     * {@code
     *  @Override
     *  protected void onCreate(Bundle savedInstanceState) {
     *      super.onCreate(savedInstanceState);
     *
     *      if (savedInstanceState != null && savedInstanceState.getBoolean(BundleKeys.STATE_SAVED, false)) {
     *          finish();
     *          return;
     *      }
     *  }
     *
     *  @Override
     *  protected void onSaveInstanceState(Bundle outState) {
     *      outState.putBoolean(BundleKeys.STATE_SAVED, true);
     *      super.onSaveInstanceState(outState);
     *  }
     * }
     * </pre>
     *
     * @return true : 메모리와 액티비티 생명주기(ActivityLifeCiclle) 에 대한 핸들링 로직이 구현된경우(추상화가 구현된 경우)
     */
    protected boolean isForceKillHandled() {
        return false;
    }

    /**
     * Initialize Google Play Services
     */
    protected void initGcm() {
        // All three checks must pass. createGcmHelper is called a second time to register, so it
        // must keep returning a helper.
        if (this.shouldInitGcm() && this.hasGcmId() && this.createGcmHelper() != null) {
            gcmTask = this.createGcmHelper().register();
        }
    }
    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        // remove layout listener
        if (layoutListenerAdded) {
            View contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
            // API 16 renamed the removal method. Older versions only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16)
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            else
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }

        // cancel gcm helper
        if (gcmTask != null) {
            gcmTask.cancel(true);
        }

        // destroy pending task
        if (pendingTask != null) {
            // The pending task is told before super.onDestroy, while the activity is still in a
            // valid state.
            pendingTask.onActivityDestroy();
        }

        isDestroyed = true;
        // Only the home screen triggers the app-wide AppUtils.onAppDestroy.
        if (this.isHomeScreen()) {
            AppUtils.onAppDestroy(this.getApplication());
        } else {
            Log.w("mKid", "Please set this is home?");
        }
        super.onDestroy();
    }

    /**
     * @return If there is no gcm id in string resource, return false. Otherwise, return true.
     */
    protected boolean hasGcmId() {
        return !TextUtils.isEmpty(getString(R.string.gcm_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityState.getInstance().isActive = true;
        // The static timeout callback points at the resumed activity only. onPause clears it, so a
        // paused activity gets no session timeouts.
        ApiRequest.onSessionTimeout = this;
        // Runs on every resume. layoutListenerAdded keeps the listener from being added twice.
        this.addKeyboardListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityState.getInstance().isActive = false;

        // 세션 관련 callbac
        ApiRequest.onSessionTimeout = null;
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // let listeners handle this
        if (backPressListeners != null) {
            // Listeners are asked in list order, and the first one returning true stops the loop.
            for (BackHandler l : backPressListeners) {
                if (l.handleBack()) {
                    handled = true;
                    break;
                }
            }
        }
        // super.onBackPressed is never called. If navigation cannot go back and more than one
        // fragment is on the back stack, the press does nothing.
        if (!handled) {
            // go back in navigation stack
            if (NavigationStack.getInstance().goBack()) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("base_main_menu_change_1205"));
            } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This flag is what the force-kill check in subclasses reads back in onCreate. It is
        // written before super saves the state.
        outState.putBoolean(BundleKeys.STATE_SAVED, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Marks a return from the Play Services error dialog so that onPostResume retries the
        // install.
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            this.resultReceived = true;
        }
    }

    /**
     * If this is the Activity that is handling the error dialog,
     * try to get Play Services again.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (this.resultReceived) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        // Cleared unconditionally, so each result causes at most one retry.
        this.resultReceived = false;
    }

    /**
     * Initialize all required keyboard things
     */
    protected void addKeyboardListener() {
        // Listener registration is guarded twice: once per activity and only when
        // shouldListenKeyboard allows it.
        if (!layoutListenerAdded) {
            if (this.shouldListenKeyboard()) {
                View contentView = this.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                layoutListenerAdded = true;
            }
        }
    }

    /**
     * Set back press listener
     *
     * @param listeners list of listeners
     */
    public synchronized void setBackPressListeners(BackHandler... listeners) {
        // Replaces any earlier listeners. Passing null or no arguments leaves an empty list, not
        // null.
        backPressListeners = new ArrayList<BackHandler>();
        if (listeners != null) {
            for (BackHandler listener : listeners) {
                backPressListeners.add(listener);
            }
        }
    }

    /**
     * If error handling is required for Google Play Services for this activity
     *
     * @return false. Each activity should override and return true at the appropriated class.
     * By default, the homescreen or initializing activity need to return true.
     */
    protected boolean isHomeScreen() {
        return false;
    }

    /**
     * Create GCM helper
     *
     * @return the GCM helper, or null
     */
    protected abstract GcmRegistrar createGcmHelper();

    /**
     * If initializing GCM is required for this activity
     *
     * @return By default, return false.
     */
    protected boolean shouldInitGcm() {
        return false;
    }

    /**
     * If keyboard layout listening is required for this activity
     *
     * @return By default, return false. This is almost always set to false unless your task
     * really requires to resize the UI when keyboard shows up
     */
    protected boolean shouldListenKeyboard() {
        return false;
    }

    protected ActivityConfig createPresenter() {
        return null;
    }

    protected void attachPresenter() {
        // createPresenter is called again to attach. The default returns null, so nothing is
        // attached unless a subclass overrides it.
        if (createPresenter() != null) {
            createPresenter().attach(this, this);
        }
    }
}
