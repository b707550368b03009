package vn.com.mimenix.cliptvsdk.fragment;

import android.os.Bundle;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity;

/**
 * Base for fragments that run only inside SDKHomeActivity.
 */
public abstract class BaseSdkFragment extends VegaFragment {
    protected SDKHomeActivity activity;

    /**
     * @return Layout resource id to load into fragment
     */
    protected abstract int getLayoutId();

    /**
     * Setup your views, load initial data here
     */
    protected abstract void setupViews();

    protected abstract String getScreenName();

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Skip reload data when screen previously initiated before and this new screen does not have any difference data
     * compared to previous screen, default return false.
     */
    public boolean canSkipReload(Bundle bundle) {
        // SDKHomeActivity.showFragment drops the transaction when the current fragment has the
        // same class and this returns true.
        return false;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Any other host activity throws ClassCastException here.
        activity = (SDKHomeActivity) getActivity();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setupViews();

        // The title is set after setupViews, so getScreenName may depend on state set there.
        activity.setTitleText(getScreenName());
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
