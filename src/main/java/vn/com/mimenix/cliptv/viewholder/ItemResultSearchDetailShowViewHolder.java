/*
 * Binds one SearchObject into a show row of a RecyclerView search-result list: a thumbnail, a
 * title and a click action. newHolder builds the inner itemViewHolder over the layout named by
 * getLayoutResource. bindViewHolder then passes that holder to bindShowItem, which sets the image
 * and text and a click listener that sends a SuggestEvent with the bound object. Unlike the
 * schedule binder, it has no time, live or play-icon views.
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
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;

public class ItemResultSearchDetailShowViewHolder extends DataBinder {

    public ItemResultSearchDetailShowViewHolder(SearchObject data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View rootView) {
        // The qualified name points at this class's own holder, the type bindShowItem casts to,
        // not the like-named holder of the schedule binder.
        return new ItemResultSearchDetailShowViewHolder.itemViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShowItem((ItemViewHolder) holder, position);
    }


    public class itemViewHolder extends BaseViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.thumb_film)
        ImageView imgThumb;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.progress)
        ProgressBar progress;
        public itemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The holder must be this class's itemViewHolder, or the cast fails. Scale type and URI are
     * set only when the thumb is non-empty; otherwise the image view is cleared.
     */
    public void bindShowItem(ItemViewHolder holder, int position) {
        ItemResultSearchDetailShowViewHolder.itemViewHolder viewHolder = (ItemResultSearchDetailShowViewHolder.itemViewHolder) holder;
        if (((SearchObject) data).getThumb() != null && ((SearchObject) data).getThumb().length() > 0) {
            Uri uri = Uri.parse(((SearchObject) data).getThumb());
            ((SimpleDraweeView)viewHolder.imgThumb).setScaleType(ImageView.ScaleType.FIT_XY);
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI(uri);
        } else {
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI((Uri) null);
        }
        // Only the text is set here. Visibility and line count come from the layout, unlike
        // schedule rows, which set both.
        viewHolder.titleFilm.setText(((SearchObject) data).getTitle());
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same FAVORITE_CLICK event type as schedule rows, carrying this
                // binder's SearchObject.
                viewHolder.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.FAVORITE_CLICK, data));
            }
        });
        viewHolder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }
    @Override
    public int getLayoutResource() {
        // This layout must contain every id the holder binds, and thumb_film must be a
        // SimpleDraweeView for the casts in bindShowItem.
        return R.layout.item_result_search_detail_show_frgament;
    }
}
