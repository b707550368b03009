package vn.com.mimenix.clipvn.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen of the account library inside a {@link NativeActivityBase}: inflates its layout, builds its
 * views once the view exists, and shows its title in the activity's toolbar.
 */
public abstract class NativeFragmentBase extends Fragment {

    /** The activity the screen is attached to; null while detached. */
    protected NativeActivityBase activity;
    /** The inflated layout; contentView is null until the views are built. */
    protected View rootView, contentView;

    protected abstract int getLayoutId();

    /** Builds the screen's views; rootView holds the layout. */
    protected abstract void initViews();

    protected String getTitle() {
        return null;
    }

    /**
     * Called when the same screen is asked for again with new arguments; true keeps this one.
     */
    public boolean handleArguments(Bundle bundle) {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NativeActivityBase) {
            activity = (NativeActivityBase) context;
        }
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view;
        initViews();
        String title = getTitle();
        if (title != null && activity != null) {
            activity.setTitleText(title);
        }
    }

    @Override
    public void onDestroyView() {
        contentView = null;
        super.onDestroyView();
    }

    public void showMessage(String message) {
        if (activity != null) {
            activity.showToast(message);
        }
    }

    public void showApiError(int code, String message) {
        if (activity != null) {
            activity.showToastWithCode(code, message);
        }
    }

    public Context getFragmentContext() {
        return activity != null ? activity : getContext();
    }
}
