/*
 * An activity with a single container that hosts SDK screens as fragments under a toolbar with
 * back and close buttons. initData reads which screen to show from the intent, sets up the toolbar
 * and opens that screen. Fragments then call back here to set the title, open more screens, focus
 * fields, pair clear buttons with text fields and register views that keep focus.
 * dispatchTouchEvent drops focus and hides the keyboard when a touch falls outside those
 * registered views.
 */
package vn.com.mimenix.cliptvsdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.vn.mimenix.base.fragment.FragmentTransactionBuilder;
import com.vn.mimenix.base.ui.VegaActivity;

import java.util.ArrayList;

import vn.com.mimenix.cliptvsdk.R;
import vn.com.mimenix.cliptvsdk.callback.AccountCallback;
import vn.com.mimenix.cliptvsdk.login.PhoneLoginFragment;
import vn.com.mimenix.cliptvsdk.e.ServiceRegistry;
import vn.com.mimenix.cliptvsdk.fragment.BaseSdkFragment;

public class SDKHomeActivity extends VegaActivity { ;

    ImageView backNavigation, closeNavigation;
    TextView title;
    /**
     * Fetched from ServiceRegistry and assigned in this class only when the login screen opens.
     */
    public AccountCallback callback;

    private FragmentManager fragmentManager;
    private Toolbar toolbar;
    /**
     * Views whose touches keep focus. setTouchableViews stores the caller's list by reference, so
     * clearTouchableViews empties that same list.
     */
    private ArrayList<View> touchableViews;
    private String showScreen;

    private void bindViews() {
        backNavigation = (ImageView) findViewById(R.id.back_navigation_fake);
        closeNavigation = (ImageView) findViewById(R.id.close_navigation_fake);
        title = (TextView) findViewById(R.id.tittle);
    }

    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    public void hideBackNavigation() {
        backNavigation.setVisibility(View.GONE);
    }

    public void showBackNavigation() {
        backNavigation.setVisibility(View.VISIBLE);
    }


    protected void showFragment(Fragment fragment, Bundle args, boolean addToBackStack, boolean replace) {
        // Skips the transaction when the container already shows a BaseSdkFragment of the same
        // class that accepts the new args. BaseSdkFragment.canSkipReload returns false, so only
        // subclasses that override it are skipped.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(getContainerId());
        if (currentFragment != null && currentFragment instanceof BaseSdkFragment &&
                currentFragment.getClass() == fragment.getClass() &&
                ((BaseSdkFragment) currentFragment).canSkipReload(args)) {
            return;
        }
        FragmentTransactionBuilder transactionBuilder = new FragmentTransactionBuilder(getContainerId(),
                getSupportFragmentManager(),
                fragment).setArguments(args)
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .setPopCustomAnimations(R.anim.pop_enter, R.anim.pop_exit)
                .setOperation(FragmentTransactionBuilder.FragmentOperation.REPLACE);

        if (!addToBackStack) {
            transactionBuilder.setBackStackName(fragment.getClass().getName());
            transactionBuilder.addToBackStack();
        }

        // replace asks the builder to pop the back stack as part of this transaction; openScreen
        // and openSubScreen both pass false.
        if (replace) {
            transactionBuilder.popBackStack();
        }
        transactionBuilder.commit();
    }

    public void openScreen(Fragment fragment, Bundle args) {
        showFragment(fragment, args, true, false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void openSubScreen(Fragment fragment, Bundle args) {
        showFragment(fragment, args, false, false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void initData(Bundle bundle) {
        showScreen = getIntent().getStringExtra("show screen");
        touchableViews = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar before checkLoginScreen runs, so the
        // getSupportActionBar calls here and in openScreen act on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // bindViews must run before the listeners below are attached and before any fragment sets
        // the title.
        bindViews();
        checkLoginScreen();
        backNavigation.setOnClickListener(backListener);
        closeNavigation.setOnClickListener(closeListener);
    }

    private void checkLoginScreen() {
        // Only the login screen value is handled; any other value opens nothing here.
        switch (showScreen) {
            case "login screen":
                // The registry entry must hold an AccountCallback or null, because any other type
                // makes this cast throw.
                callback = (AccountCallback) ServiceRegistry.getInstance().get("passing callback");
                openScreen(new PhoneLoginFragment(), null);
                break;
        }
    }


    public void showToast2(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sdkhome;
    }

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Close ends the activity at once, whatever the back stack holds.
            finish();
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fragmentManager = getSupportFragmentManager();
            // Back pops one fragment when the stack has entries, and finishes the activity only
            // when it is empty.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                finish();
            }
        }
    };

    public void focusAndShowKeyboard(final EditText editText) {
        // The focus and keyboard request run 300 ms later on the view's message queue, not at
        // once.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(editText, 0);
            }
        }, 300);

    }

    public void bindClearButton(final View edtText, final View clear) {
        // edtText must be an EditText, because the cast throws for any other view.
        EditText subEdtText = (EditText) edtText;
        subEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                // On focus, the clear button shows only for text with content beyond whitespace,
                // so three spaces keep it hidden. Losing focus always hides it.
                if (isFocused) {
                    if (((EditText) edtText).getText().toString().trim().isEmpty()) {
                        clear.setVisibility(View.GONE);
                    } else {
                        clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });
        subEdtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the focus check, typing counts the raw length, so three spaces do show
                // the button.
                if (s.length() == 0) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires onTextChanged with length 0, which hides the button again.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditText) edtText).setText("");
            }
        });
    }

    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // With no registered views, nothing happens and the keyboard is left as it is.
            if (touchableViews != null && !touchableViews.isEmpty()) {
                int i = 0;
                while (i < touchableViews.size()) {
                    // Raw coordinates are screen-based, matching getLocationOnScreen in
                    // isTouchInside. The loop stops at the first view hit, leaving i below the
                    // size. For example, with two views, a touch that misses both ends with i
                    // equal to 2.
                    boolean isTouch = isTouchInside(touchableViews.get(i), (int) ev.getRawX(), (int) ev.getRawY());
                    if (isTouch) {
                        break;
                    }
                    i++;
                }
                // touch landed outside every registered view: drop focus and hide the keyboard
                if (i == touchableViews.size() && view != null) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
        // The event always continues to normal dispatch, so this check never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchableViews(ArrayList<View> list) {
        touchableViews = list;
    }

    public void clearTouchableViews() {
        if (touchableViews.size() != 0) {
            touchableViews.clear();
        }
    }

    /**
     * Edges count as inside: for a view at x 100 with width 50, touches at x 100 through 150
     * match. Any exception is logged and treated as outside.
     */
    private boolean isTouchInside(View iss, int x, int y) {
        try {
            int location[] = new int[2];
            iss.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];

            if (x < viewX || x > viewX + iss.getWidth() || y < viewY
                    || y > viewY + iss.getHeight()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override records its stage time with Firebase Performance's AppStartTrace
        // under this class name before calling super.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity");
        super.onCreate(savedInstanceState); 
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity");
        super.onStart();
    }
}
