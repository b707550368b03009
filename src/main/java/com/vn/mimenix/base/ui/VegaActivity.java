package com.vn.mimenix.base.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base screen: sets the layout from getLayoutResId, binds its views (ButterKnife), then calls
 * initData. Offers a loading indicator, a progress dialog and fragment helpers.
 */
public abstract class VegaActivity extends AppCompatActivity {

    private View loadingView;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResId();

    protected abstract void initData(Bundle savedInstanceState);

    /** The drawable shown while loading; 0 for none. */
    public int getLoadingResId() {
        return 0;
    }

    /** A screen gets the posted events in handleEvent while it exists, unless it returns false. */
    protected boolean isEventBusEnabled() {
        return true;
    }

    /** Hands the event on to this screen's resumed fragments that keep off the bus (isEventBusEnabled false). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Object event) {
        for (Fragment fragment : getSupportFragmentManager().getFragments())
            if (fragment instanceof VegaFragment && fragment.isResumed() && !((VegaFragment) fragment).isEventBusEnabled())
                ((VegaFragment) fragment).handleEvent(event);
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        if (getLoadingResId() != 0) {
            ImageView loading = new ImageView(this);
            loading.setImageResource(getLoadingResId());
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = loading;
        }
        initData(savedInstanceState);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.bringToFront();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    public void showProgressDialogWithListener(String message, DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(listener != null);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /** Adds the fragment with its arguments on top of the container, on the back stack. */
    public void addFragment(Fragment fragment, Bundle args, int containerId) {
        if (args != null)
            fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Removes the fragment that sits in the container, if any. */
    public void removeFragment(int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        dismissProgressDialog();
        super.onDestroy();
    }
}
