/*
 * Binds one search result, held as a SearchObject, into a card inflated from
 * item_result_search_film. The adapter gets an inner itemViewHolder from newHolder, then
 * bindViewHolder casts it back and fillHolder writes the thumbnail and title and wires a click
 * that posts a SuggestEvent carrying the same data object.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;

public class ResultSearchItemShowViewHolder extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because newHolder only hands out itemViewHolder instances.
        fillHolder((ItemViewHolder) holder, position);
    }

    public ResultSearchItemShowViewHolder(SearchObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_result_search_film;
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new itemViewHolder(root);
    }

    public void fillHolder(ItemViewHolder holder, int position) {
        // data is cast to SearchObject on each access, which holds because the constructor only
        // accepts that type.
        final itemViewHolder holder1 = (itemViewHolder) holder;
        // A null or empty thumb clears the image view.
        if (((SearchObject) data).getThumb() != null && ((SearchObject) data).getThumb().length() > 0) {
            Uri uri = Uri.parse(((SearchObject) data).getThumb());
            ((SimpleDraweeView) holder1.imgThumb).setImageURI(uri);
        } else {
            ((SimpleDraweeView) holder1.imgThumb).setImageURI((Uri) null);
        }
        holder1.titleFilm.setText(((SearchObject) data).getTitle());
        // Listeners are set again on every bind, so a recycled row reports the object it now shows
        // and not the one it showed before.
        holder1.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receivers get a FAVORITE_CLICK suggestion whose payload is the bound
                // SearchObject.
                holder1.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.FAVORITE_CLICK, data));
            }
        });
        holder1.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
    }

    public class itemViewHolder extends BaseViewHolder {
        @BindView(R.id.thumb_film)
        ImageView imgThumb;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.progress)
        ProgressBar progress;

        /**
         * rootView is used right after super(view), so the view bindings must already be in place
         * when the superclass constructor returns.
         */
        public itemViewHolder(View view) {
            super(view);
            // The width comes from the screen's large card height, so every card gets the same
            // fixed width while its height fills the parent.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(
                    (int) ScreenLayout.getInstance().getLargeCardHeight(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            view.requestLayout();
        }
    }
}
