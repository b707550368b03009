/*
 * Binds one HomeRowObject as a titled, horizontally scrolling row of landscape items on a home
 * screen. When newHolder creates the row holder, it sizes the inner list, adds spacing and hides
 * the scrollbars. bindRow then sets the title and marks the row as landscape. It builds a
 * BinderAdapter from the row's lists only when the list is not already showing that row, and then
 * restores a saved scroll position. Any ClassCastException raised during binding is logged and the
 * bind stops.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;

public class CollectionHomeViewHolder extends DataBinder {

    /**
     * Holds the most recent holder returned by newHolder; each call replaces it.
     */
    private HomeFragmentViewHolder homeHolder;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vhs, int position) {
        bindRow((ItemViewHolder) vhs, position);
    }

    public CollectionHomeViewHolder(HomeRowObject homeRowObject) {
        super(homeRowObject);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.lanscape_item_fragment_home;
    }

    @Override
    public ItemViewHolder newHolder(View item) {
        homeHolder = new HomeFragmentViewHolder(item);
        return homeHolder;
    }

    /**
     * Inner, not static, so each holder keeps a reference to the binder that created it.
     */
    public class HomeFragmentViewHolder extends BaseViewHolder {

        @BindView(R.id.listfilm)
        public RecyclerViewWrapper films;
        @BindView(R.id.tvTitleCategoryFilm)
        public TextView tvTitle;


        public HomeFragmentViewHolder(View itemView) {
            super(itemView);
            // The list fills the row's width, and its height comes from ScreenLayout's wide item
            // height.
            films.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getWideItemHeight(films.getContext())));
            int paddingRecyclerview = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            // The same padding resource value is passed for all four sides of each item's spacing.
            films.addItemDecoration(new SpacingItemDecoration(paddingRecyclerview, paddingRecyclerview, paddingRecyclerview, paddingRecyclerview));
            films.setHorizontalScrollBarEnabled(false);
            // Scrollbars are turned off on both the wrapper and the RecyclerView inside it.
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }
    }

    public void bindRow(ItemViewHolder itemViewHolder, int pos) {
        try {
            HomeFragmentViewHolder homeHodler = (HomeFragmentViewHolder)  itemViewHolder;
            homeHodler.tvTitle.setText(((HomeRowObject) data).getTitle());
            homeHodler.films.setVisibility(View.VISIBLE);
            ((HomeRowObject) data).setTypeScreen(ImageDisplayType.IMAGE_LANDSCAPE);
            // the row's adapter is built on first bind or when the holder last showed another row,
            // then the saved scroll position is restored
            if (((HomeRowObject)data).isCreatAdapter() || homeHodler.films.getTag(R.id.listfilm) != data){
                ((HomeRowObject)data).setCreatAdapter(false);
                // The flag is cleared first, so any later bind of this same row object into the
                // same holder keeps the list's existing adapter.
                BinderAdapter adapterFilm = new BinderAdapter();
                // Setting the scrollbar size to 0 is a further step, besides disabling the bar,
                // toward keeping the horizontal list free of scrollbars.
                homeHodler.films.getRecyclerView().setScrollBarSize(0);
                // The raw List cast hands the row's items to the adapter as providers without
                // generic type checks.
                adapterFilm.addProviders((List) ((HomeRowObject) data).getLists());
                homeHodler.films.setAdapter(adapterFilm);
                // The tag records which row object this list is showing. The check above compares
                // it by reference, so a different but equal row object still rebuilds the adapter.
                homeHodler.films.setTag(R.id.listfilm, data);
                // A restore happens only for a saved position above 0. A saved (5, 12) places item
                // 5 12 pixels from the list's start edge.
                if (((HomeRowObject)data).getPosStore() != null && ((HomeRowObject)data).getPosStore().getX()>0)
                    scrollToPosition(homeHodler.films, ((HomeRowObject)data).getPosStore().getX(), ((HomeRowObject)data).getPosStore().getY());
            }

        } catch (ClassCastException e) {
            // A holder of another type fails at the first cast, so nothing on it has been changed.
            // Later casts in the try are caught here too.
            e.printStackTrace();
        }
    }

    /**
     * x is an adapter position and y an offset in pixels. The cast assumes a LinearLayoutManager,
     * and another manager type throws ClassCastException, which bindRow's catch handles.
     */
    private void scrollToPosition(RecyclerViewWrapper recyclerView, final int x, final int y) {
        // Logs the requested position at error level with the tag "x y" on every call.
        Log.e("x y", "x=" + x + "_y=" + y);
        if (x > 0) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager();
            mLayoutManager.scrollToPositionWithOffset(x, y);
        }
    }
}
