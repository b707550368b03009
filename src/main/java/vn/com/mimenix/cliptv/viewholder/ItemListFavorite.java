/*
 * Renders one favorites category as a titled row that holds a nested list of its items. The row's
 * data is a FavoriteObject, and newHolder builds the holder from the item_list_favorite layout.
 * bindViewHolder funnels into bindFavorites, which tags every child item with a display type,
 * feeds the children to a fresh nested adapter and wires a tap on rl_layout to a detail event
 * carrying the whole category.
 */
package vn.com.mimenix.cliptv.viewholder;

import java.util.List;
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

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.model.FavoriteObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;

public class ItemListFavorite extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFavorites((ItemViewHolder) holder, position);
    }
    public ItemListFavorite(FavoriteObject data) {
        super(data);
    }
    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new FavoriteViewHolder(itemView);
    }

    public void bindFavorites(final ItemViewHolder holder, int position) {

        if (holder != null) {
            try {
                // Any exception in the steps below is caught and printed, including one from a
                // holder of another type or a null list, so the row can be left half bound rather
                // than crashing.
                FavoriteViewHolder favoriteHolder = (FavoriteViewHolder) holder;

                favoriteHolder.tvTitle.setText(((FavoriteObject) data).getTitle());
                favoriteHolder.films.setVisibility(View.VISIBLE);

                favoriteHolder.rl_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        favoriteHolder.sendEvent(new DetailActionEvent(DetailActionEvent.DetailActionType.SHOW_DETAIL, data));
                    }
                });
                // Items are tagged before they reach the adapter, so the child binders see
                // ITEM_FAVORITE_VIEW_HOLDER_RECYCLE_VIEW as their display type.
                for (int i = 0; i < ((FavoriteObject) data).getLists().size(); i++) {
                    ((FavoriteObject) data).getLists().get(i).setTypeScreen(ImageDisplayType.ITEM_FAVORITE_VIEW_HOLDER_RECYCLE_VIEW);
                }
                // A new adapter is built on every bind, so a recycled holder drops the previous
                // category's children.
                BinderAdapter adapter = new BinderAdapter();

                favoriteHolder.films.getRecyclerView().setScrollBarSize(0);
                adapter.addProviders((List) ((FavoriteObject) data).getLists());
                favoriteHolder.films.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_list_favorite;
    }

    public class FavoriteViewHolder extends BaseViewHolder {

        @BindView(R.id.tvTitleCategoryFilmm)
        TextView tvTitle;
        @BindView(R.id.tv_showall)
        TextView tvshowall;
        @BindView(R.id.listfv)
        RecyclerViewWrapper films;
        @BindView(R.id.rl_layout)
        RelativeLayout rl_layout;

        public FavoriteViewHolder(View v) {
            super(v);
            // films is used right after super(v), so the base holder's constructor must already
            // have bound the views. Its height comes from the screen-wide item height.
            films.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(films.getContext())));
            int spaceDecoration = v.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
           // The same pixel offset is applied on all four sides of each child.
           films.addItemDecoration(new SpacingItemDecoration(spaceDecoration, spaceDecoration, spaceDecoration, spaceDecoration));
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }
    }
}
