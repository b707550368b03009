/*
 * Base activity that hosts one fragment container under a custom toolbar and gives subclasses and
 * their fragments shared helpers: toasts, dialogs, a progress overlay, toolbar theming, fragment
 * navigation, input-field bindings and keyboard control. onCreate sets orientation, analytics and
 * conversion reporting. When it finds the restart marker that onSaveInstanceState wrote, it
 * restarts through the subclass's getRestartIntent. Otherwise it inflates the layout and registers
 * a close listener in the AppState singleton, which onDestroy later clears. On configuration
 * changes, certain fragments are rebuilt and AppState's orientation listener is told first. The
 * navigation helpers post their transactions to the calling thread's looper, so they run after the
 * current call returns.
 */
package vn.com.mimenix.clipvn.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.analytics.FirebaseAnalytics;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnBackListener;
import vn.com.mimenix.clipvn.object.OnCloseScreenListener;
import vn.com.mimenix.clipvn.object.ServiceOTT;
import vn.com.mimenix.clipvn.screen.LoggedInFragment;
import vn.com.mimenix.clipvn.screen.LoginFragment2;
import vn.com.mimenix.clipvn.screen.VegaIDFragmentAccountController;
import vn.com.mimenix.clipvn.screen.fragment.NhacFragment;
import vn.com.mimenix.clipvn.util.FragmentTransactionBuilder;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;

/**
 * Subclasses must supply getRestartIntent, and may override canRun and getContainerId to change
 * startup checks and the fragment container.
 */
public abstract class NativeActivityBase extends AppCompatActivity {

    /**
     * Starts true and becomes false only once onCreate gets past the restore check; it is set back
     * to true when the activity restarts itself. updateActionBarTitle does nothing while it is
     * true.
     */
    public boolean appKilled = true;

    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    // Resource value 1 forces landscape, 2 forces portrait; anything else leaves the orientation unchanged.
    public void setScreenOrientation(Activity activity, int requestedOrientation) {
        if (requestedOrientation == 1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (requestedOrientation == 2) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A single shared Toast, so each new message replaces the text of the one already shown
     * instead of queuing another toast behind it.
     */
    protected Toast toast;

    /**
     * Creates the toast lazily with empty text, then sets the real text, so rapid calls update one
     * visible toast.
     */
    public void showToast(final String message) {
        if (toast == null) {
            synchronized (this.getClass()) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
        }

        toast.setText(message);

        toast.show();
    }

    /**
     * Prefixes the localized code label, e.g. code 404 and message "Not found" give "<code label>
     * 404 - Not found".
     */
    public void showToastWithCode(int code, final String message) {
        if (toast == null) {
            synchronized (this.getClass()) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
        }

        toast.setText(getString(R.string.code) + " " + code + " - " + message);

        toast.show();
    }

    /**
     * Reads the current configuration, so it reports the actual orientation rather than the one
     * requested by setScreenOrientation.
     */
    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Single-button dialog whose button only dismisses it; there is no callback to the caller.
     */
    public void showMessageDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.close_dialog_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Either listener may be null; AlertDialog still dismisses the dialog when a button without a
     * listener is pressed.
     */
    public void showConfirmDialog(String message, String positiveTitle,
                                  DialogInterface.OnClickListener positiveListener, String negativeTitle,
                                  DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(positiveTitle, positiveListener)
                .setNegativeButton(negativeTitle, negativeListener)
                .create()
                .show();
    }

    /**
     * These view fields are assigned only in onCreate through findViewById and stay null if
     * onCreate returns early, which is why most helpers below null-check them.
     */
    protected Toolbar toolbar;
    public TextView title;
    public LinearLayout progressLayout;
    public RelativeLayout rootRelativeLayout;
    public OnBackListener backListener;
    public ImageView fakeBackButton, titleImage, fakeCloseButton, musicCloseButton;
    public FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on every creation and set true again in onSaveInstanceState, so it tells whether
        // state has been saved since this instance started.
        stateSaved = false;
        try {
            // If this fails, analytics stays null; logSelectContent's catch absorbs the resulting
            // exception.
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Orientation comes from an integer resource, so it can vary with resource qualifiers such
        // as screen size.
        setScreenOrientation(this, getResources().getInteger(R.integer.orientation_screen));
        AdWordsAutomatedUsageReporter
                .enableAutomatedUsageReporting(getApplicationContext(), getString(R.string.conversion_id_install));
        // canRun returns true in this class; a subclass returning false makes onCreate throw
        // before any layout is set.
        if (!canRun()) {
            throw new RuntimeException("Devuser " +
                    "You need handle activity force killed by sameple code below hehe");
        }

        // Holds the "firstrun" flag that onResume uses to report the install conversion once.
        preferences = getSharedPreferences("the first install app", Context.MODE_PRIVATE);

        // Window features have to be requested before setContentView, so this comes ahead of the
        // restore check and layout inflation.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        appKilled = false;

        // The activity was killed by the system: restart from the entry screen instead of restoring.
        if (savedInstanceState != null) {
            try {
                // onSaveInstanceState always writes true under this key, so any recreation from a
                // saved bundle takes the restart path.
                boolean finishByForce = savedInstanceState.getBoolean("is_app_killed");
                if (finishByForce) {
                    // getRestartIntent may return null; the activity then finishes without
                    // starting anything.
                    Intent intent = getRestartIntent();
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    appKilled = true;
                    restorable = false;
                    // Pops every back-stack entry (null name with INCLUSIVE), so fragments
                    // restored by the framework do not linger while the activity finishes.
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    finish();
                    return;
                }
            } catch (Exception e) {
                // Returns without a layout, so the view fields stay null and later helpers rely on
                // their null checks.
                return;
            }
        }

        setContentView(R.layout.activity_native_activity_home);

        titleImage = (ImageView) findViewById(R.id.tittle);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) findViewById(R.id.text_title);
        // The toolbar serves as the action bar with the home and up affordances off; the layout's
        // own back and close image views are used instead.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        progressLayout = (LinearLayout) findViewById(R.id.progress_load_layout);
        fakeBackButton = (ImageView) findViewById(R.id.back_navigation_fake);
        fakeCloseButton = (ImageView) findViewById(R.id.close_navigation_fake);
        musicCloseButton = (ImageView) findViewById(R.id.btnCloseNhac);

        // Taps on the toolbar's navigation icon are ignored.
        toolbar.setNavigationOnClickListener(emptyClickListener);

        try {
            HomeConstants.setHomeEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers a shared close callback in AppState so other code can finish this activity.
        // onDestroy clears it only if it is still this instance's listener, so a newer activity's
        // registration survives.
        closeScreenListener = new OnCloseScreenListener() {
            @Override
            public void onClose() {
                finish();
            }
        };
        AppState.getInstance().closeListener = closeScreenListener;
    }

    private OnCloseScreenListener closeScreenListener;


    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, and keeps the system up
     * arrow hidden regardless.
     */
    public void setBackButtonVisibility(int visible) {
        if (fakeBackButton != null) {
            fakeBackButton.setVisibility(visible);
        }
        if (this.getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The empty click listener makes the overlay consume taps, so views underneath cannot be
     * pressed while it is visible.
     */
    public void showProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    public void hideProgress() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a Firebase select_content event. Failures, including a null analytics instance, are
     * printed and swallowed.
     */
    public void logSelectContent(String itemId, String itemName, String contentType) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the NHAC toolbar look: green background, music close button, NHAC back icon, and
     * text title instead of the image title. Nothing changes unless all six views were found.
     */
    public void switchToMusicToolbar() {
        if (musicCloseButton == null || fakeCloseButton == null || fakeBackButton == null ||
                toolbar == null || title == null || titleImage == null) {
            return;
        }

        toolbar.setBackgroundResource(R.color.green);
        musicCloseButton.setVisibility(View.VISIBLE);
        fakeCloseButton.setVisibility(View.GONE);
        fakeBackButton.setImageResource(R.drawable.ic_btn_back_nhac);
        title.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
    }

    /**
     * Reverses switchToMusicToolbar for the VegaID look: the regular close button, VegaID back
     * icon and action-bar color, with the image title shown and the text title hidden.
     */
    public void switchToVegaIdToolbar() {
        if (musicCloseButton == null || fakeCloseButton == null || fakeBackButton == null ||
                toolbar == null || title == null || titleImage == null) {
            return;
        }

        musicCloseButton.setVisibility(View.GONE);
        fakeCloseButton.setVisibility(View.VISIBLE);
        fakeBackButton.setImageResource(R.drawable.vegaid_back);


        toolbar.setBackgroundResource(R.color.vg_actionbar_color);
        title.setVisibility(View.GONE);
        titleImage.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String input) {
        if (title != null) {
            title.setText(input);
        }
    }

    /**
     * Returns whatever fragment is in the container given by getContainerId, or null when it is
     * empty.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContainerId());
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void setToolbarVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideProgress();
        // Marks the app as resumed in AppState; no shown code sets this flag back to false.
        AppState.getInstance().resumed = true;
        // The default is true, so the first resume after install reports. commit() writes
        // synchronously before reporting, so a failed report is not retried on later resumes.
        if (preferences.getBoolean("firstrun", true)) {
            preferences.edit().putBoolean("firstrun", false).commit();
            try {
                AdWordsConversionReporter
                        .reportWithConversionId(getApplicationContext(), getString(R.string.conversion_id_install),
                                getString(R.string.conversion_label_install), this.getClass().getSimpleName(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if the activity is finishing; otherwise shows the inline progress overlay
     * rather than a dialog.
     */
    public void cancelLoading(String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        if (isFinishing())
            return;
        showProgress();
    }

    /**
     * Delegates with cancelable set to true and passes the activity's own cancelListener field.
     */
    public void showLoading(String message, DialogInterface.OnCancelListener cancelListener) {
        cancelLoading(message, true, this.cancelListener);
    }

    public void hideLoading() {
        hideProgress();
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Cancels pending requests through the DialogCancelHandler singleton.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            DialogCancelHandler.getInstance().cancel();
        }
    };

    /**
     * Set to false when onCreate restarts the activity after a process kill.
     */
    private boolean restorable = true;

    public int screenState = 0;

    public boolean stateSaved = false;

    private SharedPreferences preferences = null;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Looks up R.id.container directly rather than through getContainerId.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The account screen is torn down and recreated so it is rebuilt for the new orientation.
        // The orientation listener gets true for landscape and false otherwise before the swap.
        if (fragment instanceof VegaIDFragmentAccountController) {
            if (AppState.getInstance().orientationListener != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AppState.getInstance().orientationListener.onChanged(true);
                } else {
                    AppState.getInstance().orientationListener.onChanged(false);
                }
            }

            FragmentManager fragMan = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();

            // Detaches and removes the old instance before replacing it. commitAllowingStateLoss
            // lets the swap go through even if state was already saved.
            fragTransaction.detach(fragment);
            fragTransaction.remove(fragment);
            // Login status picks the replacement: LoggedInFragment when logged in, otherwise a
            // fresh account controller.
            if (AppState.getInstance().isLoggedIn) {
                fragTransaction.replace(R.id.container, new LoggedInFragment());
            } else {
                fragTransaction.replace(R.id.container, new VegaIDFragmentAccountController());
            }
            fragTransaction.commitAllowingStateLoss();
        }

        // Outside NHAC mode, LoginFragment2 is rebuilt; in NHAC mode, NhacFragment is. Because
        // every check tests the same fragment reference, at most one replacement is committed per
        // change.
        if (AppState.getInstance().serviceOtt != ServiceOTT.NHAC) {
            if (fragment instanceof LoginFragment2) {
                if (AppState.getInstance().orientationListener != null) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        AppState.getInstance().orientationListener.onChanged(true);
                    } else {
                        AppState.getInstance().orientationListener.onChanged(false);
                    }
                }

                FragmentManager fragMan = getSupportFragmentManager();
                FragmentTransaction fragTransaction = fragMan.beginTransaction();

                fragTransaction.detach(fragment);
                fragTransaction.remove(fragment);
                // The new instance is created without arguments, so any arguments the old
                // LoginFragment2 had are not carried over.
                fragTransaction.replace(R.id.container, new LoginFragment2());
                fragTransaction.commitAllowingStateLoss();
            }
        } else {

            if (fragment instanceof NhacFragment) {

                if (AppState.getInstance().orientationListener != null) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        AppState.getInstance().orientationListener.onChanged(true);
                    } else {
                        AppState.getInstance().orientationListener.onChanged(false);
                    }
                }

                FragmentManager fragMan = getSupportFragmentManager();
                FragmentTransaction fragTransaction = fragMan.beginTransaction();

                fragTransaction.detach(fragment);
                fragTransaction.remove(fragment);
                fragTransaction.replace(R.id.container, new NhacFragment());
                fragTransaction.commitAllowingStateLoss();
            }
        }
        // The framework handler runs after the fragment swaps have been queued.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hook checked early in onCreate; returning false aborts creation with an exception.
     */
    protected boolean canRun() {
        return true;
    }

    /**
     * Intent launched when onCreate detects a restart after the process was killed; returning null
     * just finishes the activity.
     */
    protected abstract Intent getRestartIntent();

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check clears the shared listener only when it still belongs to this
        // instance.
        if (closeScreenListener != null && AppState.getInstance().closeListener == closeScreenListener) {
            AppState.getInstance().closeListener = null;
        }

    }

    /**
     * Does not call super, so the system back key does nothing at the activity level.
     */
    @Override
    public void onBackPressed() {
    }

    protected void navigateToFragment(Fragment fragment, Bundle param, final boolean root, boolean now,
                                      final boolean backstack) {
        // The Handler is bound to the calling thread's looper, so the transaction runs later,
        // after the current message finishes. The parameters are captured by the Runnable.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Fragment prevFragment = getSupportFragmentManager().findFragmentById(getContainerId());
                // When the container already holds the same NativeFragmentBase class and its
                // handleArguments accepts the new bundle, no transaction happens. For example,
                // pushing a second instance of the screen already shown only passes the bundle to
                // the existing one.
                if (prevFragment == null || !(prevFragment instanceof NativeFragmentBase) ||
                        prevFragment.getClass() != fragment.getClass() ||
                        !((NativeFragmentBase) prevFragment).handleArguments(param)) {
                    FragmentTransactionBuilder builder = new FragmentTransactionBuilder(getContainerId(),
                            getSupportFragmentManager(), fragment).withArguments(param)
                            .setAnimations(R.anim.enter, R.anim.exit)
                            .setPopAnimations(R.anim.pop_enter, R.anim.pop_exit)
                            .setMode(FragmentTransactionBuilder.Mode.REPLACE);

                    // A back-stack entry is added only when root is false. Inside this branch the
                    // "Home_Screen" prefix can never apply, so the tag is just the fragment's
                    // class name.
                    if (backstack && !root) {
                        builder.addToBackStack((root ? "Home_Screen" : "") + fragment.getClass().getName());
                        builder.commitWithBackStack();
                    }
                    if (now) {
                        builder.commitNow();
                    }
                    // When the activity is finishing, the final commit and the action-bar updates
                    // are skipped.
                    if (isFinishing()) {
                        return;
                    }
                    builder.commit();
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                }
            }
        });
    }

    /**
     * Same flow as navigateToFragment but without enter or pop animations, and the action bar is
     * left alone.
     */
    protected void navigateToFragmentPlain(Fragment fragment, Bundle param, final boolean root, boolean now,
                                           final boolean backstack) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Fragment prevFragment = getSupportFragmentManager().findFragmentById(getContainerId());
                if (prevFragment == null || !(prevFragment instanceof NativeFragmentBase) ||
                        prevFragment.getClass() != fragment.getClass() ||
                        !((NativeFragmentBase) prevFragment).handleArguments(param)) {
                    FragmentTransactionBuilder builder = new FragmentTransactionBuilder(getContainerId(),
                            getSupportFragmentManager(), fragment).withArguments(param)
                            .setMode(FragmentTransactionBuilder.Mode.REPLACE);

                    if (backstack && !root) {
                        builder.addToBackStack((root ? "Home_Screen" : "") + fragment.getClass().getName());
                        builder.commitWithBackStack();
                    }
                    if (now) {
                        builder.commitNow();
                    }
                    if (isFinishing()) {
                        return;
                    }
                    builder.commit();
                }
            }
        });
    }

    /**
     * root=true, now=true, backstack=true: root suppresses the back-stack entry, so this takes the
     * commitNow path and then the plain commit.
     */
    public void pushFragment(Fragment fragment, Bundle bundle) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        navigateToFragment(fragment, bundle, true, true, true);
    }

    /**
     * root=true, now=false: no back-stack entry and no immediate commit, only the deferred plain
     * commit.
     */
    public void addFragment(Fragment fragment, Bundle bundle) {
        navigateToFragment(fragment, bundle, true, false, true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Like addFragment but without animations, through navigateToFragmentPlain.
     */
    public void replaceFragmentWithHome(Fragment fragment, Bundle bundle) {
        navigateToFragmentPlain(fragment, bundle, true, false, true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * root=true, now=true, backstack=false: the same transaction path as pushFragment, since root
     * already suppresses the back stack.
     */
    public void pushFragmentNoBackStack(Fragment fragment, Bundle bundle) {
        navigateToFragment(fragment, bundle, true, true, false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The only helper that passes root=false, so it is the one that adds a back-stack entry tagged
     * with the class name. It also turns on the up arrow.
     */
    public void showFragmentAsRoot(Fragment fragment, Bundle bundle) {
        navigateToFragment(fragment, bundle, false, false, true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public int getContainerId() {
        return R.id.container;
    }

    public void setActionBarTitle(String title) {
        updateActionBarTitle(title, false);
    }

    /**
     * Returns early while appKilled is true; otherwise, for a non-null title, it turns on title
     * display and turns off the logo.
     */
    public void updateActionBarTitle(String title, boolean withoutAnimation) {
        if (appKilled) {
            return;
        }
        if (title != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written on every save, so the next onCreate that receives this bundle restarts through
        // getRestartIntent instead of restoring.
        outState.putBoolean("is_app_killed", true);
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * input must be an EditText (it is cast unchecked). The focus listener tests trimmed text but
     * the text watcher tests raw length. Typing "  " shows the clear button; leaving and
     * refocusing the field then hides it.
     */
    public void bindClearButton(final View input, final View clearButton) {
        if (input == null || clearButton == null) {
            return;
        }

        ((EditText) input).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String inputValue = ((EditText) input).getText().toString().trim();
                    if (inputValue.isEmpty()) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        ((EditText) input).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clearing the text fires the text watcher, which hides the button.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText) input).setText("");
            }
        });
    }

    /**
     * input must be an EditText and toggle an ImageView. A null transformation method means the
     * text is visible, so a click switches between plain and masked text and picks NHAC or default
     * eye icons.
     */
    public void bindPasswordToggle(final View input, final View toggle) {
        if (toggle == null) {
            return;
        }
        if (input == null) {
            return;
        }

        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((EditText) input).getTransformationMethod() != null) {
                    ((EditText) input).setTransformationMethod(null);
                    if (AppState.getInstance().serviceOtt == ServiceOTT.NHAC) {
                        ((ImageView) toggle).setImageResource(R.drawable.ic_eye_open_nhac);
                    } else {
                        ((ImageView) toggle).setImageResource(R.drawable.ic_eye_open_1);
                    }
                } else {
                    ((EditText) input).setTransformationMethod(new PasswordTransformationMethod());
                    if (AppState.getInstance().serviceOtt == ServiceOTT.NHAC) {
                        ((ImageView) toggle).setImageResource(R.drawable.ic_eye_close_nhac);
                    } else {
                        ((ImageView) toggle).setImageResource(R.drawable.ic_eye_close_1);
                    }
                }
                ((EditText) input).setSelection(((EditText) input).getText().length());
            }
        });
    }

    /**
     * The focus and keyboard request run 300 ms later on the view's own message queue rather than
     * immediately.
     */
    public void focusAndShowKeyboard(final EditText editText) {
        if (editText != null) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(editText, 0);
                }
            }, 300);
        }
    }

    /**
     * Does nothing unless some view has focus and the input method is currently accepting text.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isAcceptingText()) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private boolean dialogShowing = false;


    /**
     * Updated only by keyboardLayoutListener below.
     */
    private boolean keyboardShown = false;
    private int keyboardHeight = 0;

    // Broadcasts keyboard show/hide events based on how much the content view has shrunk.
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
            // Root height minus content height. Example: root 1920 and content 1100 give 820,
            // above the 150-pixel threshold, so the keyboard counts as shown. With a content top
            // of 60, the reported height is 760.
            int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
            int statusBarHeight = getWindow().findViewById(android.R.id.content).getTop();

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(NativeActivityBase.this);
            // The threshold is in raw pixels. Small gaps such as status-bar-only differences count
            // as hidden, and every layout pass in that state re-sends keyboard_hide.
            if (heightDiff <= 150) {
                broadcastManager.sendBroadcast(new Intent("keyboard_hide"));
                keyboardShown = false;
                keyboardHeight = 0;
            } else {
                // Subtracts the content view's top offset so the status bar area is not counted in
                // the reported keyboard height.
                int mKeyboardHeight = heightDiff - statusBarHeight;
                Intent intent = new Intent("keyboard_show");
                intent.putExtra("keyboard_height", mKeyboardHeight);
                broadcastManager.sendBroadcast(intent);
                keyboardShown = true;
                keyboardHeight = mKeyboardHeight;
            }
        }
    };
}
