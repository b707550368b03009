/*
 * Runs the main signed-in screen. It swaps content fragments inside container_home, builds a
 * navigation drawer from the server's menu list plus fixed entries, and routes drawer taps,
 * event-bus events and push-notification broadcasts to fragments or to other activities. onCreate
 * sends a user with no account to WelcomeActivity; otherwise it shows the home fragment at once
 * and starts loadMainMenu, and both the success and the failure of that request end in
 * setupDrawer. Much of the state is shared through static ClipApplication fields (account,
 * language, notifyCount, payment flags), while the activity keeps a toolbar title stack, the
 * drawer items and the current Cast session. Cast listeners and updateReceiver are registered from
 * onResume to onPause, and notificationReceiver from onCreate to onDestroy.
 */
package vn.com.mimenix.cliptv.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.metrics.Trace;
import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.base.prefs.PackageInfoUtils;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.base.widget.CircularImageView;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.activities.DialogPaymentSuccessActivity;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.auth.AuthActivity;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.HomeFragmentHolder;
import vn.com.mimenix.cliptv.base.PaymentPackageHolder;
import vn.com.mimenix.cliptv.chanel.ChannelFragment;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.data.DataLogger;
import vn.com.mimenix.cliptv.event.AvatarEvent;
import vn.com.mimenix.cliptv.event.IconEvent;
import vn.com.mimenix.cliptv.event.MenuItemEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.favorite.FavoriteDetailFragment;
import vn.com.mimenix.cliptv.favorite.FavoriteListFragment;
import vn.com.mimenix.cliptv.favorite.WatchedHistoryFragment;
import vn.com.mimenix.cliptv.film.CategoryFragment;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.filterFilm.FilmFilterActivity;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.home.category.CategoryItem;
import vn.com.mimenix.cliptv.home.mobi.AboutFragment;
import vn.com.mimenix.cliptv.home.mobi.DeviceInfoFragment;
import vn.com.mimenix.cliptv.home.mobi.HomeFragment;
import vn.com.mimenix.cliptv.home.viewholder.ItemClipCategoryContent;
import vn.com.mimenix.cliptv.list.ListActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.IntroductionContent;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.model.ScheduleData;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.TotalNotifiMenu;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.notify.NotifiMenuDetailFragment;
import vn.com.mimenix.cliptv.notify.NotifiMenuFragment;
import vn.com.mimenix.cliptv.payment.ClipCodeActivity;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;
import vn.com.mimenix.cliptv.payment.PayCodeClipFragment;
import vn.com.mimenix.cliptv.search.SearchActivity;
import vn.com.mimenix.cliptv.show.ListShowsFragment;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.WaitingTvProgramAlertActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;
import vn.com.mimenix.cliptv.user.AccountInfoFragment;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.util.PrefsUtils;
import vn.com.mimenix.cliptv.util.TimeFormatter;
import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnClickPayClipCodeListener;
import vn.com.mimenix.clipvn.object.OnCloseSDKListener;
import vn.com.mimenix.clipvn.object.OnTokenExpiredListener;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRoleObject;
import vn.com.mimenix.clipvn.object.TypeRefreshToken;

public class HomeActivity extends BaseActivity {

    /**
     * Passed to AppStartTrace from onCreate, onStart and onResume so Firebase Performance can tie
     * launch timings to this activity. It spells out the class's own fully qualified name, so it
     * has to change if the class is moved or renamed.
     */
    private static final String CLASS_NAME = "vn.com.mimenix.cliptv.home.HomeActivity";

    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.home_title)
    TextView mTitle;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Read only by syncPaymentState, where a value of at most 3 picks login type 0 and anything
     * larger picks type 2. As a float field it starts at 0.
     */
    private float density;
    /**
     * Rebuilt by every setupDrawer call. The previous toggle is removed from the DrawerLayout
     * first, so repeated menu loads do not leave several toggles listening to the same drawer.
     */
    private ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.navList)
    RecyclerViewWrapper mRecycler;

    /**
     * Both are replaced in setupDrawer and stay null until its first call. updateSelectedItem
     * walks menuItems, but it returns early unless it gets homeItem, and homeItem is only set by
     * that same call.
     */
    private BinderAdapter menuAdapter;
    private List<BinderProvider> menuItems;

    /**
     * Assigned in onCreate from R.id.toolbar_home rather than by Butterknife, and installed there
     * as the support action bar.
     */
    public Toolbar toolbar;
    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.btn_back) ImageView btnBack;
    @BindView(R.id.btn_cast)
    View btnCast;
    @BindView(R.id.btn_filter) ImageView btnFilter;
    @BindView(R.id.btn_filter_film)
    ImageView btnFilterFilm;

    @BindView(R.id.imgAvatar)
    CircularImageView mIvAvatar;
    @BindView(R.id.ivLogout)
    ImageView mIvLogout;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.btn_switch_language)
    TextView btnSwitchLanguage;
    @BindView(R.id.llTopMenu)
    LinearLayout btnTopMenu;

    /**
     * Label of the most recent navigation target; onMenuSelected, handleMenuAction, openAccount
     * and popTitle write it.
     */
    private String title;
    /**
     * Read only by syncPaymentState; while it is null, that method takes its non-"dt" branch.
     */
    private PaymentPackage paymentPackage;
    /**
     * Firebase Performance trace named "app/package". It is created and started in
     * loadPaymentPackages' onStart and stopped once that request's result is handled.
     */
    private Trace packageTrace;
    /**
     * The Home drawer entry from the latest setupDrawer call. resetTitle passes it to
     * updateSelectedItem, which matches by reference, so it must be the same object the adapter
     * holds.
     */
    private CategoryItem homeItem;
    private int pendingIndex = 0;
    /**
     * castAvailable starts true and is set to false by setupCast on any setup failure. onResume
     * and onPause touch castContext only while it is true. castSession follows the session
     * listener's started, resumed and ended callbacks.
     */
    private CastContext castContext;
    private CastSession castSession;
    private CastStateListener castStateListener;
    private boolean castAvailable = true;
    /**
     * Toolbar height in pixels, captured by the one-shot pre-draw listener in onCreate; reads
     * before the first draw see 0.
     */
    public int measuredHeight = 0;
    /**
     * Static, so isActive reports it to other classes without an instance. It is set true only at
     * the end of a complete onCreate and false in onDestroy; the early returns in onCreate never
     * set it.
     */
    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    /**
     * Wires the Cast button and fetches the shared CastContext inside one try block. Any failure,
     * including a ClassCastException when btn_cast is not a MediaRouteButton, turns castAvailable
     * off instead of crashing. The state listener does nothing; onResume and onPause only add and
     * remove it.
     */
    private void setupCast(Bundle savedInstanceState) {
        try {
            CastButtonFactory.setUpMediaRouteButton(this, (MediaRouteButton) btnCast);

            castStateListener = new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {
                }
            };
            castContext = CastContext.getSharedInstance(this);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            castAvailable = false;
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the toolbar gets the button's space back while it is
     * hidden.
     */
    public void setLanguageButtonVisible(boolean isVisible) {
        if (isVisible) {
            btnSwitchLanguage.setVisibility(View.VISIBLE);
        } else {
            btnSwitchLanguage.setVisibility(View.GONE);
        }
    }

    /**
     * AppStartTrace is stamped before super.onResume, as in onCreate and onStart.
     */
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(CLASS_NAME);
        super.onResume();
        // Cast listeners are attached only from resume to pause. An existing session is picked up
        // here once, if the session listener has not already reported one.
        if (castAvailable) {
            castContext.addCastStateListener(castStateListener);
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);

            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
            }
        }

        // Re-applies the drawer label colours recorded in DataLogger when the activity comes back
        // with the home fragment current.
        if (getCurrentFragment() instanceof HomeFragment) highlightMenuItems();

        // Registered on every resume and unregistered in onPause, so version-update broadcasts are
        // handled only while this screen is in the foreground.
        ClipFCMService.registerNotifyReceiver(this, updateReceiver);
    }

    @Override
    protected void onPause() {
        // Removes the same listener instances that onResume added, which is why they are kept in
        // fields.
        if (castAvailable) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. In that case the field is set to null, so later pauses skip unregistering
        // and later resumes pass a null receiver to registerNotifyReceiver.
        try {
            if (updateReceiver != null) {
                unregisterReceiver(updateReceiver);
            }
        } catch (IllegalArgumentException e) {
            updateReceiver = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime(CLASS_NAME);
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after super.onCreate, none of the setup below runs.
        if (this.isFinishing()) return;

        // With no static account, the cached home fragment is cleared and control goes to
        // WelcomeActivity. The return skips everything below, including setting active to true.
        if (ClipApplication.account == null) {
            Log.e("Recovery from crash","Recovery from crash");
            HomeFragmentHolder.getInstance().setHomeFragment(null);
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }

        initPlaceholder();
        HomeConstants.init(this);

        toolbar = findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);

        // The listener removes itself on its first call, so measuredHeight is written once, at the
        // first frame in which the toolbar has been measured. Returning true lets that frame draw.
        toolbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
                measuredHeight = toolbar.getMeasuredHeight();
                return true;
            }
        });

        // The drawer list gets its layout manager now, but gets its adapter only when
        // loadMainMenu's request finishes and calls setupDrawer.
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        loadMainMenu();
        // Home is shown before the menu arrives. showFragment treats HomeFragment specially: it
        // clears the back stack and does not add home to it.
        showFragment(HomeFragmentHolder.getInstance().createHomeFragment(),null);
        // Here btn_close serves as the search button. It is made visible, and a tap opens
        // SearchActivity and logs a home "Click search" analytics event with code 3.
        // setSearchClickListener installs the same action without the analytics call.
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance(getApplicationContext()).trackHome("Click search", 3, "");
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // The null check covers a layout without btn_filter_film. When the button is present, a
        // tap opens FilmFilterActivity with a slide-in transition.
        if (btnFilterFilm != null) {
            btnFilterFilm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(HomeActivity.this, FilmFilterActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.right_enter, R.anim.right_exit);
                }
            });
        }

        // Unlike updateReceiver, this receiver stays registered for the whole activity lifetime
        // and is unregistered in onDestroy.
        ClipFCMService.registerNotifyReceiver(this, notificationReceiver);

        active = true;

        // syncPaymentState only reads values already in memory, while loadPaymentPackages fills
        // PaymentPackageHolder later through an asynchronous request.
        syncPaymentState();
        loadPaymentPackages();
        setupCast(savedInstanceState);
    }

    public boolean isLogoVisible() {
        return mLogo != null && mLogo.getVisibility() == View.VISIBLE;
    }

    /**
     * Stack of toolbar titles for nested screens. pushTitle appends, popTitle drops the top, and
     * both resetTitle and showing the home fragment replace it with an empty list.
     */
    private ArrayList<String> titleStack = new ArrayList<>();

    /**
     * Shows a title in place of the logo and pushes it onto the stack. String.valueOf turns a null
     * title into the text "null". If mTitle is not bound, nothing is pushed. setSelected(true) is
     * what lets a TextView with marquee ellipsizing scroll.
     */
    public void pushTitle(String title) {
        if (mTitle == null) return;
        if (mTitle.getVisibility() != View.VISIBLE) mTitle.setVisibility(View.VISIBLE);
        if (isLogoVisible() && mLogo != null) mLogo.setVisibility(View.GONE);
        mTitle.setText(String.valueOf(title));
        mTitle.setSelected(true);
        titleStack.add(String.valueOf(title));
    }

    /**
     * Example: with the stack ["Films", "Action"], popTitle removes "Action", shows "Films" and
     * stores it in title. A second call empties the stack, and resetTitle brings the logo back. A
     * call on an empty stack does nothing.
     */
    public void popTitle() {
        if (titleStack == null || titleStack.size() <= 0) return;
        titleStack.remove(titleStack.size() - 1);
        if (titleStack.size() == 0) {
            resetTitle();
            return;
        }
        if (mTitle == null) return;
        if (mTitle.getVisibility() != View.VISIBLE) mTitle.setVisibility(View.VISIBLE);
        if (isLogoVisible() && mLogo != null) mLogo.setVisibility(View.GONE);
        mTitle.setText(String.valueOf(titleStack.get(titleStack.size() - 1)));
        title = mTitle.getText().toString().trim();
    }

    /**
     * Returns before touching the stack when the logo view is missing, so in that case the old
     * titles stay. Otherwise it hides the title, shows the logo and, for a user with a current
     * package, marks the Home drawer entry as the expanded one.
     */
    private void resetTitle() {
        if (mLogo == null) {
            return;
        }
        titleStack = new ArrayList<>();
        if (mTitle != null && mTitle.getVisibility() == View.VISIBLE) mTitle.setVisibility(View.GONE);
        if (mLogo.getVisibility() != View.VISIBLE) mLogo.setVisibility(View.VISIBLE);
        if (ClipApplication.account != null && ClipApplication.account.getCurrentPackage() != null) {
            updateSelectedItem(homeItem);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        if (ClipApplication.account == null) {
            startActivity(new Intent(this, AuthActivity.class));
            finish();
        }

        HomeConstants.setTokenExpiredListener(new OnTokenExpiredListener() {
            @Override
            public void onToken(int i, String s, TypeRefreshToken typeRefreshToken) {
                logout();
            }
        });
        HomeConstants.setCloseSdkListener(new OnCloseSDKListener() {
            @Override
            public void onClose() {

            }
        });
        // The back icon is first chosen from the count already in ClipApplication.notifyCount.
        // refreshNotificationCount sets it again when its request returns a fresh count.
        refreshNotificationCount();
        if (ClipApplication.notifyCount > 0) {
            setBackIcon(R.drawable.ic_menu_left);
        } else setBackIcon(R.drawable.ic_menu_left_no_notify);

        btnSwitchLanguage.setOnClickListener(languageClickListener);

        // The button names the language the user can switch to: with "en" active it shows
        // text_mya, otherwise text_eng.
        if (ClipApplication.language.equals("en")) {
            btnSwitchLanguage.setText(R.string.text_mya);
        } else {
            btnSwitchLanguage.setText(R.string.text_eng);
        }

        // Loads the privacy, terms and introduction texts for the current language into static
        // ClipApplication fields.
        loadPolicies();
    }

    /**
     * Each language button saves the choice, updates ClipApplication.language, reports it to the
     * server and recreates the activity. Picking the language that is already active only
     * dismisses the dialog. recreate() does not end the click handler, so loadPolicies still runs
     * on this instance with the new language.
     */
    private void showLanguageDialog() {
        final Dialog dialog = new Dialog(HomeActivity.this,R.style.CustomDialogThemeNoBackground );
        dialog.setContentView(R.layout.select_language_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Button btnEnglish = dialog.findViewById(R.id.btn_english);
        Button btnMyanmar = dialog.findViewById(R.id.btn_myanmar);
        ImageView btnClose = dialog.findViewById(R.id.btn_close_dialog);
        btnEnglish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (!ClipApplication.language.equals("en")) {
                    PrefsUtils.setLanguage(getApplicationContext(),"en");
                    ClipApplication.language = "en";
                    updateLanguage(ClipApplication.language);
                    HomeActivity.this.recreate();
                    loadPolicies();
                }
            }
        });
        btnMyanmar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if (!ClipApplication.language.equals("my")) {
                    PrefsUtils.setLanguage(getApplicationContext(),"my");
                    ClipApplication.language = "my";
                    updateLanguage(ClipApplication.language);
                    HomeActivity.this.recreate();
                    loadPolicies();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // The window is sized to wrap its content and centred, so the dialog layout's own
        // measurements decide its size.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    private View.OnClickListener languageClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLanguageDialog();
        }
    };

    private View.OnClickListener homeCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isHome = getSupportFragmentManager().findFragmentById(R.id.container_home) instanceof HomeFragment;
        }
    };

    /**
     * Fire-and-forget: no callback is attached, so a failed language update is neither retried nor
     * reported.
     */
    private void updateLanguage(String type) {
        new ApiRequest.Builder().observable(endPoints.pushLangCode(type)).execute();
    }

    private boolean menuEnabled = true;

    public void setMenuEnabled(boolean enabled) {
        this.menuEnabled = enabled;
    }

    /**
     * Local sign-out comes first: the stored user preference and the static account fields are
     * cleared, and bannerVisible is reset. The server logout request then runs with empty
     * handlers, and WelcomeActivity starts without waiting for it, so the request's outcome does
     * not affect navigation.
     */
    private void logout() {
        PreferenceUtils.putString(HomeActivity.this, "vega_user", null);
        ClipApplication.account = null;
        ClipApplication.sdkAccount = null;
        ClipApplication.bannerVisible = true;

        final EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.logOut())
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    public void handleResult(VegaObject<Account> result) {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .context(HomeActivity.this)
                .execute();

        HomeActivity.this.startActivity(new Intent(HomeActivity.this, WelcomeActivity.class));
        HomeActivity.this.finish();
    }

    /**
     * Handles three cases in order. An open drawer is closed. When there are back-stack entries, a
     * visible non-home fragment either pops one level (FavoriteDetailFragment) or jumps straight
     * back to home, dropping the whole stack. An empty back stack, which is the state while home
     * is shown, brings up an exit confirmation dialog. A visible home fragment with back-stack
     * entries gets no action.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_home);
            if (fragment != null && fragment.isVisible()) {
                if (!(fragment instanceof HomeFragment)) {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment instanceof FavoriteDetailFragment) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        returnToHome();
                    }
                }
            }
        } else {
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_app);
            // On devices that detectDeviceClass reports as tablets, the dialog width is fixed to
            // the dialog_logout_acc dimension and centred instead of using the theme's size.
            boolean isTabletDevice = ClipApplication.getInstance().detectDeviceClass();
            if (isTabletDevice)
            {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                int width = (int) getResources().getDimension(R.dimen.dialog_logout_acc);
                layoutParams.width = width;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(layoutParams);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            TextView btnAccept = (TextView) dialog.findViewById(R.id.btn_accept_logout);
            TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel_logout);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Accepting closes any mini player through the event bus, clears the saved film filter
            // preferences and the highlighted menu view, then finishes the activity.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLOSE_MINI_PLAYER));
                    PrefsUtils.getFilterPrefs(HomeActivity.this).edit().clear().apply();
                    DataLogger.getInstance().setHighlightView(null);
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.show();
        }
    }

    /**
     * Sets the selected drawer label back to white and turns the highlighted one yellow. Both
     * views come from DataLogger and are cast to TextView, so any other view type stored there
     * throws ClassCastException.
     */
    private void highlightMenuItems() {
        View selectedView = DataLogger.getInstance().getSelectedView();
        if (selectedView != null) {
            ((TextView) selectedView).setTextColor(getResources().getColor(R.color.white));
        }
        View highlightView = DataLogger.getInstance().getHighlightView();

        if (highlightView != null) {
            ((TextView) highlightView).setTextColor(getResources().getColor(R.color.yellow_view_all));
            DataLogger.getInstance().setHighlightView(highlightView);
        }
    }

    /**
     * goHomeFragment resets the title and closes the drawer; the label colours are re-applied
     * after it.
     */
    private void returnToHome() {
        goHomeFragment();
        highlightMenuItems();
    }

    /**
     * Butterknife binds this to taps on the justhome view. Showing home through showFragment
     * clears the back stack and the title stack, but unlike goHomeFragment it neither restores the
     * logo nor closes the drawer.
     */
    @OnClick(R.id.justhome)
    public void goHome() {
        showFragment(HomeFragmentHolder.getInstance().createHomeFragment(), null);
    }

    /**
     * Removes the fragment the holder currently returns, clears the holder's reference and asks
     * again. What gets shown is whatever createHomeFragment produces once its stored fragment is
     * null.
     */
    public void resetHomeContent() {
        removeFragment(HomeFragmentHolder.getInstance().createHomeFragment());
        HomeFragmentHolder.getInstance().setHomeFragment(null);

        showFragment(HomeFragmentHolder.getInstance().createHomeFragment(), null);
    }

    /**
     * Decides the SDK login type and, from the payment methods, the edition type and
     * ClipApplication.pendingLogout. Without showTabs, the result is login type 2 and no pending
     * logout. With showTabs, a "dt" package with a nonzero id gives type 0 and a clip_card check
     * when density is at most 3, and type 2 otherwise. Any other package gives type 0 and, for a
     * user with a current package and a null or OTT package, runs the clip_card check.
     */
    private void syncPaymentState() {
        if (ClipApplication.showTabs) {
            if (paymentPackage != null && paymentPackage.getId() != 0 &&
                    paymentPackage.getCode().toLowerCase().equals("dt")) {
                if (density <= 3) {
                    HomeConstants.setLoginType(0);
                    if (ClipApplication.paymentMethods != null) {
                        // Example: the methods ["sms", "clip_card"] first set pendingLogout to
                        // false with the AN edition, then the second entry sets it to true with
                        // the EN edition and the loop stops. An empty list changes neither value.
                        for (int i = 0; i < ClipApplication.paymentMethods.size(); i++) {
                            if (ClipApplication.paymentMethods.get(i).getType().toLowerCase().equals("clip_card")) {
                                ClipApplication.pendingLogout = true;
                                HomeConstants.setEditionType(HomeConstants.AppEditionType.VGSDK_EN_CLIPK);
                                break;
                            } else {
                                ClipApplication.pendingLogout = false;
                                HomeConstants.setEditionType(HomeConstants.AppEditionType.VGSDK_AN_CLIPK);
                            }
                        }
                    }
                } else {
                    HomeConstants.setLoginType(2);
                }
            } else {
                HomeConstants.setLoginType(0);

                // An account without a current package leaves pendingLogout and the edition type
                // as they were.
                if (ClipApplication.account == null || ClipApplication.account.getCurrentPackage() == null) {
                    return;
                } else {
                    if (paymentPackage == null || paymentPackage.isOTT()) {
                        if (ClipApplication.paymentMethods != null) syncClipCardState();
                    } else {
                        // A package that is not OTT clears pendingLogout without touching the
                        // edition type.
                        ClipApplication.pendingLogout = false;
                    }
                }
            }
        } else {
            HomeConstants.setLoginType(2);
            ClipApplication.pendingLogout = false;
        }
    }

    /**
     * Runs the same scan as the "dt" branch of syncPaymentState. The first method whose type,
     * lowercased, is "clip_card" wins and stops the loop; earlier non-matching entries hold their
     * values only until then. The caller must make sure paymentMethods is not null.
     */
    private void syncClipCardState() {
        for (int i = 0; i < ClipApplication.paymentMethods.size(); i++) {
            if (ClipApplication.paymentMethods.get(i).getType().toLowerCase().equals("clip_card")) {
                ClipApplication.pendingLogout = true;
                HomeConstants.setEditionType(HomeConstants.AppEditionType.VGSDK_EN_CLIPK);
                break;
            } else {
                ClipApplication.pendingLogout = false;
                HomeConstants.setEditionType(HomeConstants.AppEditionType.VGSDK_AN_CLIPK);
            }
        }
    }

    /**
     * A NullPointerException from an unbound btn_filter_film is caught. Calls made before binding,
     * or with a layout that lacks the button, only print a stack trace.
     */
    public void setFilterFilmVisible(boolean visible) {
        try {
            if (visible) {
                btnFilterFilm.setVisibility(View.VISIBLE);
            } else {
                btnFilterFilm.setVisibility(View.GONE);
            }
        } catch (NullPointerException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Replaces btnClose's click action with opening SearchActivity. Unlike the listener set in
     * onCreate, it logs no analytics event.
     */
    public void setSearchClickListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns whatever fragment sits in container_home, visible or not. isHomeFragmentShowing also
     * requires visibility.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container_home);
    }

    /**
     * Prefers the user name and falls back to the mobile number. With no account it returns an
     * empty string, and it returns null when both fields are null.
     */
    private String getUserDisplayName() {
        Account account = ClipApplication.account;
        if (account == null) return "";
        return account.getUser_name() != null
                ? account.getUser_name()
                : account.getMobile();
    }

    /**
     * Cached drawer header built by setupProfileHeader. An AvatarEvent clears it so the next call
     * rebuilds it. The local accountItem in setupDrawer is a separate object: the profile row of
     * the list.
     */
    private CategoryItem accountItem;

    private void setAccountItem(CategoryItem item) {
        this.accountItem = item;
    }

    /**
     * Fills the header above the drawer list: the avatar through Picasso, with the app logo as
     * placeholder and as fallback when no URL is set, and the display name. The header item is
     * created only when the cached one is null, so a changed name appears only after the cache is
     * cleared.
     */
    private void setupProfileHeader() {
        if (accountItem == null) {
            accountItem = new CategoryItem(
                    ClipApplication.account != null ? ClipApplication.account.getUrlAvatar() : "",
                    getUserDisplayName(),
                    CategoryItem.CategoryType.HEADER);
        }

        accountItem.setContentHolder(ItemClipCategoryContent.MenuItemType.PROFILE);

        if (ClipApplication.account != null && ClipApplication.account.getUrlAvatar() != null &&
                !ClipApplication.account.getUrlAvatar().isEmpty()) {
            Picasso.with(getApplicationContext()).load(ClipApplication.account.getUrlAvatar())
                    .placeholder(R.drawable.ic_logo_cliptv_bester).into(mIvAvatar);
        } else {
            Picasso.with(getApplicationContext()).load(R.drawable.ic_logo_cliptv_bester)
                    .into(mIvAvatar);
        }

        mIvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvUser.setText(accountItem.getTitle());

        ((LinearLayout) tvUser.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the profile entry sits at position 4 of the drawer list, or 3 without the renewal entry
                try {
                    int profilePosition = ClipApplication.account != null && ClipApplication.account.getCurrentPackage() != null ? 4 : 3;
                    mRecycler.getRecyclerView().findViewHolderForAdapterPosition(profilePosition).itemView.findViewById(R.id.parent_view).performClick();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

        // Marks the first PROFILE row in the adapter as selected and opens the account screen.
        // With forceHome set, the next drawer tap on the currently selected label runs its action
        // instead of only closing the drawer.
        btnTopMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHome = true;

                if (menuAdapter != null && menuAdapter.getItemCount() > 0) {
                    for (int i = 0; i < menuAdapter.getItemCount(); i++) {
                        CategoryItem item = (CategoryItem) menuAdapter.getItemData(i);

                        if (item.getContentHolder() == ItemClipCategoryContent.MenuItemType.PROFILE) {
                            item.setSelected(true);
                            break;
                        }
                    }
                }

                menuAdapter.notifyDataSetChanged();
                openAccount();
            }
        });
    }

    /**
     * DrawerLayout throws IllegalArgumentException when it has no drawer at the requested gravity.
     * Both helpers swallow it, so callers need no check.
     */
    private void openDrawer() {
        try {
            if (mDrawerLayout != null) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        } catch (IllegalArgumentException ex) {

        }
    }

    private void closeDrawer() {
        try {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        } catch (IllegalArgumentException ex) {

        }
    }

    /**
     * The server's main menu, null until loadMainMenu succeeds. setupDrawer turns each entry that
     * is not an APPLICATION into a drawer row.
     */
    private List<Menu> menus;

    /**
     * Rebuilds the whole drawer each time, in this order: package renewal (only with a current
     * package), favorites, watched, notifications, profile, home, the server menus, then intro and
     * rules. The name-tap handler in setupProfileHeader relies on this order. The method is
     * synchronized with addFooterItems on this activity's monitor.
     */
    public synchronized void setupDrawer() {
        if (drawerToggle != null) {
            mDrawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {
            // Opening the drawer retries the menu load when no server menus are present, and that
            // request rebuilds the drawer when it completes. Otherwise opening only refreshes the
            // notification count.
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                if (menus == null || menus.size() == 0) {
                    loadMainMenu();
                } else {
                    refreshNotificationCount();
                }
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);

        mDrawerLayout.addDrawerListener(drawerToggle);

        // New items and a new adapter are created each time, so selection and expansion flags set
        // on the old rows do not carry over.
        menuItems = new ArrayList<BinderProvider>();
        menuAdapter = new BinderAdapter();

        setupProfileHeader();

        if (ClipApplication.account != null && ClipApplication.account.getCurrentPackage() != null) {
            CategoryItem registerPackage = new CategoryItem(getString(R.string.register_package_text), R.drawable.ic_menu_register_package, -1, false,
                    CategoryItem.CategoryType.CONTENT);
            registerPackage.setContentHolder(ItemClipCategoryContent.MenuItemType.GIA_HAN_GOI);
            menuItems.add(registerPackage);
        }

        CategoryItem favoritePage = new CategoryItem(getString(R.string.favorite), R.drawable.ic_menu_favorite, -1, false,
                CategoryItem.CategoryType.CONTENT);
        favoritePage.setContentHolder(ItemClipCategoryContent.MenuItemType.FAVORITES);
        menuItems.add(favoritePage);

        CategoryItem watchedItem = new CategoryItem(getString(R.string.watchered), R.drawable.ic_menu_watched, -1, false,
                CategoryItem.CategoryType.CONTENT);
        watchedItem.setContentHolder(ItemClipCategoryContent.MenuItemType.WATCHED);
        menuItems.add(watchedItem);

        // The badge count comes from the last notification-count response, or is 0 if none has
        // arrived yet.
        CategoryItem notificationItem = new CategoryItem(getString(R.string.notification), R.drawable.ic_menu_notify,
                notifiMenu != null ? notifiMenu.getTotal() : 0, false, CategoryItem.CategoryType.CONTENT);
        notificationItem.setContentHolder(ItemClipCategoryContent.MenuItemType.NOTIFICATION);
        menuItems.add(notificationItem);

        CategoryItem accountItem = new CategoryItem(getString(R.string.text_profile),
                R.drawable.ic_menu_account,
                -1, false, CategoryItem.CategoryType.CONTENT);

        accountItem.setVisible(true);
        accountItem.setContentHolder(ItemClipCategoryContent.MenuItemType.PROFILE);
        menuItems.add(accountItem);

        CategoryItem homePage = new CategoryItem(getString(R.string.home));
        homePage.setExpanded(true);
        homePage.setContentHolder(ItemClipCategoryContent.MenuItemType.HOME_PAGE);
        homeItem = homePage;
        menuItems.add(homePage);

        // Only the last server menu gets setVisible(true). Example: the types [FILM, SHOW,
        // LIVE_CHANNEL] give the rows FILM false, SHOW false, LIVE_CHANNEL true. With [FILM, SHOW,
        // APPLICATION] the last entry is skipped, so no server row is made visible.
        if (menus != null && menus.size() != 0) {
            for (int index = 0; index < menus.size(); index++) {
                if (menus.get(index).getType() != Type.APPLICATION) {

                    CategoryItem item = new CategoryItem(menus.get(index).getTitle());
                    item.setMenu(menus.get(index));

                    if (index == (menus.size() - 1)) {
                        item.setVisible(true);
                    } else item.setVisible(false);

                    menuItems.add(item);
                }
            }
        }

        addFooterItems(menuItems);

        menuAdapter.addProviders(menuItems);
        mRecycler.setScrollBarSize(0);
        mRecycler.setVerticalScrollBarEnabled(false);
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        mRecycler.setAdapter(menuAdapter);
        // The toolbar's left button either opens the drawer or pops fragments through
        // backPressListener.
        btnBack.setOnClickListener(backPressListener);
    }

    /**
     * Appends the intro and rules rows, which always close the list after the server menus.
     */
    private synchronized void addFooterItems(List<BinderProvider> menuItems) {
        CategoryItem introductionItem = new CategoryItem(getString(R.string.intro));
        introductionItem.setContentHolder(ItemClipCategoryContent.MenuItemType.INTRO);
        menuItems.add(introductionItem);

        CategoryItem rulePage = new CategoryItem(getString(R.string.rule));

        rulePage.setContentHolder(ItemClipCategoryContent.MenuItemType.RULE);
        menuItems.add(rulePage);
    }

    /**
     * drawerToggle is only created when loadMainMenu's request finishes, so it may still be null
     * here. When it exists, syncState aligns it with the drawer's restored open or closed state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    /**
     * Forwards configuration changes to the toggle; skipped while no toggle exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Hands a purchase of pkg to the payment SDK. The role carries the package id and the account
     * name with server id "0". The product price is serverPrice unless that is 0, in which case
     * the package's own P_Price is used: serverPrice 0 with P_Price 50000 sends "50000". The
     * method needs ClipApplication.account to be set. The + "" concatenations turn a null name
     * into "null".
     */
    private void setupPaymentSdk(final PaymentPackage pkg, int serverPrice) {
        SDKRoleObject roleObject = new SDKRoleObject();
        roleObject.setRoleId(pkg.getId() + "");
        roleObject.setRoleName(ClipApplication.account.getAccount_name() + "");
        roleObject.setServerId("0");
        HomeConstants.setRole(roleObject);

        // SET THÔNG TIN ĐỂ SDK THANH TOÁN
        OnVegaIdPaymentListener listener = new OnVegaIdPaymentListener() {
            @Override
            public void onPayment(int i, String s, HomeConstants.PaymentMethod2 paymentMethod2, int i2) {
                if (i == 0) {
                    postEvent(new PaymentEvent(PaymentEvent.PaymentType.PAYMENT_SUCCESS));
                    Intent intent = new Intent(HomeActivity.this, DialogPaymentSuccessActivity.class);
                    startActivity(intent);
                }
            }
        };

        SDKProductObject product = new SDKProductObject();
        product.setProductId(pkg.getId() + "");
        product.setProductName(pkg.getName() + "");
        product.setProductRequestPrice((serverPrice == 0 ? pkg.getP_Price() : serverPrice) + "");
        HomeConstants.startPayment(product, listener);

        // Stored on the AppState singleton, this listener keeps references to this activity and to
        // pkg. When invoked, it flags a player session and opens ClipCodeActivity with the package
        // id.
        AppState.getInstance().payClipCodeListener = new OnClickPayClipCodeListener() {
            @Override
            public void onClick() {
                ClipApplication.hasPlayerSession = true;

                Bundle b = new Bundle();
                b.putString("passing type package action", pkg.getId() + "");
                Intent inten = new Intent(HomeActivity.this, ClipCodeActivity.class);
                inten.putExtras(b);
                startActivity(inten);
            }
        };
    }

    /**
     * These three setters null-check their views. setBackIcon, setCloseIcon and
     * setFilterClickListener below do not, so they need the views bound.
     */
    public void setFilterVisible(boolean visible) {
        if (btnFilter != null) {
            btnFilter.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCastVisible(boolean visible) {
        if (btnCast != null) {
            btnCast.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseVisible(boolean visible) {
        if (btnClose != null) {
            btnClose.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackIcon(int iconRes) {
        btnBack.setImageResource(iconRes);
    }

    public void setCloseIcon(int iconRes) {
        btnClose.setImageResource(iconRes);
    }

    public void setFilterClickListener(View.OnClickListener listener) {
        btnFilter.setOnClickListener(listener);
    }

    /**
     * Both outcomes end in setupDrawer. On success, menus takes the response data, which may be
     * null; on error, menus keeps its previous value. Either way the drawer gets built, with only
     * the fixed rows when no server menus are present.
     */
    private void loadMainMenu() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.mainMenu())
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.d("getListOptionsMenu" + t.toString());
                        setupDrawer();
                    }

                    public void handleResult(VegaObject<ArrayList<Menu>> result) {
                        menus = result.getData();
                        setupDrawer();
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .context(this)
                .execute();
    }


    /**
     * Sends three independent requests for the current language and stores each response's content
     * string in a static ClipApplication field: the privacy policy in countryCode, the terms of
     * use in accessToken and the introduction in sessionId. openTerms and openIntro read the last
     * two as webview URLs. Responses can arrive in any order.
     */
    private void loadPolicies(){
        final EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.getPrivacyPolicy(ClipApplication.language))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.d("getPrivacyPolicy" + t.toString());
                    }

                    public void handleResult(VegaObject<IntroductionContent> result) {
                        ClipApplication.countryCode = result.getData().getContent();
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .context(this)
                .execute();

        new ApiRequest.Builder()
                .observable(endPoints.getTermsOfUse(ClipApplication.language))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.d("getTermsOfUse" + t.toString());
                    }

                    public void handleResult(VegaObject<IntroductionContent> result) {
                        ClipApplication.accessToken = result.getData().getContent();
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .context(this)
                .execute();

        new ApiRequest.Builder()
                .observable(endPoints.getIntroduction(ClipApplication.language))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Timber.d("getIntroduction" + t.toString());
                    }

                    public void handleResult(VegaObject<IntroductionContent> result) {
                        ClipApplication.sessionId = result.getData().getContent();
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Opens the fragment for a server menu, passing the Menu under "id category": FILM opens
     * CategoryFragment, SHOW opens ListShowsFragment and LIVE_CHANNEL opens ChannelFragment. Any
     * other type opens nothing, but the click is still tracked and the drawer still closes.
     */
    private void onMenuSelected(final Menu menu) {
        title = menu.getTitle();

        if (isHomeFragmentShowing()) {
            trackMenuClick(menu);
        } else {
            trackMenuClick(menu);
        }

        if (menu.getType() == Type.FILM) {
            Bundle category = new Bundle();
            category.putSerializable("id category", menu);
            CategoryFragment categoryDetailFragment = new CategoryFragment();
            showFragment(categoryDetailFragment, category);
        } else if (menu.getType() == Type.SHOW) {
            Bundle category = new Bundle();
            category.putSerializable("id category", menu);
            ListShowsFragment listShowsFragment = new ListShowsFragment();
            showFragment(listShowsFragment, category);
        } else if (menu.getType() == Type.LIVE_CHANNEL){
            Bundle category = new Bundle();
            category.putSerializable("id category", menu);
            ChannelFragment categoryDetailFragment = new ChannelFragment();
            showFragment(categoryDetailFragment, category);
        }
        closeDrawer();
    }

    public void showFragment(Fragment fragment, Bundle bundle) {
        showFragment(fragment, bundle, R.id.container_home);
    }

    /**
     * Compares the title, ignoring letter case, with localized category strings to choose
     * analytics codes 11 to 16; unmatched titles use 69. Example: a title equal to category_nhac
     * in any letter case is reported with code 15. The strings come from getString, so a match
     * depends on the current app language.
     */
    private void trackMenuClick(Menu menu) {
        if (menu.getTitle().toLowerCase().equals(getString(R.string.title_header_search_Film).toLowerCase())) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 12, menu.getTitle());
        } else if (menu.getTitle().toLowerCase().equals(getString(R.string.category_truyen_hinh).toLowerCase())) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 11, menu.getTitle());
        } else if (menu.getTitle().toLowerCase().equals(getString(R.string.category_thieu_nhi).toLowerCase())) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 13, menu.getTitle());
        } else if (menu.getTitle().toLowerCase().equals(getString(R.string.category_hai).toLowerCase())) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 14, menu.getTitle());
        } else if (menu.getTitle().toLowerCase().equals(getString(R.string.category_nhac).toLowerCase())) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 15, menu.getTitle());
        } else if (menu.getTitle().toLowerCase().equals(getString(R.string.category_khac).toLowerCase())) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 16, menu.getTitle());
        } else {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click menu", 69, menu.getTitle());
        }
    }

    /**
     * A non-home fragment replaces the container, gets bundle as its arguments and is pushed on
     * the back stack under its class name. A HomeFragment instead pops the entire back stack,
     * empties the title stack and replaces the container without a back-stack entry, so home sits
     * at the bottom and the bundle is ignored. commitAllowingStateLoss lets the transaction run
     * after state saving, at the cost of not restoring it.
     */
    @Override
    public void showFragment(Fragment fragment, Bundle bundle, int layoutFragmentID) {
        if (!(fragment instanceof HomeFragment)) {
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(layoutFragmentID, fragment)
                    .addToBackStack(fragment.getClass().getName())
                    .commitAllowingStateLoss();
        } else {
            try {
                // Any exception from popping is printed, and the replacement still goes ahead.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            titleStack = new ArrayList<>();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(layoutFragmentID, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Also commits allowing state loss, as showFragment does.
     */
    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Needs a focused view for its window token. With no focus, or when the input method is not
     * accepting text, nothing happens.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * One-shot flag for handleEvent. The top-menu button sets it, and it is cleared when it lets a
     * tap on the already-selected label through.
     */
    private boolean forceHome = false;

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof MenuItemEvent) {
            MenuItemEvent eventType = (MenuItemEvent) event;
            if (eventType.getType() == MenuItemEvent.MenuEventType.CLICK_ITEM_MENU) {
                CategoryItem item = (CategoryItem) eventType.getPayload();

                // Re-tapping the label that DataLogger holds as selected only closes the drawer.
                // The top-up and package-renewal labels, or a pending forceHome, let the tap
                // through, and forceHome is cleared in that case. Example: with the favorites
                // label selected and forceHome false, tapping favorites again closes the drawer
                // and returns.
                View from = DataLogger.getInstance().getSelectedView();

                if (from instanceof TextView) {
                    TextView t = (TextView) from;

                    if (t.getText().toString().equals(item.getTitle())) {
                        if (t.getText().toString().equals(getString(R.string.text_nap_tien)) || t.getText().toString().equals(getString(R.string.register_package_text)))
                            forceHome = true;

                        if (!forceHome) {
                            closeDrawer();
                            return;
                        } else forceHome = false;
                    }
                }

                if (item != null) {
                    if (item.getContentHolder() != null) {
                        handleMenuAction(item.getTitle(), item.getContentHolder());
                    } else {
                        onMenuSelected(item.getMenu());
                    }
                }
            }
        }
        // When the extend suggestion is closed, payment starts for the user's current package. The
        // price comes from the event's package when there is one and is 0 otherwise, which makes
        // setupPaymentSdk use P_Price.
        if (event instanceof PaymentEvent) {
            PaymentEvent e = (PaymentEvent) event;
            if (e.getType() == PaymentEvent.PaymentType.CLOSE_SUGGEST_PAYMENT_HOME_FOR_EXTEND) {
                PaymentPackage newPackage = (PaymentPackage) e.getPayload();
                int serverPrice = newPackage != null ? newPackage.getPrice() : 0;
                setupPaymentSdk(ClipApplication.account.getCurrentPackage(), serverPrice);
            }
        }
        // A changed avatar clears the cached header item, so setupProfileHeader rebuilds it from
        // the account's current avatar and name.
        if (event instanceof AvatarEvent) {
            AvatarEvent e = (AvatarEvent) event;
            if (e.getType() == AvatarEvent.AvatarType.CHANGE_AVATAR) {
                setAccountItem(null);
                setupProfileHeader();
            }
        }
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;

            // The retry after a network error acts only while the home fragment is current and a
            // connection is available. It shows the content view and reloads home.
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                Fragment fragment = getCurrentFragment();
                if (!(fragment instanceof HomeFragment)) return;

                if (NetworkUtils.isNetworkAvailable(this)) {
                    showContent();
                    goHome();
                }
            }
            if (uiEvent.getType() == UiEvent.UiEventType.UPDATE_COUNT_NOTIFI_MENU) {
                refreshNotificationCount();
            }
        }
        if (event instanceof NavigationEvent) {
            NavigationEvent e = (NavigationEvent) event;
            if (e.getType() == NavigationEvent.NavigationType.FINISH) {
                finish();
            }
        }
        // An uploaded avatar only reloads the header image, by the same URL-or-logo rule as
        // setupProfileHeader, without rebuilding the header item.
        if (event instanceof IconEvent) {
            IconEvent e = (IconEvent) event;
            if (e.getType() == IconEvent.IconType.UPLOAD_AVATAR) {
                if (ClipApplication.account != null && ClipApplication.account.getUrlAvatar() != null &&
                        !ClipApplication.account.getUrlAvatar().isEmpty()) {
                    Picasso.with(getApplicationContext()).load(ClipApplication.account.getUrlAvatar())
                            .placeholder(R.drawable.ic_logo_cliptv_bester).into(mIvAvatar);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.ic_logo_cliptv_bester)
                            .into(mIvAvatar);
                }
            }
        }
    }

    /**
     * Marks only the given item as expanded and collapses every other CategoryItem, comparing by
     * reference, so an item from an older drawer build matches nothing. A null item returns before
     * menuItems is touched.
     */
    private void updateSelectedItem(CategoryItem item) {
        if (item == null) return;
        for (BinderProvider provider : menuItems) {
            if (provider instanceof CategoryItem) {
                CategoryItem i = (CategoryItem) provider;
                if (provider == item) {
                    i.setExpanded(true);
                } else {
                    i.setExpanded(false);
                }
            }
        }
        mRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Any failure while handling is printed. The sticky broadcast is removed either way, so later
     * registrations do not receive the same notification again.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                handleNotificationIntent(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            removeStickyBroadcast(intent);
        }
    };

    /**
     * Reads the SlideItem stored under "clip_data" in the notify bundle and opens the matching
     * screen. Items with id 0 are ignored unless they are UPDATE_VERSION, and UPDATE_VERSION has
     * no branch here: handleUpdateIntent deals with it through its own extra. All exceptions,
     * including those from a missing item, are caught and printed.
     */
    private void handleNotificationIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra(ClipFCMService.EXTRA_NOTIFY_DATA);
        if (bundle == null) {
            return;
        } else {
            try {
                SlideItem item = (SlideItem) bundle.getSerializable("clip_data");
                if (item.getId() == 0 && item.getType() != Type.UPDATE_VERSION) return;
                // LIST and COLLECTION wrap the id in a nested bundle under their BundleKeys before
                // starting ListActivity or CollectionActivity.
                if (item.getType() == Type.LIST) {
                    Bundle dataPassingPkg = new Bundle();
                    dataPassingPkg.putInt(BundleKeys.typeListId, item.getId());

                    Intent i1 = new Intent(HomeActivity.this, ListActivity.class);
                    i1.putExtra(BundleKeys.bundleListSubCollection, dataPassingPkg);
                    startActivity(i1);
                } else if (item.getType() == Type.VIP) {
                    // VIP opens the account screen unless it is already current, which avoids
                    // stacking a second copy.
                    if (!(getCurrentFragment() instanceof AccountInfoFragment)) {
                        showFragment(new AccountInfoFragment(), null);
                    }
                } else if (item.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    openLiveSchedule(item);
                } else if (item.getType() == Type.SHOW) {
                    // For SHOW and FILM, action 0 opens the detail activity with the id under "id
                    // category detail". Any other action goes straight to FilmPlayerActivity with
                    // a Card that carries the id, the type and no payload. Example: a FILM with id
                    // 12 and action 0 opens FilmDetailActivity with 12.
                    if (item.getAction() == 0) {
                        Intent i = new Intent(this, ShowDetailActivity.class);
                        i.putExtra("id category detail", item.getId());
                        startActivity(i);
                    } else {
                        Card card = new Card();
                        card.setId(item.getId());
                        card.setDataType(item.getType());
                        card.setPayLoad(null);
                        Intent intent1 = new Intent(this, FilmPlayerActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("BUNDER_CARD", card);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }
                } else if (item.getType() == Type.FILM) {
                    if (item.getAction() == 0) {
                        Intent i = new Intent(this, FilmDetailActivity.class);
                        i.putExtra("id category detail", item.getId());
                        startActivity(i);
                    } else {
                        Card card = new Card();
                        card.setId(item.getId());
                        card.setDataType(item.getType());
                        card.setPayLoad(null);
                        Intent intent1 = new Intent(this, FilmPlayerActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("BUNDER_CARD", card);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }
                } else if (item.getType() == Type.CLIP) {
                    // CLIP and LIVE_CHANNEL always go straight to a player, with the notification
                    // item itself as the card payload; clip cards also get setContinue(false).
                    Card card = new Card();
                    card.setId(item.getId());
                    card.setDataType(item.getType());
                    card.setPayLoad(item);
                    card.setContinue(false);
                    Intent intent1 = new Intent(HomeActivity.this, FilmPlayerActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("BUNDER_CARD", card);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                } else if (item.getType() == Type.LIVE_CHANNEL) {
                    Card card = new Card();
                    card.setId(item.getId());
                    card.setDataType(item.getType());
                    card.setPayLoad(item);
                    Intent i1 = new Intent(HomeActivity.this, LiveTvPlayerActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("BUNDER_CARD", card);
                    i1.putExtras(bundle1);
                    startActivity(i1);
                } else if (item.getType() == Type.COLLECTION) {
                    Bundle dataPassingPkg = new Bundle();
                    dataPassingPkg.putInt(BundleKeys.bundleCollectionListId, item.getId());

                    Intent i1 = new Intent(HomeActivity.this, CollectionActivity.class);
                    i1.putExtra(BundleKeys.bundleCollectionDataPassing, dataPassingPkg);
                    startActivity(i1);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Fetches the programme detail for the notified item and picks a screen from its times. A
     * programme whose end time has passed opens in LiveTvPlayerActivity as a LIVE_CHANNEL_SCHEDULE
     * card keyed by the item's id. Otherwise the card is a LIVE_CHANNEL keyed by the channel id:
     * an upcoming programme goes to WaitingTvProgramAlertActivity with PROGRAM_END taken from
     * isEnded, and anything else goes to the live player. Non-zero codes, null data and request
     * errors open nothing.
     */
    private void openLiveSchedule(final SlideItem slideItem) {
        if (slideItem == null) return;

        EndPoints endpoint = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endpoint.tvProgramDetail(slideItem.getId()))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                    }

                    public void handleResult(VegaObject<ScheduleData> result) {
                        if (result.getCode() == 0) {
                            if (result.getData() == null) return;

                            ScheduleData data = result.getData();
                            TvProgram program = new TvProgram();

                            if (TimeFormatter.isPast(data.getEnd_time())) {
                                Card card = new Card();
                                card.setId(slideItem.getId());
                                card.setDataType(Type.LIVE_CHANNEL_SCHEDULE);
                                program.setTitle(data.getTitle());
                                program.setLive_channel_id(data.getLive_channel_id());
                                program.setStart_timestamp(data.getStart_time());
                                program.setEnd_timestamp(data.getEnd_time());
                                card.setPayLoad(program);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("BUNDER_CARD", card);

                                Intent intent = new Intent(HomeActivity.this, LiveTvPlayerActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                program.setEnd_timestamp(data.getEnd_time());
                                program.setStart_timestamp(data.getStart_time());
                                program.setLive_channel_id(data.getLive_channel_id());
                                program.setLive_channel_name(data.getChannel_name());
                                program.setTitle(data.getTitle());

                                Card card = new Card();
                                card.setId(program.getLive_channel_id());
                                card.setDataType(Type.LIVE_CHANNEL);
                                card.setPayLoad(program);
                                if (TimeFormatter.isUpcoming(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time())) {
                                    Bundle bundle = new Bundle();
                                    if (TimeFormatter.isEnded(program.getStart_timestamp(), program.getEnd_timestamp(), program.getSystem_time())) {
                                        bundle.putBoolean("PROGRAM_END", true);
                                    } else bundle.putBoolean("PROGRAM_END", false);
                                    bundle.putSerializable("BUNDER_CARD", card);
                                    Intent intent;
                                    intent = new Intent(HomeActivity.this, WaitingTvProgramAlertActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("BUNDER_CARD", card);
                                    Intent intent;
                                    intent = new Intent(HomeActivity.this, LiveTvPlayerActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                })
                .context(this)
                .tag("get_schedule_detail")
                .execute();
    }

    /**
     * Registered only from onResume to onPause, so update prompts appear only while this screen is
     * in the foreground.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleUpdateIntent(intent);
        }
    };

    /**
     * Shows the update dialog for an UPDATE_VERSION item whose title is not empty, using the title
     * as the dialog text. Every other item is ignored, and exceptions are printed.
     */
    private void handleUpdateIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra(ClipFCMService.EXTRA_UPDATE_VERSION);
        if (bundle == null) {
            return;
        } else {
            try {
                SlideItem item = (SlideItem) bundle.getSerializable("clip_data");
                if (item.getId() == 0 && item.getType() != Type.UPDATE_VERSION) return;
                if (item.getType() == Type.UPDATE_VERSION) {
                    if (!item.getTitle().isEmpty()) {
                        AppUtils.showUpdateDialog(item.getTitle(), HomeActivity.this);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        active = false;
        ClipApplication.bannerVisible = true;
        HomeFragmentHolder.getInstance().setHomeFragment(null);
        try {
            if (notificationReceiver != null) {
                unregisterReceiver(notificationReceiver);
            }
        } catch (Exception e) {
            notificationReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * A single instance, so the removal in onPause matches the addition in onResume.
     */
    private final SessionManagerListener<CastSession> sessionListener = new CastSessionListener();

    /**
     * Implements the raw SessionManagerListener and casts each Session to CastSession; the casts
     * hold because the listener is registered only for CastSession.class. Only start, resume and
     * end change castSession, and each of those invalidates the options menu. The other callbacks
     * are empty.
     */
    private class CastSessionListener implements SessionManagerListener {
        @Override
        public void onSessionEnded(Session s, int i) {
            onCastSessionEnded((CastSession) s, i);
        }

        @Override
        public void onSessionEnding(Session s) {
            onCastSessionEnding((CastSession) s);
        }

        @Override
        public void onSessionResumeFailed(Session s, int i) {
            onCastSessionResumeFailed((CastSession) s, i);
        }

        @Override
        public void onSessionResumed(Session s, boolean wasSuspend) {
            onCastSessionResumed((CastSession) s, wasSuspend);
        }

        @Override
        public void onSessionResuming(Session s, String id) {
            onCastSessionResuming((CastSession) s, id);
        }

        @Override
        public void onSessionStartFailed(Session s, int i) {
            onCastSessionStartFailed((CastSession) s, i);
        }

        @Override
        public void onSessionStarted(Session s, String id) {
            onCastSessionStarted((CastSession) s, id);
        }

        @Override
        public void onSessionStarting(Session s) {
            onCastSessionStarting((CastSession) s);
        }

        @Override
        public void onSessionSuspended(Session s, int i) {
            onCastSessionSuspended((CastSession) s, i);
        }

        /**
         * An ended session clears castSession only when it is the tracked one, so a stale end
         * callback does not wipe a newer session.
         */
        public void onCastSessionEnded(CastSession s, int i) {
            if (s == castSession) {
                castSession = null;
            }
            invalidateOptionsMenu();
        }

        public void onCastSessionEnding(CastSession s) {}

        public void onCastSessionResumeFailed(CastSession s, int i) {}

        public void onCastSessionResumed(CastSession s, boolean wasSuspend) {
            castSession = s;
            invalidateOptionsMenu();
        }

        public void onCastSessionResuming(CastSession s, String id) {}

        public void onCastSessionStartFailed(CastSession s, int i) {}

        public void onCastSessionStarted(CastSession s, String id) {
            castSession = s;
            invalidateOptionsMenu();
        }

        public void onCastSessionStarting(CastSession s) {}

        public void onCastSessionSuspended(CastSession s, int i) {}
    }

    /**
     * Requests the packages offered for this app's version name and stores them in
     * PaymentPackageHolder when data is present. The performance trace runs from the request's
     * onStart to its handleResult. The request carries the tag "get_list", which
     * refreshNotificationCount also uses.
     */
    private void loadPaymentPackages() {
        final EndPoints endPoints = ClipApplication.getEndPoints();

        String appVersion = PackageInfoUtils.getVersionName(this, getPackageName());

        new ApiRequest.Builder()
                .observable(endPoints.paymentPackages(appVersion))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        packageTrace = FirebasePerformance.getInstance().newTrace("app/package");
                        packageTrace.start();
                    }

                    @Override
                    public void onError(Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                    }

                    public void handleResult(VegaObject<List<PaymentPackage>> result) {
                        if (result != null && result.getData() != null)
                            PaymentPackageHolder.getInstance().setPaymentPackages(result.getData());
                        packageTrace.stop();
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    /**
     * Opens the package list in subscribe mode, but only for a user who already has a package. It
     * expects ClipApplication.account to be non-null.
     */
    private void openSubscriptionList() {
        if (ClipApplication.account.getCurrentPackage() != null) {
            Intent i = new Intent(this, ListPaymentPackageActivity.class);
            i.putExtra("passing type package action", "subscribepackagevega");
            startActivity(i);
        }
    }

    /**
     * The last notification-count payload. setupDrawer reads it for the badge, and
     * handleMenuAction passes it to NotifiMenuFragment.
     */
    private TotalNotifiMenu notifiMenu;

    /**
     * On a response with code 0, stores the payload and its total in ClipApplication.notifyCount,
     * then updates the back icon and the badge view held by DataLogger. Example: a total of 3 sets
     * the ic_menu_left icon and shows a badge reading "3"; a total of 0 sets the no-notify icon
     * and hides the badge. Other codes and errors leave everything unchanged.
     */
    public void refreshNotificationCount() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.getCountNotifiMenu())
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ThrowableExtension.printStackTrace(t);
                    }

                    public void handleResult(VegaObject<TotalNotifiMenu> result) {
                        if (result != null) {
                            if (result.getCode() == 0) {
                                notifiMenu = result.getData();
                                ClipApplication.notifyCount = result.getData().getTotal();

                                if (ClipApplication.notifyCount > 0) {
                                    setBackIcon(R.drawable.ic_menu_left);
                                } else setBackIcon(R.drawable.ic_menu_left_no_notify);

                                CategoryItem notificationItem;
                                notificationItem = new CategoryItem(getString(R.string.notification), R.drawable.ic_bell,
                                        notifiMenu.getTotal(), false, CategoryItem.CategoryType.CONTENT);
                                notificationItem.setContentHolder(ItemClipCategoryContent.MenuItemType.NOTIFICATION);

                                if (DataLogger.getInstance().getBadgeView() != null) {
                                    TextView tvBadge = (TextView) DataLogger.getInstance().getBadgeView();
                                    if (ClipApplication.notifyCount > 0) {
                                        tvBadge.setText(ClipApplication.notifyCount + "");
                                        tvBadge.setVisibility(View.VISIBLE);
                                    } else tvBadge.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    /**
     * The flag is inverted: true hides btnClose and false shows it.
     */
    public void openPackageCloseFromHome(boolean visible) {
        btnClose.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs the action for a fixed drawer row and always closes the drawer at the end. Ads are
     * turned off for every row except HOME_PAGE. The checks are split over two if-chains, but each
     * type matches at most one branch. Analytics calls trackHome when the home fragment is visible
     * and trackMenu otherwise, each with the row's event code.
     */
    private void handleMenuAction(String title, ItemClipCategoryContent.MenuItemType item) {
        ClipApplication.adsEnabled = false;
        this.title = title;

        if (ItemClipCategoryContent.MenuItemType.PROFILE == item) {
            openAccount();
        } else if (ItemClipCategoryContent.MenuItemType.HOME_PAGE == item) {
            ClipApplication.adsEnabled = true;

            if (isHomeFragmentShowing()) {
                AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                        "Click menu", 10, "trang chủ");
            } else {
                AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                        "Click trang chủ", 10, "");
            }

            goHomeFragment();
        } else if (ItemClipCategoryContent.MenuItemType.NOTIFICATION == item) {
            closeDrawer();

            this.title = getString(R.string.notification);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TOTAL_NOTIFICATION", notifiMenu);

            showFragment(new NotifiMenuFragment(), bundle);

            // The home check runs after showFragment, but a fragment commit only schedules the
            // transaction, so the check still sees the fragment that was showing before the tap.
            if (isHomeFragmentShowing()) {
                AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                        "Click menu", 20, "Thông báo");
            } else {
                AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                        "Click Thông báo", 20, "");
            }
        } else if (ItemClipCategoryContent.MenuItemType.WATCHED == item) {
            closeDrawer();

            this.title = getString(R.string.watcher);

            showFragment(new WatchedHistoryFragment(), null);

            if (isHomeFragmentShowing()) {
                AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                        "Click menu", 9, "đang xem");
            } else {
                AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                        "click đang xem", 9, "");
            }
        }
        
        if (ItemClipCategoryContent.MenuItemType.FAVORITES == item) {
            closeDrawer();

            this.title = getString(R.string.favorite);

            showFragment(new FavoriteListFragment(), null);

            if (isHomeFragmentShowing()) {
                AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                        "Click menu", 8, getString(R.string.favorite_1));
            } else {
                AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                        "Click " + getString(R.string.favorite_1), 8, "");
            }
        } else if (ItemClipCategoryContent.MenuItemType.HEADER == item) {
            // the header item has no action of its own
        } else if (ItemClipCategoryContent.MenuItemType.GIA_HAN_GOI == item) {
            openPackageRenewal();
        } else if (item == ItemClipCategoryContent.MenuItemType.INTRO) {
            openIntro();
        } else if (item == ItemClipCategoryContent.MenuItemType.INFO_DEVICE) {
            if (isHomeFragmentShowing()) {
                AnalyticsTracker.getInstance(HomeActivity.this).trackHome("Click menu", 21, "thông tin thiết bị");
            } else {
                AnalyticsTracker.getInstance(HomeActivity.this).trackMenu("Click thông tin thiết bị", 21, "");
            }
            Fragment f = new DeviceInfoFragment();
            showFragment(f, null);
        } else if (item == ItemClipCategoryContent.MenuItemType.RULE) {
            openTerms();
        } else if (item == ItemClipCategoryContent.MenuItemType.SUGGEST) {
            openFeedback();
        }
        closeDrawer();
    }

    /**
     * Opens AboutFragment on the bundled url_qa page with "page about" set to 2; intro and terms
     * use 0 and 1.
     */
    private void openFeedback() {
        if (isHomeFragmentShowing()) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                    "Click menu", 19, "góp ý - báo lỗi");
        } else {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                    "Click góp ý - báo lỗi", 19, "");
        }

        Bundle bundle = new Bundle();
        bundle.putString("url webview", getString(R.string.url_qa));
        bundle.putInt("page about", 2);

        Fragment fragmentFeedBack = new AboutFragment();
        showFragment(fragmentFeedBack, bundle);
    }

    /**
     * Uses the terms-of-use content that loadPolicies stored in ClipApplication.accessToken as the
     * webview URL. It falls back to url_quyche while that value is null or empty.
     */
    private void openTerms() {
        if (isHomeFragmentShowing()) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                    "Click menu", 18, "quy chế sử dụng");
        } else {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                    "Click quy chế sử dụng", 18, "");
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(ClipApplication.accessToken)) {
            bundle.putString("url webview", ClipApplication.accessToken);
        } else {
            bundle.putString("url webview", getString(R.string.url_quyche));
        }
        bundle.putInt("page about", 1);

        Fragment fragmentRule = new AboutFragment();
        showFragment(fragmentRule, bundle);
    }

    /**
     * Follows the same pattern as openTerms, with ClipApplication.sessionId and the url_intro
     * fallback.
     */
    private void openIntro() {
        if (isHomeFragmentShowing()) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                    "Click menu", 17, "giới thiệu");
        } else {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                    "Click giới thiệu", 17, "");
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(ClipApplication.sessionId)) {
            bundle.putString("url webview", ClipApplication.sessionId);
        } else {
            bundle.putString("url webview", getString(R.string.url_intro));
        }
        bundle.putInt("page about", 0);

        Fragment fragmentIntro = new AboutFragment();
        showFragment(fragmentIntro, bundle);
    }

    /**
     * Closes the drawer and opens the package list in subscribe mode. Unlike openSubscriptionList,
     * it does not check for a current package, but it still dereferences ClipApplication.account.
     */
    private void openPackageRenewal() {
        ClipApplication.account.getCurrentPackage();

        closeDrawer();

        Intent i = new Intent(this, ListPaymentPackageActivity.class);
        i.putExtra("passing type package action","subscribepackagevega");
        startActivity(i);
    }

    /**
     * resetTitle runs first, so the logo is back before the home fragment is shown.
     */
    private void goHomeFragment() {
        resetTitle();
        closeDrawer();
        showFragment(HomeFragmentHolder.getInstance().createHomeFragment(), null);
    }

    /**
     * Stores the user's display name as the title, logs the click and opens AccountInfoFragment. A
     * new instance is shown even when the account screen is already current.
     */
    private void openAccount() {
        title = getUserDisplayName();
        if (isHomeFragmentShowing()) {
            AnalyticsTracker.getInstance(HomeActivity.this).trackHome(
                    "Click menu", 5, "tài khoản");
        } else {
            AnalyticsTracker.getInstance(HomeActivity.this).trackMenu(
                    "Click tài khoản", 5, "");
        }

        showFragment(new AccountInfoFragment(), null);
        closeDrawer();
    }

    /**
     * Stricter than getCurrentFragment() instanceof HomeFragment: the fragment must also be
     * visible.
     */
    private boolean isHomeFragmentShowing() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_home);
        return fragment != null && fragment.isVisible() && fragment instanceof HomeFragment;
    }

    /**
     * Handles the toolbar's left button. On PayCodeClipFragment it opens the subscription list and
     * pops one level when more than one entry is on the back stack. On FavoriteDetailFragment or
     * NotifiMenuDetailFragment it only pops, under the same condition. On anything else it opens
     * the drawer. Example: a NotifiMenuDetailFragment with a single back-stack entry gets no
     * action.
     */
    private View.OnClickListener backPressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("HomeActivity", "BACK PRESS");
            Fragment fragment = getCurrentFragment();

            if (fragment instanceof PayCodeClipFragment) {
                openSubscriptionList();

                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                }
            } else if ((!(fragment instanceof PayCodeClipFragment)) &&
                    !(fragment instanceof FavoriteDetailFragment) && !(fragment instanceof NotifiMenuDetailFragment)) {
                openDrawer();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    };

    private void initPlaceholder() {}

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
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
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(CLASS_NAME);
        super.onStart();
    }
}
