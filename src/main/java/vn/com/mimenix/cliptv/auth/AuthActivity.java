/*
 * Hosts the sign-in screens: it reads a trial flag from the launching intent, opens LoginFragment
 * with that flag, and lets hosted fragments drive its toolbar, title, back button and keyboard
 * through public setters. Fragments are shown by posted REPLACE transactions, each added to the
 * back stack, so back navigation pops them until one remains and then leaves the activity. The
 * destroyed flag is set in onDestroy. The posted transaction and the delayed return to
 * WelcomeActivity both check it, so neither acts on a destroyed activity.
 */
package vn.com.mimenix.cliptv.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.vn.mimenix.base.fragment.FragmentTransactionBuilder;

import java.util.ArrayList;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.auth.mobi.LoginFragment;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.util.AppUtils;

public class AuthActivity extends BaseActivity {

    public Toolbar toolbar;

    private ImageView logoView;

    private ImageView backButton;

    private ImageView closeButton;

    private TextView titleView;

    /**
     * Views passed to AppUtils.hideKeyboardOutside on every touch. initData sets this to an empty
     * list, and fragments replace it through setTouchViews.
     */
    private ArrayList<View> touchViews;

    /**
     * Read from the launching intent and forwarded unchanged to LoginFragment under the same key.
     */
    private boolean isTrial = false;

    private boolean destroyed = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_user;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    public void onBackPressed() {

        // Every shown fragment goes on the back stack, so a count of 1 means only the first screen
        // is left. Popping it would empty the container, so the activity exits instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (ClipApplication.showTabs) {
            // With tabs enabled, the activity returns to WelcomeActivity after 300 ms instead of
            // only finishing. The destroyed check skips this if the activity was destroyed during
            // the wait.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (destroyed) {
                        return;
                    }

                    Intent intent = new Intent(AuthActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 300);
        } else {
            finish();
        }
    }

    @Override
    protected void initData(Bundle instanceState) {

        // Without extras the flag stays false.
        if (getIntent().getExtras() != null)
            isTrial = getIntent().getExtras().getBoolean("BUNDLE_LOGIN_IS_TRIAL");

        toolbar = (Toolbar) findViewById(R.id.toolbar_user_activity);
        setSupportActionBar(toolbar);

        logoView = (ImageView) findViewById(R.id.logo);
        backButton = (ImageView) findViewById(R.id.btn_back);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        titleView = (TextView) findViewById(R.id.home_title);
        titleView.setText(getResources().getString(R.string.text_title_login));

        touchViews = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putBoolean("BUNDLE_LOGIN_IS_TRIAL", isTrial);
        showFragment(new LoginFragment(), bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Touches are checked against touchViews before normal dispatch, so the keyboard handling runs
     * even when a child view consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppUtils.hideKeyboardOutside(this, ev, touchViews);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the caller's list itself, so later changes to that list affect dispatchTouchEvent.
     */
    public void setTouchViews(ArrayList<View> views) {
        touchViews = views;
    }

    /**
     * Empties the current touchViews list in place, which is the list last passed to
     * setTouchViews. LoginFragment calls this just before supplying a new list.
     */
    public void clearImageCache() {
        if (touchViews.size() != 0) {
            touchViews.clear();
        }
    }

    public void setLogoVisible(boolean isShow) {
        if (isShow) {
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }

    public void setBackButtonVisible(boolean isShow) {
        if (isShow) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    public void setBackButtonIcon(int icon) {
        backButton.setImageResource(icon);
    }

    public void setBackButtonListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCloseButtonVisible(boolean isShow) {
        if (isShow) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Focus and the soft-keyboard request run 300 ms after the call, posted on the input view
     * itself.
     */
    public void focusAndShowKeyboard(final EditText input) {

        input.postDelayed(new Runnable() {

            @Override
            public void run() {

                input.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, 0);
            }
        }, 300);
    }

    /**
     * The transaction is posted rather than run inline, so it executes on a later main-thread
     * pass. If the activity has been destroyed by then, nothing is committed.
     */
    public void showFragment(final Fragment fragment, final Bundle args) {

        new Handler().post(new Runnable() {

            @Override
            public void run() {

                if (destroyed) {
                    return;
                }

                new FragmentTransactionBuilder(getContainerId(), getSupportFragmentManager(), fragment)
                        .setArguments(args)
                        .setBackStackName(fragment.getTag())
                        .addToBackStack()
                        .setOperation(FragmentTransactionBuilder.FragmentOperation.REPLACE)
                        .commit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Each of these lifecycle overrides records its time with Firebase Performance's
        // AppStartTrace before calling super.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.auth.AuthActivity");
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.auth.AuthActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.auth.AuthActivity");
        super.onStart();
    }

    public void setTitleText(String title) {

        // Returns quietly if called before initData has found the title view.
        if (titleView == null) {

            return;
        }

        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }

        // String.valueOf turns a null title into the text "null".
        titleView.setText(String.valueOf(title));
    }

    private int getContainerId() {
        return R.id.container_user_activity;
    }
}
