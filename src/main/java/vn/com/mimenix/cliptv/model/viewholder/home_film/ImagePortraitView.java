/*
 * Renders one home-screen category as a titled row that holds a nested horizontal list of films.
 * The binder's data supplies the title and the items. Each bind builds a fresh BinderAdapter from
 * those items and installs it on the nested list. The inner holder sizes the nested list to
 * ScreenLayout's row height and adds uniform spacing only when the holder is created, so rebinding
 * a recycled holder does not stack decorations.
 */
package vn.com.mimenix.cliptv.model.viewholder.home_film;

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
import vn.com.mimenix.cliptv.model.FilmHomeObj;
import vn.com.mimenix.cliptv.model.HomeObject;

public class ImagePortraitView extends DataBinder<FilmHomeObj> {
    /**
     * Holds the item list from the most recent bind and is overwritten on every bindViewHolder
     * call.
     */
    private List<HomeObject> arrItems;

    public ImagePortraitView(FilmHomeObj data) {
        super(data);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        HomeFragmentViewHolder vh = (HomeFragmentViewHolder) holder;
        vh.tvTitle.setText(data.getTitle());
        this.arrItems = data.getLists();
        // Because a new adapter is made on each bind, a recycled holder never keeps the previous
        // category's films.
        BinderAdapter mAdapter = new BinderAdapter();
        vh.films.getRecyclerView().setScrollBarSize(0);
        // The raw cast passes the HomeObject list unchecked, so the adapter takes its elements as
        // its providers.
        mAdapter.addProviders((List) arrItems);
        vh.films.setAdapter(mAdapter);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new HomeFragmentViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.portrait_item_fragment_home;
    }

    public class HomeFragmentViewHolder extends BaseViewHolder {
        @BindView(R.id.listfilm)
        public RecyclerViewWrapper films;

        @BindView(R.id.tvTitleCategoryFilm)
        public TextView tvTitle;

        public HomeFragmentViewHolder(View itemView) {
            super(itemView);
            // The width fills the parent and the height is ScreenLayout's row height, looked up
            // with the list's own context.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenLayout.getInstance().getRowHeight(films.getContext())
            );
            films.setLayoutParams(params);

            // The same pixel offset is used on all four sides of every item.
            int spacing = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            films.addItemDecoration(
                    new SpacingItemDecoration(
                            spacing,
                            spacing,
                            spacing,
                            spacing
                    )
            );

            // Scrollbars are switched off on both the wrapper and its inner RecyclerView, because
            // either one could draw them.
            films.setHorizontalScrollBarEnabled(false);
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }
    }
}
