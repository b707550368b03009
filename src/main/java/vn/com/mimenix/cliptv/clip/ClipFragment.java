/*
 * Shows a grid of channels for one menu, optionally headed by a full-width slide show. initData
 * reads the menu and the slide-show flag from the arguments and builds the grid. It then either
 * fetches slides first or goes straight to channels. Both slide-show callbacks end by fetching the
 * first channel page, so slides, when present, sit at adapter position 0 ahead of every channel.
 * Later pages are requested by the load-more callback and paged by an offset that counts channels
 * only, while scroll-state changes, onResume and onPause start or stop the slide show's auto
 * scroll.
 */
package vn.com.mimenix.cliptv.clip;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.SlideShowApi;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.SlideShow;
import vn.com.mimenix.cliptv.viewholder.SlideShowViewHolder;

public class ClipFragment extends BaseFragment implements OnMoreListener {

    @BindView(R.id.list_clip)
    RecyclerViewWrapper recyclerView;
    private BinderAdapter adapter;
    /**
     * Number of channels already loaded, sent as the start of the next page; it excludes the
     * slide-show row.
     */
    private int offset = 0;
    private int menuId;
    private String categoryTitle;
    private Menu menu;
    private boolean hasMore = false;
    /**
     * Read from the arguments, then cleared when slides fail or come back empty; the span lookup
     * reads it on every call, so clearing it lets position 0 fall back to a single cell.
     */
    private boolean hasSlideShow = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Log.e("Current fragment", ClipFragment.class.getSimpleName());
        if (getArguments() != null) {
            menu = (Menu) getArguments().getSerializable("BUNDER_CARD");
            menuId = menu.getId();
            categoryTitle = getArguments().getString(BundleKeys.bundleHomeMenuTitle);
            hasSlideShow = getArguments().getBoolean(BundleKeys.bundleListDataWithSlideHeader, false);
        }
        // Runs after the arguments are read because the span lookup and scroll listener are
        // installed only when the slide-show flag is already set.
        setupLayoutManager();
        recyclerView.getRecyclerView().setScrollBarSize(0);
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        int paddingHorizontal = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        int paddingVertical = getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        recyclerView.addItemDecoration(new SpacingItemDecoration(paddingHorizontal, paddingHorizontal, paddingVertical, paddingHorizontal));
        recyclerView.setHasFixedSize(true);
        recyclerView.setupMoreListener(this);
        adapter = new BinderAdapter();
        recyclerView.setAdapter(adapter);
        // Channels are not requested here in the slide-show case; handleSlideShow asks for them
        // once the slide response or error arrives, so the slide binder is inserted before any
        // channel.
        if (hasSlideShow) {
            loadSlideShow();
        } else {
            loadChannels();
        }
    }


    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // Each load-more request fetches the next 24 channels starting at the current offset.
        loadChannels();
    }

    private void loadSlideShow() {
        new SlideShowApi(menuId, this, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(Object response) {
                handleSlideShow((VegaObject<List<SlideShow>>) response);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Falls back to a plain channel grid when the slide request fails.
                hasSlideShow = false;
                loadChannels();
            }
        });
    }

    private void loadChannels() {
        new ApiRequest.Builder()
                .observable(endPoints.tvChannels(menuId, 24, offset))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object o) {
                        handleChannels((VegaObject<List<Channel>>) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        hideLoading();
                    }
                })
                .context(this).execute();
    }

    /**
     * Makes the slide show take the full span of the recycler view and
     * refreshes its auto scroll whenever the scroll state changes.
     */
    private void setupLayoutManager() {
        int mCurrentNumColumn;
        if (ClipApplication.getInstance().detectDeviceClass()) {
            mCurrentNumColumn = 4;
        } else {
            mCurrentNumColumn = 2;
        }
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), mCurrentNumColumn);
        if (hasSlideShow) {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (hasSlideShow && position == 0) {
                        return mCurrentNumColumn;
                    }
                    return 1;
                }
            });
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any scroll-state change re-checks whether the slide show is on screen, so
                    // auto scroll runs only while it can be seen.
                    refreshSlideShowState();
                }
            });
        }
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * When binder 0 is not a SlideShowViewHolder, as with no slide show, the cast throws and the
     * exception is only printed.
     */
    private void refreshSlideShowState() {
        try {
            if (isFirstItemVisible()) {
                ((SlideShowViewHolder) adapter.findBinder(0)).startAutoScroll();
            } else {
                ((SlideShowViewHolder) adapter.findBinder(0)).stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isFirstItemVisible() {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds; an empty list yields
        // -1, which counts as visible below.
        int positionItemVisible = ((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        if (positionItemVisible <= 0) {
            Log.e("stateHomeScroll", "positionItem: " + positionItemVisible + " - SlideShow: " + true);
            return true;
        }
        Log.e("stateHomeScroll", "positionItem: " + positionItemVisible + " - SlideShow: " + false);
        return false;
    }

    private void handleChannels(VegaObject<List<Channel>> object) {
        if (object == null || object.getData() == null || object.getData().size() == 0) {
            recyclerView.hideMoreProgress();
        } else {
            List<Channel> channels = object.getData();
            adapter.addProviders((List) channels);
            // Skips the slide binder at position 0: with slides and 24 channels the adapter holds
            // 25 items, so the next page starts at 24.
            offset = hasSlideShow ? adapter.getItemCount() - 1 : adapter.getItemCount();
            // A short page means there is nothing more to fetch, so the load-more spinner is
            // hidden; a full page of 24 keeps it.
            if (object.getData().size() < 24) {
                recyclerView.hideMoreProgress();
            }
        }
    }

    private void handleSlideShow(VegaObject<List<SlideShow>> object) {
        if (object == null || object.getData() == null || object.getData().size() <= 0) {
            hasSlideShow = false;
            recyclerView.hideMoreProgress();
        } else {
            hasSlideShow = true;
            Channel channel = new Channel();
            channel.setHomeSlide(object.getData());
            channel.setDisPlayType(Channel.DisplayType.IMAGE_WITH_SLIDE);
            // Inserted straight into the binder list at index 0 so the slide show precedes the
            // channels that loadChannels adds afterwards.
            adapter.getBinders().add(0, channel.getViewBinder());
        }
        // Called on both branches, so channels load whether or not slides were found.
        loadChannels();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_clip_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSlideShowState();
    }

    @Override
    public void onPause() {
        // Stops auto scroll before the base pause runs; as in refreshSlideShowState, a missing
        // slide binder only prints the exception.
        try {
            ((SlideShowViewHolder) adapter.findBinder(0)).stopAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
}
