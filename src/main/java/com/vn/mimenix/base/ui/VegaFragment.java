package com.vn.mimenix.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base fragment: inflates getLayoutResId into rootView, binds its views (ButterKnife), then calls
 * initData once the view exists.
 */
public abstract class VegaFragment extends Fragment {

    protected View rootView;

    protected abstract int getLayoutResId();

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    /** Adds the fragment with its arguments into a container of this fragment's view. */
    public void addChildFragment(Fragment fragment, Bundle args, int containerId) {
        if (args != null)
            fragment.setArguments(args);
        getChildFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    /** Removes the child fragment that sits in the container, if any. */
    public void removeChildFragment(int containerId) {
        Fragment fragment = getChildFragmentManager().findFragmentById(containerId);
        if (fragment != null)
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
