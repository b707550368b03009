/*
 * Binds one ContentObiect to a landscape card. newHolder builds the holder once per view: it looks
 * up the views, hides those this card does not use and sets the card's size. bindViewHolder then
 * fills the thumbnail, title and episode overlay from data and sets a fresh click listener on each
 * bind.
 */
package vn.com.mimenix.cliptv.model.homeoldos;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.ContentObiect;

/**
 * Landscape film card of the old-OS home: thumbnail, title and, for series, the episode text.
 * Like the old-OS channel card, a tap posts FAVORITE_CLICK, then CLICK_ITEM_HOME_PAGE.
 */
public class LanscapeFilmSubHomeOldOsViewHolder extends DataBinder<ContentObiect> {

    public LanscapeFilmSubHomeOldOsViewHolder(ContentObiect obj) {
        super(obj);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_home_film;
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        // The holder class is a non-static inner class, so each holder keeps a reference to the
        // binder that created it.
        return new itemViewHolder(view);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        final itemViewHolder viewHolder = (itemViewHolder) holder;
        // A null or empty thumbnail clears the image, so a reused holder does not keep the
        // previous card's picture.
        if (data.getThumb() != null && data.getThumb().length() > 0) {
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI(Uri.parse(data.getThumb()));
        } else {
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI((Uri) null);
        }
        viewHolder.titleFilm.setText(data.getTitle());
        // Both conditions are needed: with is_series 1 but a null duration, the episode text and
        // the blur overlay are hidden. The duration string is what is shown as the episode text.
        boolean series = data.getIs_series() == 1 && data.getDuration() != null;
        viewHolder.soTapPhim.setText(series ? data.getDuration() : "");
        viewHolder.soTapPhim.setVisibility(series ? View.VISIBLE : View.GONE);
        viewHolder.viewBlur.setVisibility(series ? View.VISIBLE : View.GONE);
        // Each bind replaces the listener, so a tap always sends this binder's data; viewHolder is
        // final so the anonymous listener can capture it.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events go out through the holder's sendEvent, carrying the same data
                // object.
                viewHolder.sendEvent(new DetailActionEvent(DetailActionEvent.DetailActionType.FAVORITE_CLICK, data));
                viewHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
            }
        });
    }

    public class itemViewHolder extends BaseViewHolder {
        final ImageView imgThumb;
        final TextView titleFilm;
        final TextView soTapPhim;
        final View viewBlur;

        public itemViewHolder(View view) {
            super(view);
            imgThumb = (ImageView) view.findViewById(R.id.thumb_film);
            titleFilm = (TextView) view.findViewById(R.id.title_film);
            soTapPhim = (TextView) view.findViewById(R.id.so_tap_phim);
            viewBlur = view.findViewById(R.id.view_blur);
            // The layout is shared with other cards; these views are hidden once at creation,
            // since no bind ever shows them again.
            view.findViewById(R.id.img_delete).setVisibility(View.GONE);
            view.findViewById(R.id.name_chanel).setVisibility(View.GONE);
            view.findViewById(R.id.progress).setVisibility(View.GONE);
            // The card is as wide as the large card height, cast to int, which drops any fraction
            // (180.6 becomes 180), and it is as tall as its row.
            view.setLayoutParams(new ViewGroup.LayoutParams((int) ScreenLayout.getInstance().getLargeCardHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
