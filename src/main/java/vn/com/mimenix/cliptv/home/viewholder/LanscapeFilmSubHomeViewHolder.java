/*
 * Binds one HomeObject to a home card. newHolder finds the card's views once and sizes the card,
 * and bindViewHolder fills them from data on each bind. The width comes from cardWidth, which
 * subclasses can override. The schedule card calls this bind first and then shows nameChanel
 * again, after this method has hidden it. The click listener is set anew on each bind, so a
 * recycled holder reports the item it shows now.
 */
package vn.com.mimenix.cliptv.home.viewholder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.Suggest;

/**
 * Landscape film, show or clip card in a home row: thumbnail, title, episode count and watch
 * progress. A tap posts HomeClickEvent CLICK_ITEM_HOME_PAGE with the item.
 */
public class LanscapeFilmSubHomeViewHolder extends DataBinder<HomeObject> {

    public LanscapeFilmSubHomeViewHolder(HomeObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_home_film;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new itemViewHolder(view, cardWidth());
    }

    /** Width of the card; the height fills the row. */
    protected int cardWidth() {
        // Uses the large card height as the width, so the card is as wide as a large card is tall.
        return (int) ScreenLayout.getInstance().getLargeCardHeight();
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        final itemViewHolder viewHolder = (itemViewHolder) holder;
        // Only a non-empty URL is loaded. The cast relies on the layout's thumb_film view being a
        // SimpleDraweeView.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI(Uri.parse(data.getThumb()));
        }
        viewHolder.titleFilm.setText(data.getTitle());
        // Both views are hidden on every bind; subclasses that need nameChanel set it visible
        // after calling this method.
        viewHolder.imgDelete.setVisibility(View.GONE);
        viewHolder.nameChanel.setVisibility(View.GONE);
        // Series show their episode text over the blurred bottom of the thumbnail.
        if (data.getIs_series() == 1 && data.getDuration() != null) {
            viewHolder.viewBlur.setVisibility(View.VISIBLE);
            viewHolder.soTapPhim.setVisibility(View.VISIBLE);
            viewHolder.soTapPhim.setText(data.getDuration());
        } else {
            viewHolder.viewBlur.setVisibility(View.GONE);
            viewHolder.soTapPhim.setVisibility(View.GONE);
        }
        // Watched percentage, shown only when it is above zero.
        Suggest suggest = data.getSuggest();
        int percent = 0;
        // A zero total duration leaves percent at 0 instead of dividing by zero.
        if (suggest != null && suggest.getContentTotalDuration() != 0) {
            // Divides in float before scaling, because integer division would give 0 for any
            // partial watch. For example, 1800 of 5400 gives 0.333 * 100 = 33.3, which is cut to
            // 33.
            percent = (int) ((float) suggest.getHisDuration() / suggest.getContentTotalDuration() * 100);
        }
        // The bar stays hidden for anything below 1 percent. For example, 30 of 5400 gives 0.55,
        // which truncates to 0.
        viewHolder.progress.setVisibility(percent > 0 ? View.VISIBLE : View.GONE);
        viewHolder.progress.setProgress(percent);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this binder's current item and sends the event through the holder's
                // sendEvent.
                viewHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
            }
        });
    }

    public class itemViewHolder extends BaseViewHolder {
        public final LinearLayout rootView;
        public final ImageView imgThumb;
        public final TextView titleFilm;
        public final TextView nameChanel;
        public final ProgressBar progress;
        public final ImageView imgDelete;
        public final View viewBlur;
        public final TextView soTapPhim;

        public itemViewHolder(View view, int width) {
            super(view);
            rootView = (LinearLayout) view.findViewById(R.id.rootView);
            imgThumb = (ImageView) view.findViewById(R.id.thumb_film);
            titleFilm = (TextView) view.findViewById(R.id.title_film);
            nameChanel = (TextView) view.findViewById(R.id.name_chanel);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            imgDelete = (ImageView) view.findViewById(R.id.img_delete);
            viewBlur = view.findViewById(R.id.view_blur);
            soTapPhim = (TextView) view.findViewById(R.id.so_tap_phim);
            // Gives the card a fixed pixel width and a height that matches the parent row,
            // replacing the inflated view's own layout params.
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
