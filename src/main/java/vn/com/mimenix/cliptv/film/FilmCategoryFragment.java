/*
 * Shows the channels of one menu as a paged list, fetching 24 items at a time from
 * endPoints.tvChannels with loadedCount as the offset and appending each page to a BinderAdapter
 * inside a RecyclerViewWrapper. initData reads the Menu from the arguments, then setupList builds
 * the layout and adapter, and only then loadChannels starts the first request; onMoreAsked
 * requests each later page. handleEvent listens for navigation and home-click events, tracking
 * analytics and opening CollectionActivity for channels stamped with this fragment's menuId. The
 * detailOpened flag, cleared in onResume, lets only the first NavigationEvent after each resume
 * through.
 */
package vn.com.mimenix.cliptv.film;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.net.ApiRequest.ApiCallback;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.collection.CollectionActivity;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

/**
 * Fragment showing the channels of one menu category, loaded page by page.
 */
public class FilmCategoryFragment extends BaseFragment implements OnMoreListener {
    private int menuId;
    private RecyclerViewWrapper listView;
    private BinderAdapter adapter;
    private Channel.DisplayType displayType;
    private String title;
    private Menu menu;

    /**
     * Offset of the next page; it is set to the adapter's item count after each page is appended.
     */
    private int loadedCount = 0;
    private boolean firstLoad = true;
    private boolean loading = false;
    /**
     * Set by the first NavigationEvent handled and cleared in onResume, so later navigation events
     * are ignored until the fragment resumes.
     */
    private boolean detailOpened = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Log.e("Current fragment", "FilmFragment");
        // The menu must come from the arguments, because setupList calls menu.getType() without a
        // null check on this path.
        if (getArguments() != null) {
            menu = (Menu) getArguments().getSerializable("BUNDER_CARD");
            menuId = menu.getId();
            title = getArguments().getString(BundleKeys.bundleHomeMenuTitle);
        }
        // setupList must run first: handleChannels uses listView, adapter and displayType, which
        // it creates.
        setupList();
        loadChannels();
    }

    private void loadChannels() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        requestChannels(endPoints);
    }

    private void requestChannels(EndPoints endPoints) {
        // Page size is fixed at 24, matching the short-page check in handleChannels; the offset is
        // the number of items already shown.
        new ApiRequest.Builder().observable(endPoints.tvChannels(menuId, 24, loadedCount))
                .callback(new ApiCallback() {
                    @Override
                    public void onStart() {
                        // Do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the loading indicator and ends the pending load-more, so
                        // onMoreAsked may request the same offset again.
                        hideLoading();
                        listView.hideMoreProgress();
                        listView.setLoadingMore(false);
                    }

                    @Override
                    public void onFinish(Object result) {
                        handleChannels((VegaObject) result);
                    }
                })
                .context(this)
                .execute();
    }

    private void handleChannels(VegaObject<List<Channel>> data) {
        // A null response, null data or an empty page ends load-more; an empty first page shows
        // the empty list in place of the loading spinner.
        if (data == null) {
            listView.hideMoreProgress();
            return;
        }

        if (data.getData() == null) {
            listView.hideMoreProgress();
            return;
        }

        if (data.getData().size() == 0) {
            listView.hideMoreProgress();
            if (adapter.getItemCount() == 0)
                listView.setAdapter(adapter);
            return;
        }
        // Each channel is stamped with this menu's id and title so that handleEvent can tell
        // clicks on its own channels from those raised by other fragments.
        listView.getRecyclerView().setScrollBarSize(0);
        for (Channel channel : data.getData()) {
            // displayType is only non-null for portrait menus, so only those channels get a
            // display type set here.
            if (displayType == Channel.DisplayType.THUMB_PORTRAIT) {
                channel.setDisPlayType(displayType);
            }
            channel.setMenuId(menuId);
            channel.setTitleMenuTab(menu.getTitle());
        }

        List list_items = data.getData();
        // The adapter is attached only once, with the first page.
        if (adapter.getItemCount() == 0) {
            listView.setAdapter(adapter);
        }
        adapter.addProviders(list_items);
        // The offset advances by the real number of items held, e.g. a first page of 24 gives
        // offset 24, and a second page of 10 gives 34 and ends load-more below.
        loadedCount = adapter.getItemCount();
        // A page shorter than the requested 24 items is the last one
        if (data.getData().size() < 24) {
            listView.hideMoreProgress();
        }
    }

    private void setupList() {
        listView = (RecyclerViewWrapper) rootView.findViewById(R.id.list_category);
        int margin_small = getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        int marginBetweenRecyclerview = getResources().getDimensionPixelOffset(R.dimen.margin_between_recyclerviews);
        listView.addItemDecoration(new SpacingItemDecoration(margin_small, margin_small, marginBetweenRecyclerview, margin_small));
        listView.getRecyclerView().setVerticalScrollBarEnabled(false);
        listView.setHasFixedSize(true);

        listView.setupMoreListener(this);

        Log.e("init FilmFragment", "Type ==> " + menu.getType());
        // Column counts depend on the menu type and on detectDeviceClass(): SHOW uses 2 columns or
        // 4; COLLECTION uses a 3-column grid or a single-column list; any other type uses 3 or 6
        // for portrait images and 2 or 4 otherwise.
        if (menu.getType() == Type.SHOW) {
            int numberColumn = 2;
            if (ClipApplication.getInstance().detectDeviceClass()) {
                numberColumn = 4;
            }

            listView.setLayoutManager(new GridLayoutManager(getActivity(), numberColumn));

        } else if (menu.getType() == Type.COLLECTION) {

            if (ClipApplication.getInstance().detectDeviceClass()) {
                listView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

            } else {
                listView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

        } else {
            if (menu != null && menu.getImage_display_type() == ImageDisplayType.IMAGE_PORTRAIT) {
                displayType = Channel.DisplayType.THUMB_PORTRAIT;
                int numberColumnOnTablet = 3;
                if (ClipApplication.getInstance().detectDeviceClass()) {
                    numberColumnOnTablet = 6;
                }
                listView.setLayoutManager(new GridLayoutManager(getActivity(), numberColumnOnTablet));

            } else {
                int numberColumn = 2;
                if (ClipApplication.getInstance().detectDeviceClass()) {
                    numberColumn = 4;
                }
                listView.setLayoutManager(new GridLayoutManager(getActivity(), numberColumn));
            }

        }

        // The adapter is created here but attached to the list only when the first page arrives in
        // handleChannels.
        adapter = new BinderAdapter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.film_fragment_category_item;
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Each load-more request asks for the next page at the current loadedCount offset.
        loadChannels();
    }

    @Override
    public void handleEvent(Object obj) {
        super.handleEvent(obj);
        // Any NavigationEvent sets detailOpened, even one that is not FILM_DETAIL, so it blocks
        // the next until onResume.
        if (obj instanceof NavigationEvent) {
            if (!detailOpened) {
                final NavigationEvent event = (NavigationEvent) obj;
                if (event != null && event.getType() == NavigationEvent.NavigationType.FILM_DETAIL) {
                    final Channel channel = (Channel) event.getPayload();
                    // Analytics are recorded only for channels stamped with this fragment's
                    // menuId.
                    if (channel.getMenuId() == menuId) {
                        AnalyticsTracker.getInstance(getActivity()).trackMovies("Click ", 34, menu.getTitle());
                    }
                }
                detailOpened = true;
            }
        } else if (obj instanceof HomeClickEvent) {
            HomeClickEvent homeClickEvent = (HomeClickEvent) obj;
            if (homeClickEvent != null && homeClickEvent.getType() == HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE) {
                final Channel channel = (Channel) homeClickEvent.getPayload();
                if (channel == null) {
                    return;
                }

                if (channel.getMenuId() == menuId) {

                    AnalyticsTracker.getInstance(getActivity()).trackMovies("Click ", 34, menu.getTitle());

                    // The fragment's own arguments bundle is reused: the clicked channel's id and
                    // title are written into it, replacing the menu title under
                    // bundleHomeMenuTitle, and the whole bundle is sent as a nested extra.
                    Bundle bundle = getArguments();
                    bundle.putInt(BundleKeys.bundleCollectionListId, channel.getId());
                    bundle.putString(BundleKeys.bundleHomeMenuTitle, channel.getTitle());
                    Intent intent = new Intent(getActivity(), CollectionActivity.class);
                    intent.putExtra(BundleKeys.bundleCollectionDataPassing, bundle);

                    getActivity().startActivity(intent);
                }
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables handling of NavigationEvent once the user comes back to this screen.
        detailOpened = false;
    }
}
