/*
 * Shows a suggested Film as a fixed-size card. newHolder wraps the inflated item in a
 * FilmViewHolder, and bindViewHolder routes to bindData, which loads the thumbnail, sets the title
 * and installs a click handler. A click records an analytics suggestion event and then posts a
 * UiEvent carrying the Film on the default EventBus.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.projectbase.customview.AutoResizeImageView;

public class FilmView extends DataBinder {

    public FilmView(Film data) {
        super(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindData((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View holderView) {
        return new FilmViewHolder(holderView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_film_single_maybe_you_like;
    }

    public void bindData(final ItemViewHolder holderIn, int position) {
        final FilmViewHolder holder = (FilmViewHolder) holderIn;
        // Picasso runs only for a non-null, non-empty thumb URL; otherwise the image view keeps
        // whatever it showed before. The request is tagged with the image's Context, which lets
        // Picasso pause or cancel requests by that Context.
        if(((Film) data).getThumb() != null && ((Film) data).getThumb().length() >0) {
            Picasso.with(holder.holderImage.getContext())
                    .load(((Film) data).getThumb())
                    .tag(holder.holderImage.getContext())
                    .into(holder.holderImage);
        }
        // Prefers the display title and falls back to the raw title when the display title is null
        // or empty, e.g. display "" and title "X" shows "X".
        if(((Film) data).getTitle_display() != null && ((Film) data).getTitle_display().length() >0)
        {
            holder.titleView.setText(((Film) data).getTitle_display());
        }else{
            holder.titleView.setText(((Film) data).getTitle());
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the post, and both read the Film held by this binder rather
                // than anything derived from the bound position.
                AnalyticsTracker.getInstance(holder.rootLayout.getContext()).trackVodSuggestion("Click có thể bạn thích", 59, ((Film) data).getTitle());
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED_CLICK, data));
            }
        });
    }

    static class FilmViewHolder extends BaseViewHolder {

        AutoResizeImageView holderImage;
        TextView titleView;
        LinearLayout rootLayout;

        public FilmViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            titleView = (TextView) itemView.findViewById(R.id.textTitle);
            holderImage = (AutoResizeImageView) itemView.findViewById(R.id.holderImage);

            // Width comes from the large card height and height from the item-height-with-line
            // value, both read from the ScreenLayout singleton and truncated to int. These params
            // replace the item view's own, so every card gets this size whatever the XML says.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    (int)ScreenLayout.getInstance().getLargeCardHeight(),
                    (int)ScreenLayout.getInstance().getItemHeightWithLine(itemView.getContext()));
            itemView.setLayoutParams(layoutParams);
        }
    }
}
