/*
 * Binds one Program as a card that shows a header label near the start of its list, a
 * Picasso-loaded thumbnail and a display title. Whether the label shows depends on the adapter
 * position, the program's season count and ClipApplication's device class flag. A click logs an
 * analytics event and posts a SeriesEvent on the default EventBus carrying the Program.
 * PhotoViewHolder looks up its views once and sets the card's padding.
 */
package vn.com.mimenix.cliptv.model.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.SeriesEvent;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ShowMayBeYouLikeItemView extends DataBinder<Program> {


    public ShowMayBeYouLikeItemView(Program data) {
        super(data);
    }

    @Override
    public void bindViewHolder(ItemViewHolder providerViewHolder, int adapterPosition) {
        PhotoViewHolder holder = (PhotoViewHolder) providerViewHolder;
        // Worked example: with getSizeSeason() = 5 and the flag false, position 6 shows the label,
        // 7 keeps it INVISIBLE so its space stays, and positions up to 5 or from 8 on use GONE;
        // with the flag true the window is 6 to 8.
        int numOfCol = data.getSizeSeason();
        if (ClipApplication.getInstance().detectDeviceClass()) {
            if (adapterPosition <= numOfCol || adapterPosition >= numOfCol + 4) {
                holder.titleLike.setVisibility(View.GONE);
            } else {
                // The pre-increment makes the first position after the season count the visible
                // one; the changed value is used only in this comparison.
                if (adapterPosition == ++numOfCol) {
                    holder.titleLike.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLike.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (adapterPosition <= numOfCol || adapterPosition >= numOfCol + 3) {
                holder.titleLike.setVisibility(View.GONE);
            } else {
                if (adapterPosition == ++numOfCol) {
                    holder.titleLike.setVisibility(View.VISIBLE);
                } else {
                    holder.titleLike.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Loads only for a non-empty thumb; otherwise any pending load is cancelled and the
        // image cleared. Requests are tagged with the root's context.
        if (data.getThumb() != null && data.getThumb().length() > 0)
            Picasso.with(holder.holderImage.getContext())
                    .load(data.getThumb())
                    .tag(holder.rootLayout.getContext())
                    .into(holder.holderImage);
        else {
            // Needed on a recycled holder: a load started for the previous Program could otherwise
            // still finish into this view after it was rebound.
            Picasso.with(holder.holderImage.getContext()).cancelRequest(holder.holderImage);
            holder.holderImage.setImageDrawable(null);
        }

        String title =data.getTitle_display();
        holder.textTitle.setText(title);
        Log.e("Show Like", " title : " + title);

        // Each bind sets a new listener, so a click always reports the Program bound last to this
        // view.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label string and 43 go to trackInfoPage unchanged, together with the
                // program's title rather than its display title.
                AnalyticsTracker.getInstance(holder.rootLayout.getContext()).trackInfoPage("Click có thể bạn thích", 43, data.getTitle());

                EventBus.getDefault().post(new SeriesEvent(SeriesEvent.SeriesType.CLICK_CONTENT_DETAIL_SHOW, data));
            }
        });
    }

    @Override
    public ItemViewHolder newHolder(View itemView) {
        return new ShowMayBeYouLikeItemView.PhotoViewHolder(itemView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_show_maybe_you_like;
    }

    /**
     * Static, so it keeps no reference to a binder; the findViewById lookups run once per created
     * holder, not on every bind.
     */
    static class PhotoViewHolder extends BaseViewHolder {

        TextView titleLike;
        ImageView holderImage;
        TextView textTitle;
        LinearLayout rootLayout;

        public PhotoViewHolder(View view) {
            super(view);

            titleLike = (TextView) view.findViewById(R.id.title_like);
            holderImage = (ImageView) view.findViewById(R.id.holderImage);
            textTitle = (TextView) view.findViewById(R.id.textTitle);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            // margin_mini goes on left and right, margin_between_recyclerviews on the bottom, and
            // the top stays zero.
            int toPadding = view.getContext().getResources().getDimensionPixelSize(R.dimen.margin_mini);
            view.setPadding(toPadding, 0, toPadding, view.getContext().getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews));

        }


    }
}
