/*
 * Binds a FavoriteObject to a titled row that holds a nested horizontal RecyclerViewWrapper of its
 * items. Each bind tags every item in the object's list with the favorite-row display type, then
 * builds a fresh BinderAdapter over that list and installs it on the nested view. Clicking the row
 * header sends a SHOW_DETAIL DetailActionEvent with the whole FavoriteObject through the holder.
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
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.model.FavoriteObject;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;

public class FavoriteFilmViewHolder extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFavoriteFilm((ItemViewHolder) holder, position);
    }

    public FavoriteFilmViewHolder(FavoriteObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_list_favorite_film;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new FavoriteViewHolder(view);
    }

    public void bindFavoriteFilm(ItemViewHolder holder, int position) {
        try {
            final FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
            viewHolder.tvTitle.setText(((FavoriteObject) data).getTitle());
            viewHolder.films.setVisibility(View.VISIBLE);
            viewHolder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.sendEvent(new DetailActionEvent(DetailActionEvent.DetailActionType.SHOW_DETAIL, data));
                }
            });
            // The display type is written onto the shared model items themselves before they reach
            // the adapter, so it stays on them after this row is unbound.
            for (int j = 0; j < ((FavoriteObject) data).getLists().size(); j++) {
                ((FavoriteObject) data).getLists().get(j).setTypeScreen(ImageDisplayType.ITEM_FAVORITE_VIEW_HOLDER_RECYCLE_VIEW);
            }
            // A new adapter is built on every bind, so a recycled row never keeps the previous
            // object's items.
            BinderAdapter mFavoriteItemAdapter = new BinderAdapter();
            viewHolder.films.getRecyclerView().setScrollBarSize(0);
            mFavoriteItemAdapter.addProviders((List) ((FavoriteObject) data).getLists());
            viewHolder.films.setAdapter(mFavoriteItemAdapter);
        } catch (ClassCastException cce) {
            cce.printStackTrace();
        }
    }

    public class FavoriteViewHolder extends BaseViewHolder {
        @BindView(R.id.listfv)
        RecyclerViewWrapper films;
        @BindView(R.id.tvTitleCategoryFilmm)
        TextView tvTitle;
        @BindView(R.id.tv_showall)
        TextView tvshowall;
        @BindView(R.id.rl_layout)
        RelativeLayout rl_layout;

        public FavoriteViewHolder(View view) {
            super(view);
            // Layout setup lives in the constructor because it runs once per holder: the nested
            // list's height comes from ScreenLayout's item height, and adding the spacing
            // decoration on each bind would stack another copy every time.
            films.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenLayout.getInstance().getItemHeight(films.getContext())));
            int padding_item = view.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            // The same padding_item_recyclerview offset is applied on all four sides of every
            // item.
            SpacingItemDecoration mSpacingItemDecoration = new SpacingItemDecoration(padding_item, padding_item, padding_item, padding_item);
            films.addItemDecoration(mSpacingItemDecoration);
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }
    }
}
