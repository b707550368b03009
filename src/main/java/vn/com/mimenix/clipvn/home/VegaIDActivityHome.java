package vn.com.mimenix.clipvn.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.CallbackManager;
import com.soundcloud.android.crop.Crop;

import java.util.ArrayList;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.LogoutController;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.screen.LoggedInFragment;
import vn.com.mimenix.clipvn.screen.LoginFragment2;
import vn.com.mimenix.clipvn.screen.VegaIDFragmentAccountController;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.auth.GoogleLoginManager;

/**
 * The account screens' activity: the login screen while nobody is logged in, else the account
 * screen (or the logged-in screen when the app asks for it). It keeps the Facebook and Google
 * sign-in helpers of the login screen and the views that keep the keyboard open when touched.
 */
public class VegaIDActivityHome extends NativeActivityBase {

    public GoogleLoginManager googleLoginManager;
    public CallbackManager callbackManager;
    /** The login screen focuses the password field instead of the user name. */
    public boolean skipPasswordFocus;
    private ArrayList<View> focusViews = new ArrayList<>();

    @Override
    protected Intent getRestartIntent() {
        return new Intent(this, VegaIDActivityHome.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        if (isFinishing() || fakeCloseButton == null) {
            return;
        }
        fakeCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeConstants.onClose();
            }
        });
        fakeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
        if (!AppState.getInstance().isLoggedIn) {
            replaceFragmentWithHome(new LoginFragment2(), null);
        } else if (AppState.getInstance().useLoggedInFragment) {
            replaceFragmentWithHome(new LoggedInFragment(), null);
        } else {
            replaceFragmentWithHome(new VegaIDFragmentAccountController(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The account screen starts the crop from this activity (Crop.start(activity)), so its result
        // comes here and is handed to the screen.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);
        if (frag != null && frag instanceof VegaIDFragmentAccountController && requestCode == Crop.REQUEST_CROP) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The device login is offered when the app allows quick login. */
    public boolean isFastPlayAvailable() {
        return AppState.getInstance().quickLogin;
    }

    public void setFocusViews(ArrayList<View> views) {
        focusViews = views;
    }

    public void resetFocusViews() {
        focusViews = new ArrayList<>();
    }

    /** Ends the session on the server and returns to the login screen. */
    public void logout() {
        showLoading(null, null);
        UrlAndNetworkUtils.notifyTimeListener(this, new OnTimeListener() {
            @Override
            public void onResult(String time) {
                LogoutController logout = new LogoutController(VegaIDActivityHome.this, null);
                logout.setRequestTime(time);
                logout.logout();
            }
        });
        AppState.getInstance().isLoggedIn = false;
        if (AppState.getInstance().accountChangeListener != null) {
            AppState.getInstance().accountChangeListener.onChanged("0", AppState.getInstance().vegaIdAccount,
                    HomeConstants.PaymentEvent.LOGOUT);
        }
        replaceFragmentWithHome(new LoginFragment2(), null);
    }

    /** A touch outside the focus views closes the keyboard. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focused = getCurrentFocus();
        if (event.getAction() == MotionEvent.ACTION_DOWN && focused != null && !focusViews.isEmpty()) {
            boolean inside = false;
            int[] location = new int[2];
            for (View v : focusViews) {
                v.getLocationOnScreen(location);
                inside |= event.getRawX() >= location[0] && event.getRawX() <= location[0] + v.getWidth()
                        && event.getRawY() >= location[1] && event.getRawY() <= location[1] + v.getHeight();
            }
            if (!inside) {
                focused.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
