package com.vn.mimenix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * A SuperRecyclerView whose "load more" can be switched on and off. It lays its items out in a list
 * in the layout's android:orientation (vertical by default) until a caller sets a layout manager.
 */
public class RecyclerViewWrapper extends SuperRecyclerView {

    /** Items left below the last visible one when "load more" fires. */
    private static final int ITEMS_LEFT_MORE = 1;

    private OnMoreListener moreListener;

    public RecyclerViewWrapper(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewWrapper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int orientation = attrs == null ? LinearLayoutManager.VERTICAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", LinearLayoutManager.VERTICAL);
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
    }

    public void setupMoreListener(OnMoreListener listener) {
        moreListener = listener;
        setupMoreListener(listener, ITEMS_LEFT_MORE);
    }

    /** Turns "load more" off (no more pages) or back on with the listener given last. */
    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled && moreListener != null)
            setupMoreListener(moreListener, ITEMS_LEFT_MORE);
        else if (!enabled)
            removeMoreListener();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        getRecyclerView().setHasFixedSize(hasFixedSize);
    }

    /** Switches pull-to-refresh on or off. */
    public void setRefreshEnabled(boolean enabled) {
        getSwipeToRefresh().setEnabled(enabled);
    }

    /** Shows the empty view in place of the list and of the progress views. */
    public void showEmptyView() {
        hideProgress();
        hideMoreProgress();
        hideRecycler();
        if (getEmptyView() != null)
            getEmptyView().setVisibility(VISIBLE);
    }
}
