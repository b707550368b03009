/*
 * Shows the user's watch history in a grid, paged ten items at a time from getWatchedHistory.
 * loadHistory fetches a first page or a refresh: it shows loading, clears the adapter when offset
 * is 0 and attaches the adapter to the list. loadMoreHistory, called from onMoreAsked, appends
 * later pages. Both methods share offset, hasMore and the adapter. Click events are routed by item
 * type to a detail screen, the live player or the film player. Retry and refresh events restart
 * from offset 0.
 */
package vn.com.mimenix.cliptv.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.event.WatchedItemEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.model.WatchedHistory;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;

public class WatchedHistoryFragment extends BaseFragment implements OnMoreListener {

    /**
     * Holds the extras built for the last live-channel launch.
     */
    private Bundle bundle;
    private RecyclerViewWrapper listView;
    private BinderAdapter adapter;
    private int offset = 0;
    /**
     * Set back to true by a non-empty page from loadHistory, and to false by a short or empty page
     * from either loader.
     */
    private boolean hasMore = true;
    /**
     * The last Card built for a live-channel launch.
     */
    private Card card;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_watched_history;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);

        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushTitle(getString(R.string.watchered));
        }
        // loadHistory starts before initList, and its result handler uses listView, so the list
        // must be set up before the callback runs.
        offset = 0;
        loadHistory();
        initList();
    }

    private void initList() {
        listView = (RecyclerViewWrapper) rootView.findViewById(R.id.listwatchedhistory);
        // Equal spacing on all four sides of each item.
        int space = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        listView.addItemDecoration(new SpacingItemDecoration(space, space, space, space));
        listView.getRecyclerView().setScrollBarSize(0);
        listView.getRecyclerView().setVerticalScrollBarEnabled(false);
        listView.setLoadMoreEnabled(true);
        listView.setupMoreListener(this);
        // Four columns when detectDeviceClass() returns true, otherwise two.
        listView.setLayoutManager(new GridLayoutManager(getActivity(), ClipApplication.getInstance().detectDeviceClass() ? 4 : 2));

    }

    @Override
    public void onDestroy() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) (getActivity())).popTitle();
        }
        super.onDestroy();
    }

    /**
     * Requests up to 10 history items from the current offset, tagged "get_list".
     */
    private void loadHistory() {
        new ApiRequest.Builder()
                .observable(endPoints.getWatchedHistory(10, offset))
                .callback(new ApiRequest.ApiCallback<VegaObject<List<WatchedHistory>>>() {
                    @Override
                    public void onFinish(VegaObject<List<WatchedHistory>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        ex.printStackTrace();
                        hideLoading();
                    }

                    public void handleResult(VegaObject<List<WatchedHistory>> result) {
                        hideLoading();
                        if (result != null && result.getData() != null && result.getData().size() != 0) {
                            // A first page starts paging again; a page with fewer than 10 items is
                            // the last one. For example, pages of 10, 10 and 3 items give offset 23
                            // and hasMore false.
                            hasMore = true;
                            if (result.getData().size() > 0 && result.getData().size() < 10) {
                                listView.hideMoreProgress();
                                hasMore = false;
                            }
                            for (int i = 0; i < result.getData().size(); i++) {
                                // Every item is given the FRAGMENT_WATCHED_HISTORY display type
                                // before binding.
                                result.getData().get(i).setDisPlayType(WatchedHistory.TypeHistory.FRAGMENT_WATCHED_HISTORY);
                            }
                            List<WatchedHistory> obj = result.getData();
                            if (adapter == null) {
                                adapter = new BinderAdapter();
                            }
                            // Offset 0 comes from initData or from a retry or refresh event, so
                            // the previous list is dropped.
                            if (offset == 0) {
                                adapter.clearBinders();
                            }
                            // The adapter is attached only while empty, that is, on a first page.
                            if (adapter.getItemCount() < 1) {
                                listView.setAdapter(adapter);
                            }
                            adapter.addProvidersAttached((List) obj, true);
                            // The next page starts after the last item shown.
                            offset = adapter.getItemCount();
                        } else {
                            // With no data, the adapter is removed only if the list holds at most
                            // one item, and paging stops.
                            if (listView.getAdapter() == null || listView.getAdapter().getItemCount() <= 1) {
                                listView.setAdapter(null);
                            }
                            listView.hideMoreProgress();
                            hasMore = false;
                        }
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    /**
     * Appends the next page without a loading view or clearing. The adapter must already exist,
     * created by a loadHistory result.
     */
    private void loadMoreHistory() {
        new ApiRequest.Builder()
                .observable(endPoints.getWatchedHistory(10, offset))
                .callback(new ApiRequest.ApiCallback<VegaObject<List<WatchedHistory>>>() {
                    @Override
                    public void onFinish(VegaObject<List<WatchedHistory>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Nothing else changes on failure, so hasMore stays true and the next
                        // scroll asks for the same offset again.
                        ex.printStackTrace();
                    }

                    public void handleResult(VegaObject<List<WatchedHistory>> result) {
                        if (result != null && result.getData() != null && result.getData().size() != 0) {
                            // Unlike loadHistory, this never sets hasMore back to true; a page of
                            // fewer than 10 items ends paging.
                            if (result.getData().size() < 10) {
                                listView.hideMoreProgress();
                                hasMore = false;
                            }
                            for (int i = 0; i < result.getData().size(); i++) {
                                result.getData().get(i).setDisPlayType(WatchedHistory.TypeHistory.FRAGMENT_WATCHED_HISTORY);
                            }
                            List<WatchedHistory> obj = result.getData();
                            adapter.addProvidersAttached((List) obj, true);
                            // For example, 10 items followed by a page of 7 give offset 17 and
                            // stop paging.
                            offset = adapter.getItemCount();
                        } else {
                            listView.hideMoreProgress();
                            hasMore = false;
                        }
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof WatchedItemEvent) {
            WatchedItemEvent watchedItemEvent = (WatchedItemEvent) event;
            if (watchedItemEvent == null) {
                return;
            }
            WatchedHistory watchedItem = (WatchedHistory) watchedItemEvent.getPayload();
            if (watchedItem == null) {
                return;
            }
            if (watchedItemEvent.getType() == WatchedItemEvent.WatchedItemType.CLICK_ITEM_WATCHED_ITEM) {
                // goi ham show detail
                switch (watchedItem.getType()) {
                    case FILM:
                        Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                        // The detail screen receives the id under "id category detail".
                        intent.putExtra("id category detail", watchedItem.getId());
                        getActivity().startActivity(intent);
                        break;
                    case LIVE_CHANNEL:
                        // mo ra player
                        card = new Card();
                        card.setId(watchedItem.getId());
                        card.setDataType(watchedItem.getType());
                        card.setPayLoad(watchedItem);
                        Intent i = new Intent(getActivity().getBaseContext(), LiveTvPlayerActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("BUNDER_CARD", card);
                        i.putExtras(bundle);
                        startActivity(i);
                        break;
                    // A clip is played directly. Its Card is marked to continue only when the item
                    // has a parent: a clip with a parent gets setContinue(true), one without gets
                    // false.
                    case CLIP:
                        Card cardFilm = new Card();
                        cardFilm.setId(watchedItem.getId());
                        cardFilm.setDataType(Type.CLIP);
                        cardFilm.setPayLoad(watchedItem);
                        if (watchedItem.getParent() != null) {
                            cardFilm.setContinue(true);
                        } else {
                            cardFilm.setContinue(false);
                        }
                        Intent filmPlayer = new Intent(getActivity().getBaseContext(), FilmPlayerActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("BUNDER_CARD", cardFilm);
                        filmPlayer.putExtras(b);
                        startActivity(filmPlayer);
                        break;
                    case SHOW:
                        // Shows open their detail screen with the id under the same extra key as
                        // films.
                        Intent json = new Intent(getActivity(), ShowDetailActivity.class);
                        json.putExtra("id category detail", watchedItem.getId());
                        getActivity().startActivity(json);
                        break;
                }
            }
        }
        if (event instanceof UiEvent) {
            UiEvent uiEvent = (UiEvent) event;
            if (uiEvent.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                // A retry reloads from the first page only once the network is available.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showContent();
                    offset = 0;
                    loadHistory();
                }
            }
            if (uiEvent.getType() == UiEvent.UiEventType.REFRESH_PAGE) {
                // A refresh reloads from the first page without checking the network or calling
                // showContent.
                offset = 0;
                loadHistory();
            }
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // While more may exist the next page is appended; otherwise the progress is hidden so it
        // does not stay visible.
        if (hasMore) {
            loadMoreHistory();
        } else {
            listView.hideMoreProgress();
        }
    }

}
