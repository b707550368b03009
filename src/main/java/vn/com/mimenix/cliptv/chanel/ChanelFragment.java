/*
 * Shows a paged grid for one menu entry. Live-channel menus load featured programs, hot channels
 * or the menu's own channels, chosen by the channel type argument. Other menus load watch-again
 * programs. initData reads the arguments and loads the first page, and onMoreAsked loads each
 * later page through the same dispatch. Every loader asks for 24 items from offset, appends them
 * to the shared BinderAdapter, moves offset to the adapter's item count, and clears hasMore when a
 * page comes back empty or short, which stops further requests.
 */
package vn.com.mimenix.cliptv.chanel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import rx.Observable;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.EmptyEvent;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;

/**
 * As an OnMoreListener, the fragment is called through onMoreAsked when the wrapper wants the next
 * page.
 */
public class ChanelFragment extends BaseFragment implements OnMoreListener {
    /**
     * Menu id sent to the watch-again and channel-list endpoints.
     */
    private int menuId;
    private BinderAdapter adapter;
    private Menu menu;
    /**
     * Start index of the next page. It is set to the adapter's item count after each non-empty
     * page, so it counts the items of all earlier pages.
     */
    private int offset = 0;
    /**
     * Cleared once a page returns fewer than 24 items or none. While false, onMoreAsked only hides
     * the progress and loads nothing.
     */
    private boolean hasMore = true;

    @BindView(R.id.list_category) RecyclerViewWrapper recyclerView;
    @BindView(R.id.img_favorite_channel) ImageView favoriteChannel;
    private String filter;
    /**
     * Chooses the live-channel source in loadChannelsByType: 0 loads featured programs, 2 loads
     * hot channels, and any other value loads the menu's channels.
     */
    private int channelType;
    private boolean showFavorite = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_item;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            // The menu arrives under the key "BUNDER_CARD"; menuId, setupRecyclerView and the
            // dispatch below all depend on it.
            menu = (Menu) getArguments().getSerializable("BUNDER_CARD");
            menuId = menu.getId();
            filter = getArguments().getString(BundleKeys.FILTER);
            showFavorite = getArguments().getBoolean(BundleKeys.SHOW_FAVORITE, false);
        }

        // Read with Bundle.getInt, so a missing key yields 0, which selects featured programs.
        channelType = getArguments().getInt(BundleKeys.CHANNEL_TYPE);

        recyclerView.getRecyclerView().setScrollBarSize(0);
        recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        // Registers this fragment as the wrapper's load-more callback so later pages go through
        // onMoreAsked.
        recyclerView.setupMoreListener(this);

        // Created before any request so each callback can check its item count. It is attached to
        // the list only when the first page, or an empty first result, arrives.
        adapter = new BinderAdapter();
        // Same dispatch as onMoreAsked; with no menu in the arguments nothing is loaded.
        if (menu != null) {
            if (menu.getType() == Type.LIVE_CHANNEL) {
                loadChannelsByType();
            } else {
                loadWatchAgain();
            }
        }
    }

    private void loadWatchAgain() {
        // Sets the grid layout only while nothing has been loaded yet.
        setupRecyclerView();

        new ApiRequest.Builder()
                .observable(endPoints.tvWatchAgain(menuId, 24,
                        offset))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves offset and hasMore unchanged. The next load-more call
                        // therefore asks for the same page again once the wrapper is told loading
                        // has stopped.
                        hideLoading();
                        recyclerView.hideMoreProgress();
                        recyclerView.setLoadingMore(false);
                    }

                    public void handleResult(VegaObject<List<TvProgram>> response) {
                        hideLoading();
                        // An empty or missing page ends paging. If nothing was ever loaded, a
                        // fresh adapter is attached so the list still has an adapter, with no
                        // items.
                        if (response.getData() == null || response.getData().size() == 0) {
                            hasMore = false;
                            if (adapter.getItemCount() == 0) {
                                adapter = new BinderAdapter();
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            List<TvProgram> result = response.getData();

                            if (adapter.getItemCount() == 0) {
                                recyclerView.setAdapter(adapter);
                            }

                            adapter.addProviders((List) result);

                            // Example: a first page of 24 gives offset 24 and keeps hasMore true;
                            // a second page of 10 gives offset 34 and clears hasMore.
                            offset = adapter.getItemCount();
                            // Unlike the other loaders, this handler does not hide the
                            // more-progress itself; onMoreAsked hides it on its next call once
                            // hasMore is false.
                            if (response.getData().size() < 24) {
                                hasMore = false;
                            }
                        }
                    }

                }).context(this).execute();

    }

    /**
     * Only this method and loadWatchAgain call setupRecyclerView; the three loaders below rely on
     * it having run first.
     */
    private void loadChannelsByType() {
        setupRecyclerView();
        if (channelType == 0) {
            // Featured programs and hot channels are not tied to menuId; only loadChannels sends
            // it.
            loadPrograms(endPoints.tvFeatures(24, offset));
        } else if (channelType == 2) {
            loadChannelList(endPoints.tvHotChannels(24, offset));
        } else {
            loadChannels();
        }
    }

    private void loadPrograms(Observable observable) {
        new ApiRequest.Builder().observable(observable)
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        recyclerView.hideMoreProgress();
                        recyclerView.setLoadingMore(false);
                    }

                    public void handleResult(VegaObject<List<TvProgram>> response) {
                        hideLoading();
                        if (response.getData() == null || response.getData().size() == 0) {
                            hasMore = false;
                            recyclerView.hideMoreProgress();
                            if (adapter.getItemCount() == 0) {
                                adapter = new BinderAdapter();
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            List<TvProgram> result = response.getData();
                            // Only while the adapter is empty is the spacing decoration added and
                            // the adapter attached, so later pages do not add further decorations.
                            // Program grids pass margin_between_recyclerviews as the third spacing
                            // value, where the channel grids use the normal padding for all four.
                            if (adapter.getItemCount() == 0) {
                                int normalPadding = getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
                                int itemSpace = getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
                                recyclerView.addItemDecoration(new SpacingItemDecoration(normalPadding, normalPadding, itemSpace, normalPadding));

                                recyclerView.setAdapter(adapter);
                            }
                            adapter.addProviders((List) result);
                            offset = adapter.getItemCount();
                            if (response.getData().size() < 24) {
                                hasMore = false;
                                recyclerView.hideMoreProgress();
                            }
                        }
                    }

                }).context(this).execute();
    }

    private void loadChannelList(Observable observable) {
        new ApiRequest.Builder().observable(observable)
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        recyclerView.hideMoreProgress();
                        recyclerView.setLoadingMore(false);
                    }

                    public void handleResult(VegaObject<List<Channel>> response) {
                        hideLoading();
                        if (response.getData() == null || response.getData().size() == 0) {
                            hasMore = false;
                            recyclerView.hideMoreProgress();
                            if (adapter.getItemCount() == 0) {
                                adapter = new BinderAdapter();
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            // Logs the first channel's thumbnail at error level; the list is known
                            // to be non-empty here.
                            Log.e("category", response.getData().get(0).getThumb());
                            List<Channel> result = response.getData();
                            if (adapter.getItemCount() == 0) {
                                int normalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
                                recyclerView.addItemDecoration(new SpacingItemDecoration(normalPadding, normalPadding, normalPadding, normalPadding));

                                recyclerView.setAdapter(adapter);
                            }
                            adapter.addProviders((List) result);
                            offset = adapter.getItemCount();
                            if (response.getData().size() < 24) {
                                hasMore = false;
                                recyclerView.hideMoreProgress();
                            }
                        }
                    }

                }).context(this).execute();
    }

    private void loadChannels() {
        // The menu's channels, 24 per page starting at offset.
        new ApiRequest.Builder().observable(endPoints.tvChannels(menuId, 24, offset))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onFinish(Object response) {
                        handleResult((VegaObject) response);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        recyclerView.hideMoreProgress();
                        recyclerView.setLoadingMore(false);
                    }

                    public void handleResult(VegaObject<List<Channel>> response) {
                        hideLoading();
                        if (response.getData() == null || response.getData().size() == 0) {
                            hasMore = false;
                            recyclerView.hideMoreProgress();
                            if (adapter.getItemCount() == 0) {
                                adapter = new BinderAdapter();
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            Log.e("category", response.getData().get(0).getThumb());
                            List<Channel> result = response.getData();
                            if (adapter.getItemCount() == 0) {
                                int normalPadding = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
                                recyclerView.addItemDecoration(new SpacingItemDecoration(normalPadding, normalPadding, normalPadding, normalPadding));

                                recyclerView.setAdapter(adapter);
                            }
                            adapter.addProviders((List) result);
                            offset = adapter.getItemCount();
                            if (response.getData().size() < 24) {
                                hasMore = false;
                                recyclerView.hideMoreProgress();
                            }
                        }
                    }

                }).context(this).execute();

    }

    private void setupRecyclerView() {
        // Runs only before any items arrive, so load-more calls keep the layout manager already
        // set.
        if (adapter == null || adapter.getItemCount() == 0) {
            // Two columns, or four when detectDeviceClass returns true.
            int spanCount = 2;
            if (ClipApplication.getInstance().detectDeviceClass()) {
                spanCount = 4;
            }
            GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
            recyclerView.setLayoutManager(manager);
            // For live-channel menus the favourite button is set to GONE and is given a click
            // listener that opens FavoriteChannelActivity.
            if (menu.getType() == Type.LIVE_CHANNEL || menu.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                favoriteChannel.setVisibility(View.GONE);
                favoriteChannel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), FavoriteChannelActivity.class));
                    }
                });
            }

        }

    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NavigationEvent) {
            NavigationEvent result = (NavigationEvent) event;
            if (result != null && result.getType() == NavigationEvent.NavigationType.FILM_DETAIL) {
                Channel channel = (Channel) result.getPayload();
            }
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        if (hasMore) {
            if (menu != null) {
                if (menu.getType() == Type.LIVE_CHANNEL) {
                    loadChannelsByType();
                } else {
                    loadWatchAgain();
                }
            }
        } else {
            // Also hides the progress that the watch-again loader leaves shown after its last
            // page.
            recyclerView.hideMoreProgress();
        }
    }
}
