/*
 * Provides a favourites item that inflates viewholder_favorite and wraps it in an FViewHolder
 * holding one nested list. bindFavorite fills nothing, so binding leaves the views as inflated.
 * The constructor is protected and passes null data, so outside its package only subclasses can
 * create one, and it carries no model.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import vn.com.mimenix.cliptv.R;

public class FavoriteViewHolder extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFavorite((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new FViewHolder(view);
    }

    public void bindFavorite(ItemViewHolder holder, int position) {
    }

    @Override
    public int getLayoutResource() {
        return R.layout.viewholder_favorite;
    }

    protected FavoriteViewHolder() {
        super(null);
    }

    public class FViewHolder extends BaseViewHolder {
        @BindView(R.id.list_item_favorite)
        RecyclerViewWrapper list_item_favorite;

        public FViewHolder(View view) {
            super(view);
        }
    }
}
