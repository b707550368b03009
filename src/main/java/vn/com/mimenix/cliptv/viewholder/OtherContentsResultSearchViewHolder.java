/*
 * Shows one SearchHeader as a section of search results: a header with the title and a bracketed
 * total, followed by an inner list of the header's result items. The layout is chosen per device
 * class, and the holder sizes and decorates its inner list once when it is created. bindItem
 * rebuilds the inner adapter from the header's list on every bind. Tapping the header posts a
 * SuggestEvent asking to show the detail for this header.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.ImageDisplayType;
import vn.com.mimenix.cliptv.model.SearchHeader;

public class OtherContentsResultSearchViewHolder extends DataBinder<SearchHeader> {
    public OtherContentsResultSearchViewHolder(SearchHeader searchHeader) {
        super(searchHeader);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public int getLayoutResource() {
        // A true result selects the tablet layout; because one holder class binds either layout,
        // both must contain the same view ids with the same types.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.item_list_result_search_other_conten_tablet;
        }
        return R.layout.item_list_result_search_other_conten;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new FavoriteViewHolder(view);
    }


    public void bindItem(ItemViewHolder item, int position) {
        final FavoriteViewHolder holder = (FavoriteViewHolder) item;

        holder.tvTitle.setText(data.getTitle());
        holder.films.setVisibility(View.VISIBLE);
        // A total of 12 becomes " (12)", including the leading space.
        String total = " (" + data.getTotal() + ")";
        holder.tvTotal.setText(total);
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.SHOW_DETAIL, data));
            }
        });

        // A new BinderAdapter is built on each bind that has items, so the inner list never shows
        // items from a header bound earlier; the display type is set on the header before its
        // items are handed over.
        if (data.getLists() != null && data.getLists().size() > 0) {
            data.setTypeScreen(ImageDisplayType.ITEM_RESULT_SREACH);
            BinderAdapter adapter2 = new BinderAdapter();
            adapter2.addProviders((List) data.getLists());
            holder.films.getRecyclerView().setScrollBarSize(0);
            holder.films.setAdapter(adapter2);
        } else {
            // With a null or empty list the adapter is removed, so a recycled holder does not keep
            // the previous section's items.
            holder.films.setAdapter(null);
        }
    }


    public class FavoriteViewHolder extends BaseViewHolder {

        @BindView(R.id.listfv)
        RecyclerViewWrapper films;

        @BindView(R.id.tvTitleCategoryFilmm)
        TextView tvTitle;

        @BindView(R.id.tv_showall)
        TextView tvshowall;

        @BindView(R.id.tvTotal)
        TextView tvTotal;

        @BindView(R.id.rl_layout)
        RelativeLayout rl_layout;

        @BindView(R.id.ll_item_list_favorite)
        LinearLayout ll_item_list_favorite;

        public FavoriteViewHolder(View view) {
            super(view);
            // Full width, with a fixed height taken from ScreenLayout's item height and truncated
            // to whole pixels.
            films.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(films.getContext())));
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
            int padding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            // Adds the same offset on all four sides of each item; this is done once in the
            // constructor so that repeated binds do not stack decorations.
            films.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));

        }
    }
}
