/*
 * Lists the user's favourite live channels in a grid, 24 per request, with pull-to-refresh and
 * load-more. loadFavorites is the only loader. The loading flag keeps a single request in flight,
 * and offset, set to the adapter's item count after each page, gives the next start index.
 * onRefresh runs on a swipe or on a REFRESH_HOME navigation event. It clears the list, resets
 * offset and loading, and raises generation so the callbacks of any request sent before the
 * refresh are dropped.
 */
package vn.com.mimenix.cliptv.chanel;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.model.Channel;

public class FavoriteChannelFragment extends BaseFragment
    implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
  @BindView(R.id.list_favorite_channel) RecyclerViewWrapper recyclerView;
  @BindView(R.id.favorite_channel_title) TextView mTitle;
  BinderAdapter adapter;
  private final int pageSize = 24;
  private int offset = 0;
  private boolean loading = false;
  /**
   * Raised on each refresh. A callback whose captured value no longer matches belongs to a request
   * sent before the refresh and returns without touching any state.
   */
  private int generation = 0;

  @Override protected int getLayoutResId() {
    return R.layout.favorite_channel_fragment;
  }

  @Override protected boolean isEventBusEnabled() {
    return true;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    recyclerView.getRecyclerView().setScrollBarSize(0);
    recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
    int normalPadding = getContext().getResources()
        .getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
    recyclerView.addItemDecoration(
        new SpacingItemDecoration(normalPadding, normalPadding, normalPadding, normalPadding));
    recyclerView.setLoadMoreEnabled(true);
    recyclerView.setRefreshListener(this);
    recyclerView.setupMoreListener(this);
    recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light,
        android.R.color.holo_blue_light, android.R.color.holo_green_light,
        android.R.color.holo_red_light);
    // Two columns, or three when detectDeviceClass returns true.
    int spanCount = 2;
    if (ClipApplication.getInstance().detectDeviceClass()) {
      spanCount = 3;
    }
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));

    adapter = new BinderAdapter();
    // Tapping the title closes the hosting activity.
    mTitle.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().finish();
      }
    });
    mTitle.setSelected(true);
    loadFavorites();
  }

  @Override public void handleEvent(Object event) {
    super.handleEvent(event);
    if (event instanceof NavigationEvent
        && ((NavigationEvent) event).getType() == NavigationEvent.NavigationType.REFRESH_HOME) {
      onRefresh();
    }
  }

  /**
   * No end-of-list flag is kept, so each load-more call sends another request from the current
   * offset unless one is already running.
   */
  @Override public void onMoreAsked(int i, int i1, int i2) {
    loadFavorites();
  }

  private void loadFavorites() {
    if (loading) {
      return;
    }
    loading = true;
    final int requestGeneration = generation;
    new ApiRequest.Builder().observable(
        endPoints.getListFavouriteDetail("LIVE_CHANNEL", pageSize, offset))
        .callback(new ApiRequest.ApiCallback() {
          @Override public void onFinish(Object response) {
            // Example: a request sent while generation was 0 finishes after a refresh raised it to
            // 1. Since 0 != 1, the old page is not appended to the cleared list.
            if (requestGeneration != generation) {
              return;
            }
            handleResult((VegaObject) response);
          }

          @Override public void onStart() {
            showLoading();
          }

          @Override public void onError(Throwable e) {
            if (requestGeneration != generation) {
              return;
            }
            hideLoading();
            // Clearing loading lets the next load-more call retry the same offset.
            loading = false;

            if (adapter.getItemCount() == 0) {
              recyclerView.setAdapter(adapter);
            }
            recyclerView.hideMoreProgress();
          }

          public void handleResult(VegaObject<List<Channel>> response) {
            hideLoading();
            loading = false;
            // An empty page leaves offset unchanged and attaches the adapter if it is still empty.
            if (response.getData().size() == 0) {
              if (adapter.getItemCount() == 0) {
                recyclerView.setAdapter(adapter);
              }
              recyclerView.hideMoreProgress();
              return;
            }
            if (adapter.getItemCount() == 0) {
              recyclerView.setAdapter(adapter);
            }

            List<Channel> result = response.getData();
            adapter.addProviders((List) result);
            offset = adapter.getItemCount();
            // A page shorter than pageSize is the last one, so the progress indicator is hidden.
            if (response.getData().size() < pageSize) {
              recyclerView.hideMoreProgress();
            }
          }
        })
        .context(this)
        .execute();
  }

  @Override public void onRefresh() {
    if (adapter == null) {
      adapter = new BinderAdapter();
    } else {
      // The same adapter object is cleared rather than replaced, so the list keeps the adapter it
      // already holds.
      adapter.clearBinders();
    }
    recyclerView.setLoadMoreEnabled(true);
    // Resetting loading lets the new request start even while an older one is still in flight; the
    // generation increment makes that older request's callbacks return early.
    loading = false;
    offset = 0;
    generation++;
    loadFavorites();
  }
}
