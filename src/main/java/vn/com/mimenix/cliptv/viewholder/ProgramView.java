/*
 * Binds one Program to a list card that shows its thumbnail and title, and reports a tap both to
 * analytics and as a UI event on the default EventBus. The list gets a ProgramViewHolder from
 * newHolder for the view built from getLayoutResource's layout. bindViewHolder then passes that
 * holder to bindData, which reads the Program stored in the inherited data field.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;

public class ProgramView extends DataBinder {

    public ProgramView(Program data) {
        super(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the holder was made by newHolder; a holder of any other type throws
        // ClassCastException in bindData.
        bindData((ItemViewHolder) holder, position);
    }

    @Override
    public ItemViewHolder newHolder(View holderView) {
        return new ProgramViewHolder(holderView);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_show_maybe_you_like_complete;
    }

    public void bindData(ItemViewHolder holderIn, int position) {

        final ProgramViewHolder holder = (ProgramViewHolder) holderIn;
        // The image is loaded only for a non-empty thumb URL. Without one, any pending load is
        // cancelled and the image cleared.
        if (((Program) data).getThumb() != null && ((Program) data).getThumb().length() > 0) {
            // The tag groups this load with others from the same context, so Picasso's tag calls
            // can pause or cancel them together.
            Picasso.with(holder.holderImage.getContext())
                    .load(((Program) data).getThumb())
                    .tag(holder.rootLayout.getContext())
                    .into(holder.holderImage);
        } else {
            // On a recycled holder, a load started for an earlier Program could otherwise finish
            // later and show the wrong image.
            Picasso.with(holder.holderImage.getContext()).cancelRequest(holder.holderImage);
            holder.holderImage.setImageDrawable(null);
        }
        // The display title wins only when non-null and non-empty; an empty display title falls
        // back to getTitle, even if that is null.
        if (((Program) data).getTitle_display() != null && ((Program) data).getTitle_display().length() > 0) {
            holder.titleView.setText(((Program) data).getTitle_display());
        } else {
            holder.titleView.setText(((Program) data).getTitle());
        }
        // Setting the listener on each bind replaces one left by an earlier binding of this
        // recycled holder.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the number 43 go to the tracker as given, along with the plain
                // title rather than the display title.
                AnalyticsTracker.getInstance(holder.rootLayout.getContext()).trackInfoPage("Click có thể bạn thích", 43, ((Program) data).getTitle());
                // The event carries the bound Program itself, so subscribers know which card was
                // tapped.
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED_CLICK, data));
            }
        });
    }

    static class ProgramViewHolder extends BaseViewHolder {
        ImageView holderImage;
        TextView titleView;
        LinearLayout rootLayout;

        /**
         * Views are looked up once per holder, and each later bind reuses them.
         */
        public ProgramViewHolder(View itemView) {
            super(itemView);
            holderImage = (ImageView) itemView.findViewById(R.id.holderImage);
            titleView = (TextView) itemView.findViewById(R.id.textTitle);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);

            // Sets the card width to the large card height and makes it fill the parent's height.
            // The params go on rootLayout, which is itemView itself: the list makes its own from them.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    (int) ScreenLayout.getInstance().getLargeCardHeight(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(layoutParams);
        }
    }
}
