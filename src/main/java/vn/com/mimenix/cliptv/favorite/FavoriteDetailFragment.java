/*
 * Shows the items of one favorite category in a grid, with the FavoriteObject taken from the
 * fragment arguments. Items are fetched nine at a time from getListFavoDetail, starting at offset.
 * The handler for each page appends to one BinderAdapter and advances offset, and onMoreAsked asks
 * for the next page until a short or empty page clears hasMore. Click events open a film or show
 * detail screen or the live TV player. Delete events set FavoriteListFragment.needsRefresh so the
 * category list reloads when it resumes.
 */
package vn.com.mimenix.cliptv.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest.ApiCallback;
import com.vn.mimenix.net.ApiRequest.Builder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.FavoriteObject;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;

public class FavoriteDetailFragment extends BaseFragment implements OnMoreListener {

    /**
     * Created by the first non-empty page and reused for every later page; it is cleared only when
     * a page arrives with offset 0.
     */
    private BinderAdapter adapter;
    /**
     * Start index for the next request, set to the adapter's item count after each page that has
     * items.
     */
    private int offset = 0;
    /**
     * Becomes false after a short or empty page, and nothing in this class sets it back to true,
     * so later scrolls only hide the progress.
     */
    private boolean hasMore = true;
    private FavoriteObject favorite;
    @BindView(R.id.lisfavoritedetail)
    RecyclerViewWrapper mListFavoriteDetail;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_favorite_detail;
    }

    @Override
    public void onDestroy() {
        // Uses the same non-empty title test as the pushTitle call in initData, so a title is
        // popped only if one was pushed.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            if (favorite != null && favorite.getTitle() != null && favorite.getTitle().length() > 0) {
                ((HomeActivity) (getActivity())).popTitle();
                // The back icon is chosen by whether ClipApplication.notifyCount is above zero.
                if (ClipApplication.notifyCount > 0) {
                    ((HomeActivity) (getActivity())).setBackIcon(R.drawable.ic_menu_left);
                } else {
                    ((HomeActivity) (getActivity())).setBackIcon(R.drawable.ic_menu_left_no_notify);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);
        Bundle bundle = getArguments();
        // The arguments must hold a FavoriteObject under this key, because loadDetail below calls
        // favorite.getType() without a null check.
        favorite = (FavoriteObject) bundle.getSerializable(BundleKeys.bundleFavorite);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            if (favorite != null && favorite.getTitle() != null && favorite.getTitle().length() > 0) {
                ((HomeActivity) (getActivity())).pushTitle(favorite.getTitle());
            }
        }
        int space = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        mListFavoriteDetail.addItemDecoration(new SpacingItemDecoration(space, space, space, space));
        // Four columns when detectDeviceClass() returns true, otherwise two.
        mListFavoriteDetail.setLayoutManager(new GridLayoutManager(getActivity(), ClipApplication.getInstance().detectDeviceClass() ? 4 : 2));
        mListFavoriteDetail.getRecyclerView().setVerticalScrollBarEnabled(false);
        mListFavoriteDetail.setLoadMoreEnabled(true);
        mListFavoriteDetail.setOnMoreListener(this);
        // Concatenating with an empty string turns the category type into the String the endpoint
        // takes.
        loadDetail(favorite.getType() + "");
    }


    /**
     * Asks for up to 9 items of the given type, starting at the current offset.
     */
    private void loadDetail(String type) {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new Builder()
                .observable(endPoints.getListFavoDetail(type, 9, offset))
                .callback(new ApiCallback<VegaObject<List<HomeObject>>>() {
                    @Override
                    public void onFinish(VegaObject<List<HomeObject>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        NetworkUtils.isNetworkAvailable(getActivity());
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // hasMore is left unchanged on failure, so the next more-request retries
                        // the same offset.
                        hideLoading();
                        Log.e("error", ex.toString());
                    }

                    public void handleResult(VegaObject<List<HomeObject>> result) {
                        hideLoading();
                        if (result != null && result.getData() != null && result.getData().size() != 0) {
                            // A page with fewer than 9 items is the last one. For example, pages
                            // of 9, 9 and 4 items give offset 22 and hasMore false.
                            if (result.getData().size() > 0 && result.getData().size() < 9) {
                                mListFavoriteDetail.hideMoreProgress();
                                hasMore = false;
                            }
                            for (int i = 0; i < result.getData().size(); i++) {
                                // Each item is marked as a favorite-list item with a landscape
                                // image before it is bound.
                                result.getData().get(i).setIsListFavoriteItem(true);
                                result.getData().get(i).setTypeScreen(ImageDisplayType.IMAGE_LANDSCAPE);
                            }
                            if (adapter == null) {
                                adapter = new BinderAdapter();
                            }
                            // Offset 0 means a first page, so any binders left from before are
                            // dropped.
                            if (offset == 0) {
                                adapter.clearBinders();
                            }

                            List<HomeObject> obj = result.getData();
                            // The adapter is attached only while it is empty, so later pages
                            // append to the adapter that is already on the list.
                            if (adapter.getItemCount() < 1) {
                                mListFavoriteDetail.setAdapter(adapter);
                            }
                            adapter.addProvidersAttached((List) obj, true);
                            // The next request starts after the last item shown.
                            offset = adapter.getItemCount();
                        } else {
                            // With no items, the adapter is removed only if the list holds at most
                            // one item, so rows already shown stay, and paging stops.
                            if (mListFavoriteDetail.getAdapter() == null || mListFavoriteDetail.getAdapter().getItemCount() <= 1) {
                                mListFavoriteDetail.setAdapter(null);
                            }
                            mListFavoriteDetail.hideMoreProgress();
                            hasMore = false;
                        }
                    }
                })
                .context(this)
                .execute();
    }


    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof DetailActionEvent) {
            DetailActionEvent detailActionEvent = (DetailActionEvent) event;
            if (detailActionEvent == null) {
                return;
            }
            // The payload is cast to HomeObject for every DetailActionEvent type handled here.
            HomeObject payload = (HomeObject) detailActionEvent.getPayload();
            if (payload == null) {
                return;
            }
            // A film's or show's removal makes the favorites list reload when it resumes, as a
            // channel's does (SeriesEvent below).
            if (detailActionEvent.getType() == DetailActionEvent.DetailActionType.DELETE_ITEM)
                FavoriteListFragment.needsRefresh = true;
            // Item types other than film, show and live channel do nothing.
            if (detailActionEvent.getType() == DetailActionEvent.DetailActionType.FAVORITE_CLICK_SHOW_DETAIL) {
                if (payload.getType() == Type.FILM) {
                    Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                    // Film and show detail screens receive the item id under the extra key "id
                    // category detail".
                    intent.putExtra("id category detail", payload.getId());
                    getActivity().startActivity(intent);
                } else if (payload.getType() == Type.SHOW) {
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", payload.getId());
                    getActivity().startActivity(intent);
                } else if (payload.getType() == Type.LIVE_CHANNEL) {
                    // A live channel is wrapped in a Card that carries its id, type and the item
                    // itself, and is passed serialized under "BUNDER_CARD".
                    Card watchedItem = new Card();
                    watchedItem.setId(payload.getId());
                    watchedItem.setDataType(payload.getType());
                    watchedItem.setPayLoad(payload);
                    Intent i = new Intent(getActivity().getBaseContext(), LiveTvPlayerActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("BUNDER_CARD", watchedItem);
                    i.putExtras(b);
                    startActivity(i);
                }
            }
        }
        if (event instanceof SeriesEvent) {
            SeriesEvent seriesEvent = (SeriesEvent) event;
            if (seriesEvent.getType() == SeriesEvent.SeriesType.DELETE_ITEM)
                FavoriteListFragment.needsRefresh = true;
        }

    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Loads the next page from the current offset while more may exist, and otherwise hides
        // the progress so it does not stay on screen.
        if (hasMore) {
            loadDetail(favorite.getType() + "");
        } else {
            mListFavoriteDetail.hideMoreProgress();
        }
    }
}
