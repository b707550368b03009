/*
 * Binds a SearchObject film result to a tile. The thumbnail is loaded through Fresco and the title
 * is set. For a series film the episode label is shown over a translucent layer. Clicking the tile
 * sends a SuggestEvent of type FAVORITE_CLICK with the object through the holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;
import vn.com.mimenix.cliptv.model.Type;

public class ItemResultSearchDetailFilmViewHolder extends DataBinder<SearchObject> {


    public ItemResultSearchDetailFilmViewHolder(SearchObject mData) {
        super(mData);
    }

    @Override
    public itemViewHolder newHolder(View rootView) {
        return new itemViewHolder(rootView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_result_search_detail_film_frgament;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast assumes the holder was created by newHolder.
        bindData((itemViewHolder) holder, position);
    }
    public void bindData(final itemViewHolder itemHolder, int position) {
        // thumb_film must be a SimpleDraweeView in this layout for the cast below. A null or empty
        // thumb clears the image.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            Uri uri = Uri.parse(data.getThumb());
            ((SimpleDraweeView) itemHolder.imgThumb).setImageURI(uri);

        } else {
            ((SimpleDraweeView) itemHolder.imgThumb).setImageURI((Uri) null);
        }

        itemHolder.titleFilm.setText(data.getTitle());

        // The listener is set on every bind, so a click always sends the item last bound to the
        // view.
        itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.FAVORITE_CLICK, data));
            }
        });

        // For series the duration field carries the episode label
        if (data.getType() == Type.FILM && data.getIs_series() == 1) {
            // The label text is the raw duration string with no time formatting, unlike the clip
            // tiles.
            itemHolder.nameChanel.setVisibility(View.VISIBLE);
            itemHolder.nameChanel.setText(data.getDuration());
            itemHolder.image_transparent.setVisibility(View.VISIBLE);
        } else {
            // Non-film results and non-series films hide both the label and the layer, so none of
            // an earlier bind's label stays on a recycled tile.
            itemHolder.nameChanel.setVisibility(View.GONE);
            itemHolder.image_transparent.setVisibility(View.GONE);
        }
        itemHolder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    public class itemViewHolder extends BaseViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.thumb_film)
        ImageView imgThumb;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.image_transparent)
        ImageView image_transparent;

        public itemViewHolder(View rootView) {
            super(rootView);
        }

    }
}
