package vn.com.mimenix.projectbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.com.mimenix.projectbase.model.ContentItem;
import vn.com.mimenix.projectbase.network.request.LifecycleCallback;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.util.ScreenTracker;

/**
 * Base fragment that keeps one root view across view recreation, so initViews runs once per
 * fragment instance.
 */
public abstract class BaseFragment extends Fragment implements NetworkClient {

    /**
     * The root view for this Tab
     */
    protected View rootView;
    public LifecycleCallback loader;

    /**
     * The view type top holder
     */
    protected int viewTypeId;
    protected ContentItem viewTypeHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            rootView.setClickable(isClickable());
            initViews();
        } else {
            // A view can have only one parent, so the kept root view is detached from its old
            // container before being returned again.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * @return true if the fragment wants to handle the click. By default, true.
     */
    protected boolean isClickable() {
        return true;
    }

    /**
     * apply the view type selection
     */
    public void applyViewType() {
        // Applied only for a positive id with a holder set. This also runs from onDestroy.
        if (viewTypeId > 0 && viewTypeHolder != null) {
            viewTypeHolder.setViewType(viewTypeId);
        }
    }

    @Override
    public void onDestroy() {
        // The loader is notified before the view type is applied and before super.onDestroy.
        if (loader != null) {
            loader.onActivityDestroy();
        }
        applyViewType();
        super.onDestroy();
    }

    /**
     * Check if this fragment is just refresh when the user clicks on the same Tab
     *
     * @return true/false
     */
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking is opt-in, because isHelperEnabled defaults to false. A finishing activity is
        // never tracked.
        if (getActivity().isFinishing() || !isHelperEnabled())
            return;

        // track helper view status
        View keyView = getHelperView();
        if (keyView != null) {
            ScreenTracker.trackScreen(getActivity(), keyView);
        } else {
            ScreenTracker.trackScreen(getActivity());
        }
    }

    /* ABSTRACT METHODS */

    protected abstract int getLayoutId();

    /**
     * Initialize things after the view becomes present
     */
    protected abstract void initViews();

    /**
     * @return the view passed to the screen tracker, or null
     */
    protected View getHelperView() {
        return null;
    }

    /**
     * Return if we need to check the helper views after this fragment is resumed
     *
     * @return false. By default, we don't track event for this fragment
     */
    protected boolean isHelperEnabled() {
        return false;
    }
}
