/*
 * Binds a favorite entry to the item_favorite_detail row: the binder holds a FavoriteObject,
 * newHolder wraps the inflated row in a DetailViewHolder, and bindViewHolder casts the recycled
 * holder back to fill its title and thumbnail from the entry's list of HomeObjects.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.FavoriteObject;
import vn.com.mimenix.cliptv.model.HomeObject;

public class ItemListFavoriteDetail extends DataBinder {

    @Override
    public int getLayoutResource() {
        return R.layout.item_favorite_detail;
    }

    public ItemListFavoriteDetail(FavoriteObject data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new DetailViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetails((ItemViewHolder) holder, position);
    }


    public void bindDetails(ItemViewHolder holder, int i) {
        DetailViewHolder favoriteDetailHolder = (DetailViewHolder) holder;

        List<HomeObject> homeObjects = ((FavoriteObject) data).getLists();
        // Starts at the last index, so only the final HomeObject is shown. With three items, j
        // takes only the value 2. An empty list runs no pass and leaves the row's earlier title
        // and image in place.
        for (int j = Math.max(0, homeObjects.size() - 1); j < homeObjects.size(); j++) {
            favoriteDetailHolder.tvtitledetail.setText(homeObjects.get(j).getTitle());
            // A null or empty thumb skips the load and clears the image view.
            if (homeObjects.get(j).getThumb() != null && homeObjects.get(j).getThumb().length() > 0) {
                // Tagging the request with the view's context lets Picasso pause or cancel all
                // loads for that context together.
                Picasso.with(favoriteDetailHolder.imgthumdetail.getContext()).load(homeObjects.get(j).getThumb()).tag(favoriteDetailHolder.imgthumdetail.getContext()).into(favoriteDetailHolder.imgthumdetail);
            } else {
                // Cancelling first stops a load started by an earlier bind of this recycled view
                // from filling it after it is cleared.
                Picasso.with(favoriteDetailHolder.imgthumdetail.getContext()).cancelRequest(favoriteDetailHolder.imgthumdetail);
                favoriteDetailHolder.imgthumdetail.setImageDrawable(null);
            }
        }
    }

    static class DetailViewHolder extends BaseViewHolder {

        @BindView(R.id.img_thum_detail)
        ImageView imgthumdetail;

        @BindView(R.id.tv_title_detail)
        TextView tvtitledetail;

        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
