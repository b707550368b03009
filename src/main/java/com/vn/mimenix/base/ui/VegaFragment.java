package com.vn.mimenix.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base fragment: inflates getLayoutResId into rootView, binds its views (ButterKnife), then calls
 * initData once the view exists. The fragment keeps that view for its life, as projectbase's
 * BaseFragment does.
 */
public abstract class VegaFragment extends Fragment {

    protected View rootView;
    /** initData has run for rootView: back from the back stack, the fragment shows that view again, content and all. */
    private boolean initialized;

    protected abstract int getLayoutResId();

    protected abstract void initData(Bundle savedInstanceState);

    /** A fragment gets the posted events in handleEvent while its view exists; one that returns false gets its screen's events while it is resumed. */
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(Object event) {
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void showToast(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /** The loading indicator is the hosting screen's. */
    public void showLoading() {
        if (getActivity() instanceof VegaActivity)
            ((VegaActivity) getActivity()).showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof VegaActivity)
            ((VegaActivity) getActivity()).hideLoading();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (!initialized) {
            initialized = true;
            initData(savedInstanceState);
        }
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
