/*
 * Hosts the billing screens. The Intent's "flag" extra picks one of five payment fragments and is
 * kept in billingFlag, so back navigation can rebuild the same fragment. onCreate wires the fake
 * back, fake close and music close buttons, reports a payment conversion and sets the title logo
 * from AppState.accountType. It then requests the balance; the callback stores it on the AppState
 * account and calls openPaymentFragment, which copies extras into AppState and clears needsReload.
 * onResume finishes the screen when closeSdkFlag is set and reopens the fragment when needsReload
 * is set. Touches outside the registered focusViews drop focus and hide the keyboard.
 */
package vn.com.mimenix.clipvn.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.cliptvsdk.e.ServiceRegistry;
import vn.com.mimenix.clipvn.object.OnBackPressNavigationButtonClick;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRecharseCoinObject;
import vn.com.mimenix.clipvn.object.VegaIDGetBalanceListener;
import vn.com.mimenix.clipvn.screen.GabaPaymentFragment;
import vn.com.mimenix.clipvn.screen.GamePayPackageFragment;
import vn.com.mimenix.clipvn.screen.PayPackageFragment;
import vn.com.mimenix.clipvn.screen.VxuRechargeFragment;
import vn.com.mimenix.clipvn.screen.ZenRechargeFragment;

public class VegaIDActivityBilling extends NativeActivityBase {

    /**
     * These are the views that may keep focus when touched, and dispatchTouchEvent checks each of
     * them. setFocusViews stores the caller's list itself rather than a copy.
     */
    private ArrayList<View> focusViews;
    /**
     * When false, back is handed to backPressListener after hiding the keyboard, instead of
     * rebuilding the payment fragment.
     */
    private boolean fragmentBackEnabled = true;
    OnBackPressNavigationButtonClick backPressListener;
    public boolean paymentInProgress = false;
    /**
     * Set from the "flag" extra in openPaymentFragment. onBackPressed, handleBackNavigation and
     * openPaymentFragment each compare it against the same five strings, so a new flow needs its
     * string added to all three chains.
     */
    public String billingFlag;
    private Intent intent;

    private FragmentManager fragmentManager;

    @Override
    protected Intent getRestartIntent() {
        return null;
    }

    /**
     * Notifies the shared closeListener at once, then posts finish() to a Handler so the close
     * runs after this click returns.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppState.getInstance().closeListener != null) {
                AppState.getInstance().closeListener.onClose();
            }
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    };
    /**
     * Runs the shared back logic first, so the inherited backListener is told only after the
     * fragment has been swapped or the close has been posted.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleBackNavigation();
            if (backListener != null) {
                backListener.onBack();
            }
        }
    };

    public void setFragmentBackEnabled(boolean fragmentBackEnabled) {
        this.fragmentBackEnabled = fragmentBackEnabled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the checks below, so the back stack count is read after
        // the default back handling.
        super.onBackPressed();
        if (!fragmentBackEnabled) {
            hideKeyboard();
            if (backPressListener != null) {
                backPressListener.onClick();
            }
        } else {
            fragmentManager = getSupportFragmentManager();
            // A non-empty back stack rebuilds the flow's base fragment from billingFlag without
            // adding a new entry. An empty stack closes the screen.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }

                if (billingFlag.equals("thanh toán gói cước")) {
                    pushFragmentNoBackStack(new PayPackageFragment(), null);

                } else if (billingFlag.equals("thanh toán gói cước game")) {
                    pushFragmentNoBackStack(new GamePayPackageFragment(), null);

                } else if (billingFlag.equals("nạp vxu vào tài khoản vegaid")) {
                    pushFragmentNoBackStack(new VxuRechargeFragment(), null);

                } else if (billingFlag.equals("thanh toán cho gaba")) {
                    pushFragmentNoBackStack(new GabaPaymentFragment(), null);

                } else if (billingFlag.equals("RECHARGE_ZEN")) {
                    pushFragmentNoBackStack(new ZenRechargeFragment(), null);
                }

            } else {
                // Posted so that closeListener and finish run after the current back event has
                // been handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppState.getInstance().closeListener != null) {
                            AppState.getInstance().closeListener.onClose();
                        }
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Makes the same decisions as onBackPressed but without the default back handling first. It
     * also hides the fake back button when one entry remains, and backClickListener uses it.
     */
    public void handleBackNavigation() {
        if (!fragmentBackEnabled) {
            hideKeyboard();
            backPressListener.onClick();
        } else {
            fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    fakeBackButton.setVisibility(View.GONE);
                }

                if (billingFlag.equals("thanh toán gói cước")) {
                    pushFragmentNoBackStack(new PayPackageFragment(), null);

                } else if (billingFlag.equals("thanh toán gói cước game")) {
                    pushFragmentNoBackStack(new GamePayPackageFragment(), null);

                } else if (billingFlag.equals("nạp vxu vào tài khoản vegaid")) {
                    pushFragmentNoBackStack(new VxuRechargeFragment(), null);

                } else if (billingFlag.equals("thanh toán cho gaba")) {
                    pushFragmentNoBackStack(new GabaPaymentFragment(), null);

                } else if (billingFlag.equals("RECHARGE_ZEN")) {
                    pushFragmentNoBackStack(new ZenRechargeFragment(), null);

                }

            } else {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppState.getInstance().closeListener != null) {
                            AppState.getInstance().closeListener.onClose();
                        }
                        finish();
                    }
                });
            }
        }
    }

    public void setBackPressListener(OnBackPressNavigationButtonClick listener) {
        backPressListener = listener;
    }

    /**
     * Does nothing when there are no extras, and needsReload is then left unchanged. For flag
     * "thanh toán gói cước" it stores the "package amount" string and the "amount"
     * SDKProductObject in AppState before replacing the content with PayPackageFragment. The "nạp
     * vxu vào tài khoản vegaid" flow adds its fragment instead of replacing.
     */
    private void openPaymentFragment() {
        if (intent.getExtras() != null) {

            billingFlag = intent.getExtras().getString("flag");

            if (billingFlag.equals("thanh toán gói cước")) {
                AppState.getInstance().packageAmount = intent.getExtras().getString("package amount");
                AppState.getInstance().selectedProduct = (SDKProductObject) intent.getExtras().getSerializable("amount");
                replaceFragmentWithHome(new PayPackageFragment(), null);

            } else if (billingFlag.equals("thanh toán gói cước game")) {

                // The game flow needs the "amount" extra to be an SDKRecharseCoinObject, because
                // getExtGame is called on it at once. The listener comes from ServiceRegistry under
                // the key "put callback interface".
                AppState.getInstance().paymentListener = (OnVegaIdPaymentListener) ServiceRegistry.getInstance().get("put callback interface");
                AppState.getInstance().rechargeCoinObject = (SDKRecharseCoinObject) intent.getExtras().getSerializable("amount");
                AppState.getInstance().extGame = AppState.getInstance().rechargeCoinObject.getExtGame();
                replaceFragmentWithHome(new GamePayPackageFragment(), null);

            } else if (billingFlag.equals("nạp vxu vào tài khoản vegaid")) {
                addFragment(new VxuRechargeFragment(), null);

            } else if (billingFlag.equals("thanh toán cho gaba")) {
                // The Gaba flow reads the same listener key as the game flow but takes no amount
                // extra.
                AppState.getInstance().paymentListener = (OnVegaIdPaymentListener) ServiceRegistry.getInstance().get("put callback interface");
                replaceFragmentWithHome(new GabaPaymentFragment(), null);

            } else if (billingFlag.equals("RECHARGE_ZEN")) {
                replaceFragmentWithHome(new ZenRechargeFragment(), null);

            }
            // Cleared after any flag, an unmatched one included, so onResume does not reopen the
            // fragment again until something sets the flag.
            AppState.getInstance().needsReload = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.clipvn.home.VegaIDActivityBilling");
        focusViews = new ArrayList<View>();

        super.onCreate(savedInstanceState);
        // If the base onCreate left the activity finishing, none of the view wiring or the balance
        // request below runs.
        if (isFinishing()) {
            return;
        }
        // Any exception from conversion reporting only prints a stack trace and does not stop
        // onCreate.
        try {
            AdWordsConversionReporter.reportWithConversionId(getApplicationContext(), getString(R.string.conversion_id_payment), getString(R.string.conversion_name_payment), getClass().getSimpleName(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent = getIntent();

        // Buttons the base class did not bind are looked up by id before their listeners are set.
        if (fakeBackButton == null) {
            fakeBackButton = (ImageView) findViewById(R.id.back_navigation_fake);
        }
        fakeBackButton.setOnClickListener(backClickListener);

        if (fakeCloseButton == null) {
            fakeCloseButton = (ImageView) findViewById(R.id.close_navigation_fake);
        }
        fakeCloseButton.setOnClickListener(closeClickListener);

        if (musicCloseButton == null) {
            musicCloseButton = (ImageView) findViewById(R.id.btnCloseNhac);
        }
        // The music close button shares closeClickListener with the fake close button, so both
        // notify closeListener and then finish.
        musicCloseButton.setOnClickListener(closeClickListener);

        if (fakeBackButton != null) {
            fakeBackButton.setVisibility(View.GONE);
        }

        if (titleImage != null) {
            if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAID) {
                titleImage.setImageResource(R.drawable.vegaid);
            } else if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME) {
                titleImage.setImageResource(R.drawable.logo_game);
            } else if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                titleImage.setImageResource(R.drawable.zenid);
            } else if (AppState.getInstance().accountType == HomeConstants.AccountType.GABAID) {
                titleImage.setImageResource(R.drawable.gaba);
            }
        }

        // On first launch the payment fragment opens only in this callback, after mTotal_Pay holds
        // the returned balance. Without an account it shows a re-login message and finishes
        // instead.
        HomeConstants.requestBalance(new VegaIDGetBalanceListener() {
            @Override
            public void onResult(int code, String message, int balance) {
                if (AppState.getInstance().vegaIdAccount != null) {
                    AppState.getInstance().vegaIdAccount.mTotal_Pay = balance;
                    openPaymentFragment();
                } else {
                    showToast("Bạn vui lòng đăng nhập lại để thực hiện chức năng này");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The loading indicator is hidden on both pause and resume, so it never survives the
        // screen leaving or returning to the foreground.
        hideLoading();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.clipvn.home.VegaIDActivityBilling");
        super.onResume();
        hideLoading();

        Log.e("ACME", "FLAG BILLING:" + AppState.getInstance().closeSdkFlag);
        // The flag is reset before finishing so a later resume does not finish again. finish is
        // posted so it runs after onResume returns.
        if (AppState.getInstance().closeSdkFlag) {
            Log.e("ACME", "CLOSE SDK BILLING");
            AppState.getInstance().closeSdkFlag = false;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        Fragment fragmentTracking = getCurrentFragment();
        if (fragmentTracking != null) {
            Log.e("ACT BILLING", "Current Fragment ---> " + fragmentTracking.getClass().getName());
        }

        // Reopens the payment fragment from the stored Intent, which also clears needsReload
        // again.
        if (AppState.getInstance().needsReload) {
            openPaymentFragment();
        }
    }


    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Without a base context every event is refused. On ACTION_DOWN with no focused view the
        // method returns false without calling super, so that touch is not delivered to the views.
        if (getBaseContext() == null) return false;
        if (event != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v == null) return false;

                if (focusViews != null && focusViews.size() > 0) {
                    int viewPositionIndex = 0;
                    // The loop stops at the first view holding the raw screen point, so reaching
                    // size() means none did. Example: with two registered views and a touch
                    // outside both, the index ends at 2.
                    for (viewPositionIndex = 0; viewPositionIndex < focusViews.size(); viewPositionIndex++) {
                        if (isPointInsideView(focusViews.get(viewPositionIndex), (int) event.getRawX(), (int) event.getRawY())) {
                            break;
                        }
                    }
                    // Touch landed outside every registered view: drop focus and hide the keyboard
                    if (viewPositionIndex == focusViews.size()) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    public void setFocusViews(ArrayList<View> arr) {
        focusViews = arr;
    }

    /**
     * Empties the list in place. After setFocusViews this is the caller's own list.
     */
    public void clearFocusViews() {
        if (focusViews.size() != 0)
            focusViews.clear();
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included. Example: a
     * view at (100, 200) sized 50 by 30 accepts x from 100 to 150 and y from 200 to 230.
     */
    private boolean isPointInsideView(View v, int x, int y) {
        int location[] = new int[2];
        v.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        return (x >= viewX && x <= (viewX + v.getWidth())) && (y >= viewY && y <= (viewY + v.getHeight()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment in R.id.container receives the result, and only if it is one of the
        // four checked types; GabaPaymentFragment is not forwarded to.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
        if (frag != null && frag instanceof PayPackageFragment) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
        if (frag != null && frag instanceof VxuRechargeFragment) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
        if (frag != null && frag instanceof GamePayPackageFragment) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
        if (frag != null && frag instanceof ZenRechargeFragment) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.clipvn.home.VegaIDActivityBilling");
        super.onStart();
    }
}
