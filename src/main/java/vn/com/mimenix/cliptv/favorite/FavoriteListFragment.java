/*
 * Lists the user's favorite categories, fetched in one request of up to 20 FavoriteObjects.
 * Tapping a category opens FavoriteDetailFragment with that object in its arguments. A
 * FAVORITE_CLICK on an item opens a film or show detail screen or the live player. The static
 * needsRefresh flag is set by the detail fragment when an item is deleted. onResume checks it and
 * reloads from offset 0, and it is cleared whenever a result arrives and when the view is
 * destroyed.
 */
package vn.com.mimenix.cliptv.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.FilmDetailActivity;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.FavoriteObject;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.show.ShowDetailActivity;
import vn.com.mimenix.cliptv.tv.player.LiveTvPlayerActivity;

public class FavoriteListFragment extends BaseFragment {

    private RecyclerViewWrapper listView;
    /**
     * Nothing in this class advances this value, so each load asks for the first 20 favorites.
     */
    private int offset = 0;
    private BinderAdapter adapter;
    /**
     * Static, so it is shared by every instance and set from FavoriteDetailFragment; it is read
     * only in onResume.
     */
    public static boolean needsRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragmnet_list_favorite;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    @Override
    protected void initData(Bundle extras) {
        super.initData(extras);

        // Balanced by the popTitle call in onDestroy.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) (getActivity())).pushTitle(getString(R.string.favorite_1));
        }

        // initList must run first, because the result handler of loadFavorites uses listView.
        initList();
        loadFavorites();
    }

    private void initList() {
        listView = (RecyclerViewWrapper) rootView.findViewById(R.id.lisfavorite);

        getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        // No spacing is added around the favorite rows.
        listView.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        listView.getRecyclerView().setScrollBarSize(0);
        listView.getRecyclerView().setVerticalScrollBarEnabled(false);

    }

    @Override
    public void onDestroy() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) (getActivity())).popTitle();
        }
        super.onDestroy();
    }

    /**
     * The empty type string and the fixed offset request the first 20 favorites of every type.
     */
    private void loadFavorites() {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new Builder()
                .observable(endPoints.getListFavourite("", 20, offset))
                .callback(new ApiCallback<VegaObject<List<FavoriteObject>>>() {
                    @Override
                    public void onFinish(VegaObject<List<FavoriteObject>> result) {
                        handleResult(result);
                    }

                    @Override
                    public void onStart() {
                        // The loading view is shown only when a network connection is available.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        hideLoading();
                        Log.e("error", ex.toString());
                    }

                    public void handleResult(VegaObject<List<FavoriteObject>> result) {
                        // The flag is cleared on any result, empty or not, but not in onError, so
                        // a failed reload is tried again on the next resume.
                        needsRefresh = false;
                        hideLoading();
                        if (result != null && result.getData() != null && result.getData().size() != 0) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                // Each category is bound with the IMAGE_FAVORITE display type.
                                result.getData().get(i).setImage_display_type(ImageDisplayType.IMAGE_FAVORITE);
                            }
                            showFavorites(result.getData());
                        } else {
                            // With no data, the adapter is removed only if the list holds at most
                            // one item; otherwise the rows already shown stay.
                            if (listView.getAdapter() == null || listView.getAdapter().getItemCount() <= 1) {
                                listView.setAdapter(null);
                            }
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Each load replaces the whole list. The adapter is created only once and set on the list
     * again on each load, which drops the holders made for the binders cleared.
     */
    private void showFavorites(List<FavoriteObject> favoriteObjects) {
        if (adapter == null) {
            adapter = new BinderAdapter();
        } else {
            adapter.clearBinders();
        }
        listView.setAdapter(adapter);
        adapter.addProviders((List) favoriteObjects);
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof DetailActionEvent) {
            DetailActionEvent detailActionEvent = (DetailActionEvent) event;
            if (detailActionEvent == null) {
                return;
            }
            // A SHOW_DETAIL payload is a FavoriteObject, which is handed to a new detail fragment
            // through its arguments. The host must be a HomeActivity for the cast below.
            if (detailActionEvent != null && detailActionEvent.getType() == DetailActionEvent.DetailActionType.SHOW_DETAIL) {
                FavoriteObject favoriteObject = (FavoriteObject) detailActionEvent.getPayload();
                if (favoriteObject != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(BundleKeys.bundleFavorite, favoriteObject);
                    ((HomeActivity) (getActivity())).showFragment(new FavoriteDetailFragment(), bundle);
                }
            }
            // A FAVORITE_CLICK payload is a HomeObject, routed the same way as in
            // FavoriteDetailFragment. Other item types do nothing.
            if (detailActionEvent.getType() == DetailActionEvent.DetailActionType.FAVORITE_CLICK) {
                HomeObject payload = (HomeObject) detailActionEvent.getPayload();
                if (payload == null) {
                    return;
                }
                if (payload.getType() == Type.FILM) {
                    Intent intent = new Intent(getActivity(), FilmDetailActivity.class);
                    intent.putExtra("id category detail", payload.getId());
                    getActivity().startActivity(intent);
                } else if (payload.getType() == Type.SHOW) {
                    Intent intent = new Intent(getActivity(), ShowDetailActivity.class);
                    intent.putExtra("id category detail", payload.getId());
                    getActivity().startActivity(intent);
                } else if (payload.getType() == Type.LIVE_CHANNEL) {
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

        if (event instanceof UiEvent) {
            if (((UiEvent) event).getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                // A retry click is ignored unless this fragment is the one HomeActivity currently
                // shows.
                if (!(((HomeActivity) getActivity()).getCurrentFragment() instanceof FavoriteListFragment)) {
                    return;
                }
                // Content is shown again and the favorites reloaded only once the network is
                // available.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    showContent();
                    loadFavorites();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume when the detail screen has flagged a deletion.
        if (needsRefresh) {
            offset = 0;
            loadFavorites();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clearing the shared flag here keeps a request raised while this view existed from
        // reaching a later onResume.
        needsRefresh = false;
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
