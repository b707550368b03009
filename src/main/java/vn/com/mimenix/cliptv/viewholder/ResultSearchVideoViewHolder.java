/*
 * Shows one group of search results as a section: a heading with the result count above a
 * horizontal list of the group's items. getLayoutResource picks a tablet or phone layout, and
 * newHolder builds a FavoriteViewHolder1 that sizes the list. fillHolder then copies the
 * SearchHeader in data into the holder and hands its item list to a fresh BinderAdapter. A tap on
 * the heading area sends a SHOW_DETAIL SuggestEvent carrying the header.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import vn.com.mimenix.cliptv.model.Type;

public class ResultSearchVideoViewHolder extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillHolder((ItemViewHolder) holder, position);
    }

    public ResultSearchVideoViewHolder(SearchHeader data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        // A true result from detectDeviceClass selects the tablet variant of the section layout.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.item_list_result_search_video_tablet;
        }
        return R.layout.item_list_result_search_video;
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new FavoriteViewHolder1(root);
    }

    public void fillHolder(ItemViewHolder holder, int position) {
        final FavoriteViewHolder1 holder1 = (FavoriteViewHolder1) holder;
        holder1.tvTitle.setText(((SearchHeader) data).getTitle());
        holder1.films.setVisibility(View.VISIBLE);
        // The total is shown in brackets after the title, so a total of 12 reads " (12)".
        holder1.tvTotal.setText(" (" + ((SearchHeader) data).getTotal() + ")");
        holder1.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.sendEvent(new SuggestEvent((SuggestEvent.SuggestType.SHOW_DETAIL), data));
            }
        });
        // When there are items, the header is first marked with the search result display type.
        // Its list is then given to a new adapter as providers. Because a new adapter is built on
        // every bind, a recycled holder never keeps the rows of an earlier header.
        if (((SearchHeader) data).getLists() != null && ((SearchHeader) data).getLists().size() > 0) {
            ((SearchHeader) data).setTypeScreen(ImageDisplayType.ITEM_RESULT_SREACH);
            BinderAdapter binderAdapter = new BinderAdapter();
            holder1.films.getRecyclerView().setScrollBarSize(0);
            binderAdapter.addProviders((List) ((SearchHeader) data).getLists());
            holder1.films.setAdapter(binderAdapter);
        } else {
            // A null or empty list clears the adapter, so rows from a previously bound header do
            // not stay visible.
            holder1.films.setAdapter(null);
        }
    }

    public class FavoriteViewHolder1 extends BaseViewHolder {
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
        @BindView(R.id.ll_item_list_video)
        LinearLayout ll_item_list_video;

        public FavoriteViewHolder1(View view) {
            super(view);
            // The list height is chosen once, from the header held by the binder that creates this
            // holder. Film groups use the item height for this context, truncated to int, and
            // other groups use the poster height. This needs super(view) to have assigned films
            // already.
            if (((SearchHeader) data).getType() == Type.FILM) {
                films.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) ScreenLayout.getInstance().getItemHeight(films.getContext())));
            } else {
                films.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenLayout.getInstance().getPosterHeight()));
            }
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
            // The spacing decoration is added once per holder here, not in fillHolder, so
            // rebinding never adds another one. The same pixel padding goes on all four sides.
            int padding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            films.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));

        }
    }
}
