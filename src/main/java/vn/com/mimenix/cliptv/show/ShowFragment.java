/*
 * Shows one menu's channels as a paged grid, optionally headed by a full-width slide show.
 * initData reads the menu from the arguments, then either requests slides first or goes straight
 * to the first channel page. Both paths end in loadChannels, which builds the layout manager and
 * fetches a page. Later pages come through onMoreAsked, which loads from the shared offset
 * counter. The slide show's auto-scroll is started or stopped on scroll-state changes, resume and
 * pause. A home-page item click for this same menu opens CollectionActivity.
 */
package vn.com.mimenix.cliptv.show;

import android.content.Intent;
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
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.SlideShow;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.viewholder.SlideShowViewHolder;

public class ShowFragment extends BaseFragment implements OnMoreListener {

    /**
     * When this equals THUMB_PORTRAIT, every channel in each loaded page is given that display
     * type before it is added.
     */
    private Channel.DisplayType displayType;
    @BindView(R.id.list_category)
    RecyclerViewWrapper recyclerView;

    private BinderAdapter adapter;
    private Menu menu;
    private int menuId;
    private String title;
    /**
     * Count of channel items already in the adapter, sent as the paging offset; the slide show
     * header is left out of it.
     */
    private int offset = 0;
    /**
     * Makes the switch to a linear layout happen only once, on the first collection-type channel
     * seen.
     */
    private boolean hasCollection = false;
    /**
     * Starts from the arguments, then is reset to whether a header was really added; it drives the
     * span lookup and the offset arithmetic.
     */
    private boolean hasSlideShow = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            // The menu must be present under this key, since menu.getId() on a null menu throws.
            menu = (Menu) getArguments().getSerializable("BUNDER_CARD");
            menuId = menu.getId();
            title = getArguments().getString(BundleKeys.bundleHomeMenuTitle);
            hasSlideShow = getArguments().getBoolean(BundleKeys.bundleListDataWithSlideHeader, false);
        }
        recyclerView.getRecyclerView().setScrollBarSize(0);
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);

        int paddingItem = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_between_recyclerviews);
        recyclerView.addItemDecoration(new SpacingItemDecoration(paddingItem, paddingItem, margin, paddingItem));
        recyclerView.setLoadMoreEnabled(true);
        // Load-more requests from the wrapper arrive in onMoreAsked.
        recyclerView.setupMoreListener(this);
        // The adapter exists before any request so bindSlides can insert the header at index 0
        // ahead of all channels.
        adapter = new BinderAdapter();
        // Slides are fetched before channels so that setupLayoutManager, called from loadChannels,
        // sees the final hasSlideShow value.
        if (hasSlideShow) {
            loadSlideShow();
        } else {
            loadChannels();
        }

    }

    private void loadSlideShow() {
        new SlideShowApi(menuId, this, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object result) {
                bindSlides((VegaObject<List<SlideShow>>) result);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On failure the list falls back to channels only; the flag is cleared first so
                // the grid gets no full-width header span.
                hasSlideShow = false;
                loadChannels();
            }
        });
    }

    private void loadChannels() {
        // The layout manager is built here because only now is it known whether a header exists.
        setupLayoutManager();

        // Requests a page of 24 channels starting at offset, which is 0 on this first call.
        new ApiRequest.Builder().observable(endPoints.tvChannels(menuId, 24, offset)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object result) {
                bindChannels((VegaObject<List<Channel>>) result);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideLoading();
            }
        }).context(this).execute();
    }

    private void bindSlides(VegaObject<List<SlideShow>> result) {
        if (result != null
                && result.getData() != null
                && result.getData().size() > 0) {
            hasSlideShow = true;
            Channel slideShowChannel = new Channel();
            slideShowChannel.setHomeSlide(result.getData());
            slideShowChannel.setDisPlayType(Channel.DisplayType.IMAGE_WITH_SLIDE);
            // Index 0 puts the header before any channel binders appended later.
            adapter.getBinders().add(0, slideShowChannel.getViewBinder());
        } else {
            hasSlideShow = false;
        }

        // Channels load next whether or not slides were found.
        loadChannels();
    }

    private void bindChannels(VegaObject<List<Channel>> result) {
        // With no data the adapter is still attached, so a header alone can show, and the
        // load-more progress is hidden.
        if (result.getData() != null && result.getData().size() != 0) {

            if (displayType == Channel.DisplayType.THUMB_PORTRAIT) {
                for (Channel channel : result.getData()) {
                    channel.setDisPlayType(displayType);
                }
            }

            for (Channel channel : result.getData()) {
                channel.setMenuId(menuId);
                // A collection-type channel swaps the grid for a single-column linear layout,
                // which also drops the header span lookup.
                if (channel.getType() == Type.COLLECTION && !hasCollection) {
                    hasCollection = true;
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                }
            }

            List<Channel> channelList = result.getData();
            adapter.addProviders((List) channelList);
            recyclerView.setAdapter(adapter);
            if (hasSlideShow) {
                // If each channel adds one item, a header plus 24 channels gives 25 items and an
                // offset of 24, so the next page starts after the 24th channel.
                offset = adapter.getItemCount() - 1;
            } else {
                offset = adapter.getItemCount();
            }
        } else {
            recyclerView.setAdapter(adapter);
            recyclerView.hideMoreProgress();
        }
    }

    private void loadMoreChannels() {
        // Same query as loadChannels but without rebuilding the layout manager; offset comes from
        // the last bind.
        new ApiRequest.Builder().observable(endPoints.tvChannels(menuId, 24, offset)).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object result) {
                bindMoreChannels((VegaObject<List<Channel>>) result);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Stopping the progress and clearing the loading-more state lets a later scroll
                // ask for the page again.
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
                hideLoading();
            }
        }).context(this).execute();
    }

    private void bindMoreChannels(VegaObject<List<Channel>> result) {
        if (result.getData() != null && result.getData().size() != 0) {
            recyclerView.getRecyclerView().setScrollBarSize(0);
            if (displayType == Channel.DisplayType.THUMB_PORTRAIT) {
                for (Channel channel : result.getData()) {
                    channel.setDisPlayType(displayType);
                }
            }
            // Each channel records this menu id, which handleEvent later compares against on
            // clicks.
            for (Channel channel : result.getData()) {
                channel.setMenuId(menuId);
                if (channel.getType() == Type.COLLECTION && !hasCollection) {
                    hasCollection = true;
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                }
            }
            List<Channel> channelList = result.getData();

            adapter.addProviders((List) channelList);

            // Same offset rule as bindChannels: the header item is not counted.
            if (hasSlideShow) {
                offset = adapter.getItemCount() - 1;
            } else {
                offset = adapter.getItemCount();
            }
            // A short page means there is nothing more to load
            if (result.getData().size() < 24) {
                recyclerView.hideMoreProgress();
            }
        } else {
            // An empty page ends paging by hiding the progress.
            recyclerView.hideMoreProgress();
        }
    }

    private void setupLayoutManager() {
        // Two columns by default, four when detectDeviceClass returns true.
        int spanCount = 2;
        if (ClipApplication.getInstance().detectDeviceClass()) {
            spanCount = 4;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        if (hasSlideShow) {
            final int headerSpan = spanCount;
            // The slide show header takes the whole row
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With four columns, position 0 spans all four and each channel takes one
                    // cell.
                    return position == 0 ? headerSpan : 1;
                }
            });
            // Every scroll-state change re-checks whether the header is in view to start or stop
            // auto-scroll.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    refreshSlideShow();
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The counts are not used; the next page is fetched from offset.
        loadMoreChannels();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NavigationEvent) {
            NavigationEvent navigationEvent = (NavigationEvent) event;
            if (navigationEvent != null &&
                    (navigationEvent.getType() == NavigationEvent.NavigationType.SHOW_DETAIL ||
                            navigationEvent.getType() == NavigationEvent.NavigationType.CLIP_DETAIL)) {
                Channel channel = (Channel) navigationEvent.getPayload();
                int nId = channel.getMenuId();
                int currentId = menuId;
            }
        } else if (event instanceof HomeClickEvent) {
            HomeClickEvent click = (HomeClickEvent) event;
            if (click != null && click.getType() == HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE) {
                Channel channel = (Channel) click.getPayload();
                // A click with no channel payload is ignored.
                if (channel == null) {
                    return;
                }
                int nId = channel.getMenuId();
                int currentId = menuId;
                // Clicks on items belonging to another menu are ignored here.
                if (nId == currentId) {
                    // The fragment's own argument bundle gets the collection id and title, then is
                    // passed whole as the intent extra.
                    Bundle nBundle = getArguments();
                    nBundle.putInt(BundleKeys.bundleCollectionListId, channel.getId());
                    nBundle.putString(BundleKeys.bundleHomeMenuTitle, channel.getTitle());
                    Intent i = new Intent(getActivity(), CollectionActivity.class);
                    i.putExtra(BundleKeys.bundleCollectionDataPassing, nBundle);
                    getActivity().startActivity(i);
                }
            }
        }
    }

    private void refreshSlideShow() {
        try {
            // When position 0 is not a slide show holder, the cast throws and the catch only
            // prints the trace.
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
        final RecyclerView.LayoutManager layoutManager = recyclerView.getRecyclerView().getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so this cast covers both layouts
        // used here; an empty list returns -1, which also counts as visible.
        int positionItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        boolean result = false;
        if (positionItem <= 0) {
            result = true;
            Log.e("stateHomeScroll", "positionItem: " + String.valueOf(positionItem) + " - SlideShow: " + result);
        } else {
            Log.e("stateHomeScroll", "positionItem: " + String.valueOf(positionItem) + " - SlideShow: " + result);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts auto-scroll on return only if the header is in view.
        refreshSlideShow();
    }

    @Override
    public void onPause() {
        // Auto-scroll stops before the fragment pauses; the catch covers lists with no slide show
        // at position 0.
        try {
            ((SlideShowViewHolder) adapter.findBinder(0)).stopAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

}
