/*
 * Shows the items of one collection in a paged grid inside CollectionActivity. initData reads the
 * menu and collection id from the host activity's intent extras, sets up the grid and fetches the
 * first page. Later pages come from the load-more callback while hasMore holds. Each successful
 * response sets the toolbar title once and may enable the activity's share button. It then tags
 * every item with the menu id and appends it to the adapter, whose item count becomes the next
 * offset.
 */
package vn.com.mimenix.cliptv.collection;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.CollectionFilmObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.Menu;

public class CollectionDetail extends BaseFragment implements OnMoreListener {
  private BinderAdapter adapter;
  private RecyclerViewWrapper categoryList;
  private Menu menu;
  private Channel.DisplayType displayType;
  private String title;
  /**
   * pageSize is both the request limit and the full-page size used to tell whether more pages
   * exist; collectionId 0 means no collection was passed.
   */
  private int pageSize = 24, offset = 0, collectionId = 0;
  /**
   * titleShown keeps later pages from setting the toolbar title again.
   */
  private boolean hasMore = true, titleShown = false;

  @Override protected int getLayoutResId() {
    return R.layout.fragment_category_item;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // The data comes from the host activity's intent, not from fragment arguments.
    if (getActivity() != null
        && getActivity().getIntent() != null
        && getActivity().getIntent().getBundleExtra(BundleKeys.bundleCollectionDataPassing) != null) {
      Bundle bundle = getActivity().getIntent().getBundleExtra(BundleKeys.bundleCollectionDataPassing);
      menu = (Menu) bundle.getSerializable("BUNDER_CARD");
      collectionId = bundle.getInt(BundleKeys.bundleCollectionListId, 0);
    } else {
      // Without the extras collectionId stays 0, so loadCollection returns without a request.
      showToast(getString(R.string.api_error));
    }
    setupList();
    loadCollection();
  }

  private void setupList() {
    categoryList = (RecyclerViewWrapper) rootView.findViewById(R.id.list_category);
    int paddingHorizontal = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
    int paddingVertical = getContext().getResources().getDimensionPixelOffset(R.dimen.margin_between_recyclerviews);
    categoryList.addItemDecoration(new SpacingItemDecoration(paddingHorizontal, paddingHorizontal, paddingVertical, paddingHorizontal));
    categoryList.getRecyclerView().setVerticalScrollBarEnabled(false);
    categoryList.setHasFixedSize(true);
    categoryList.setupMoreListener(this);
    // Portrait images use narrower cells, 5 or 3 columns by device class against 4 or 2 for
    // landscape; a missing menu counts as landscape.
    if (menu != null && menu.getImage_display_type() == ImageDisplayType.IMAGE_PORTRAIT) {
      displayType = Channel.DisplayType.THUMB_PORTRAIT;
      int mCurrentNumColumn;
      if (ClipApplication.getInstance().detectDeviceClass()) mCurrentNumColumn = 5;
      else mCurrentNumColumn = 3;
      categoryList.setLayoutManager(new GridLayoutManager(getActivity(), mCurrentNumColumn));
    } else {
      displayType = Channel.DisplayType.IMAGE_LANDSCAPE;
      int mCurrentNumColumn;
      if (ClipApplication.getInstance().detectDeviceClass()) mCurrentNumColumn = 4;
      else mCurrentNumColumn = 2;
      categoryList.setLayoutManager(new GridLayoutManager(getActivity(), mCurrentNumColumn));
    }
    // The adapter is attached to the list only once the first page arrives.
    adapter = new BinderAdapter();
  }

  private void loadCollection() {
    if (collectionId == 0) return;
    new ApiRequest.Builder()
        .observable(endPoints.getCollectionDetailList(collectionId, pageSize, offset))
        .callback(new ApiRequest.ApiCallback() {
          @Override public void onStart() {
          }

          @Override public void onFinish(Object o) {
            handleResult((CollectionFilmObject<List<Channel>>) o);
          }

          @Override public void onError(Throwable throwable) {
            hideLoading();
            categoryList.hideMoreProgress();
            categoryList.setLoadingMore(false);
            showToast(getString(R.string.api_error));
          }

          public void handleResult(CollectionFilmObject<List<Channel>> object) {
            title = object.getTitle();
            applyTitle();
            List<Channel> channels = object.getData();
            // A missing data list or a nonzero code ends paging without adding items.
            if (object.getData() == null || object.getCode() != 0) {
              hasMore = false;
            } else {
              if (object.getShare_link() != null
                  && object.getShare_link().length() > 0) {
                ((CollectionActivity) getActivity()).setShareButton(true, object.getShare_link());
              }
              categoryList.getRecyclerView().setScrollBarSize(0);
              // Landscape items keep the display type they came with; only portrait collections
              // override it.
              if (displayType == Channel.DisplayType.THUMB_PORTRAIT) {
                for (Channel channel : object.getData()) {
                  channel.setDisPlayType(displayType);
                }
              }
              for (Channel channel : object.getData()) {
                // Items get 0 as menu id when no menu was passed.
                channel.setMenuId(menu != null ? menu.getId() : 0);
              }
              if (adapter.getItemCount() == 0) {
                categoryList.setAdapter(adapter);
              }
              adapter.addProviders((List) channels);
              // The offset counts every item loaded so far: pages of 24 and 10 give 34, and the
              // 10-item page also clears hasMore.
              offset = adapter.getItemCount();
              if (channels.size() < pageSize) {
                hasMore = false;
              }
            }
          }
        })
        .context(this).execute();
  }

  @Override public void onMoreAsked(int i, int i1, int i2) {
    // With no pages left, load-more only hides the spinner.
    if (hasMore) loadCollection(); else categoryList.hideMoreProgress();
  }

  private void applyTitle() {
    if (!titleShown) {
      titleShown = true;
      // The title is shown only when non-empty and the host is a CollectionActivity; titleShown is
      // set first, so an empty title on the first page is never retried.
      if (title != null && title.length() > 0 && getActivity() != null && getActivity() instanceof CollectionActivity) {
        ((CollectionActivity) getActivity()).showTitle(title);
      }
    }
  }
}
