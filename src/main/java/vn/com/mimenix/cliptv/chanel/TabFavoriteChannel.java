/*
 * Shows the favourite live channels as a grid tab, loaded 24 per request through loadFavorites.
 * Each load-more call asks for the page at offset, which is the adapter's item count after each
 * page. The loading flag keeps a single request in flight. A REFRESH_DATA navigation event
 * restarts at offset 0 with a new adapter, which is attached to the list when a result or an error
 * arrives while it is still empty.
 */
package vn.com.mimenix.cliptv.chanel;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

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

public class TabFavoriteChannel extends BaseFragment implements OnMoreListener {
  @BindView(R.id.list_favorite_channel) RecyclerViewWrapper recyclerView;
  BinderAdapter adapter;
  private final int pageSize = 24;
  private int offset = 0;
  private boolean loading = false;

  @Override protected boolean isEventBusEnabled() {
    return true;
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_tab_favorite_channel;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    recyclerView.getRecyclerView().setScrollBarSize(0);
    recyclerView.getRecyclerView().setVerticalScrollBarEnabled(false);
    int normalPadding = getContext().getResources()
        .getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
    int itemSpace = getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
    recyclerView.addItemDecoration(new SpacingItemDecoration(normalPadding, normalPadding, normalPadding, normalPadding));
    recyclerView.setLoadMoreEnabled(true);
    recyclerView.setupMoreListener(this);

    recyclerView.setRefreshingColorResources(android.R.color.holo_orange_light,
        android.R.color.holo_blue_light, android.R.color.holo_green_light,
        android.R.color.holo_red_light);
    // Two columns, or four when detectDeviceClass returns true.
    int spanCount = 2;
    if (ClipApplication.getInstance().detectDeviceClass()) {
      spanCount = 4;
    }
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
    adapter = new BinderAdapter();
    loadFavorites();
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Ignores its arguments; a call made while a request is running is dropped by the loading check.
   */
  @Override public void onMoreAsked(int i, int i1, int i2) {
    loadFavorites();
  }

  private void loadFavorites() {
    // Stops overlapping requests. onError and both result paths clear the flag again.
    if (loading) {
      return;
    }
    loading = true;
    new ApiRequest.Builder().observable(
        endPoints.getListFavouriteDetail("LIVE_CHANNEL", pageSize, offset))
        .callback(new ApiRequest.ApiCallback() {
          @Override public void onFinish(Object response) {
            handleResult((VegaObject) response);
          }

          @Override public void onStart() {
            showLoading();
          }

          @Override public void onError(Throwable e) {
            hideLoading();
            loading = false;
            // Attaching the adapter on error too means the list has an adapter even when the first
            // page fails.
            if (adapter.getItemCount() == 0) {
              recyclerView.setAdapter(adapter);
            }
            recyclerView.hideMoreProgress();
          }

          public void handleResult(VegaObject<List<Channel>> response) {
            hideLoading();
            loading = false;
            if (response.getData().size() == 0) {
              // On an empty page, the attached adapter is kept when it shows at least one item
              // and is detached otherwise. This fragment's adapter is then attached if it is still
              // empty.
              if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
              } else {
                recyclerView.setAdapter(null);
              }
              loading = false;
              if (adapter.getItemCount() == 0) {
                recyclerView.setAdapter(adapter);
              }
              recyclerView.hideMoreProgress();
              return;
            }
            // The adapter is attached only while it is empty. This covers the first page and a new
            // adapter created by a REFRESH_DATA event.
            if (adapter.getItemCount() == 0) {
              recyclerView.setAdapter(adapter);
            }

            List<Channel> result = response.getData();
            adapter.addProviders((List) result);

            // Example: pages of 24 and 24 give offsets 24 and 48; a third page of 5 gives 53 and
            // hides the progress.
            offset = adapter.getItemCount();
            if (response.getData().size() < pageSize) {
              recyclerView.hideMoreProgress();
            }
          }
        })
        .context(this)
        .execute();
  }

  @Override public void handleEvent(Object event) {
    super.handleEvent(event);
    if (event instanceof NavigationEvent
        && ((NavigationEvent) event).getType() == NavigationEvent.NavigationType.REFRESH_DATA) {
      // The reset happens only when no request is running. Otherwise loadFavorites below also
      // returns at once, so the event has no effect.
      if (!loading) {
        offset = 0;
        // The new adapter does not replace the attached one until a result or error finds it
        // empty.
        adapter = new BinderAdapter();
      }
      loadFavorites();
    }
  }
}
