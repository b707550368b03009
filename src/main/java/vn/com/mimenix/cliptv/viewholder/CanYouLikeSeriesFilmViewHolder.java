/*
 * Binds a "you may like" row on a film detail screen, whose nested two-column grid lists the
 * suggested films from the inherited data field, which must be a DetailFilmObject. newHolder
 * builds the inner holder, bindViewHolder hands off to bindCanYouLikeFilms, and that method tags
 * each suggested film's display type before refilling one adapter reused across binds.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.DetailFilmObject;
import vn.com.mimenix.cliptv.model.Film;

public class CanYouLikeSeriesFilmViewHolder extends DataBinder {
    /**
     * Created on the first bind and reused afterwards, so later binds clear and refill this same
     * adapter.
     */
    private BinderAdapter adapter2;
    protected CanYouLikeSeriesFilmViewHolder() {
        super(null);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCanYouLikeFilms((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new CanYouLikeViewHolder(itemView);
    }

    public void bindCanYouLikeFilms(ItemViewHolder itemHolder, int position) {
        CanYouLikeViewHolder holder = (CanYouLikeViewHolder) itemHolder;
        // A new grid manager is set on every bind; the title view only supplies the Context.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.tv_can_like.getContext(), 2, GridLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
            if (adapter2 == null) {
                adapter2 = new BinderAdapter();
                holder.recyclerView.setAdapter(adapter2);
            }
            // Tags every suggestion as YOU_CAN_LIKE_ITEM before it reaches the adapter; a null
            // list here throws.
            for (int j = 0; j < ((DetailFilmObject) data).getListFilmMayBeYouLike().size(); j++) {
                ((DetailFilmObject) data).getListFilmMayBeYouLike().get(j).setTypeShowView(Film.TypeShowView.YOU_CAN_LIKE_ITEM);
            }
            List you_like_items = ((DetailFilmObject) data).getListFilmMayBeYouLike();
            // Clearing first stops items from earlier binds piling up when the row is rebound.
            adapter2.clearBinders();
            adapter2.addProviders(you_like_items);
            holder.recyclerView.setAdapter(adapter2);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.viewholder_canyou_like_series_film;
    }


    public class CanYouLikeViewHolder extends BaseViewHolder {
        @BindView(R.id.lis_can_like_series_film)
        RecyclerViewWrapper recyclerView;
        @BindView(R.id.tv_can_like)
        TextView tv_can_like;

        public CanYouLikeViewHolder(View view) {
            super(view);
        }
    }
}
