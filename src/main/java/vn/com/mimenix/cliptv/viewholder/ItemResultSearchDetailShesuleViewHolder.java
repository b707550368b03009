/*
 * Binds one SearchObject into a schedule row of a RecyclerView search-result list. The list calls
 * newHolder to build an itemViewHolder over the layout named by getLayoutResource, then
 * bindViewHolder, which passes that holder to bindScheduleItem. Binding fills the thumbnail and
 * title and wires a click that sends a SuggestEvent carrying the bound object. Live-channel
 * schedule entries also get a programme-status text and a play icon that shows only while the
 * clock is inside the programme's timestamps. Other types hide the channel, overlay, time and live
 * views.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.SuggestEvent;
import vn.com.mimenix.cliptv.model.SearchObject;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.util.TimeFormatter;

public class ItemResultSearchDetailShesuleViewHolder extends DataBinder {

    /**
     * Stores the SearchObject in the inherited data field, which every bind step casts back to
     * SearchObject.
     */
    public ItemResultSearchDetailShesuleViewHolder(SearchObject data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View rootView) {
        // Must return the same holder type that bindScheduleItem casts to; if the two differ,
        // binding throws a ClassCastException.
        return new itemViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScheduleItem((ItemViewHolder) holder, position);
    }


    /**
     * Its fields are annotated for ButterKnife with ids from the schedule layout. It is an inner,
     * non-static class, so each instance belongs to an enclosing binder.
     */
    public class itemViewHolder extends BaseViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.thumb_film)
        ImageView imgThumb;
        @BindView(R.id.title_film)
        TextView titleFilm;
        @BindView(R.id.image_transparent)
        ImageView image_transparent;
        @BindView(R.id.name_chanel)
        TextView nameChanel;
        @BindView(R.id.play)
        ImageView imgPlay;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.time_play)
        TextView timePlay;
        @BindView(R.id.tv_live_program)
        TextView tv_live_program;
        @BindView(R.id.rl_layout)
        RelativeLayout rl_layout;
        public itemViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * The holder must be an itemViewHolder made by newHolder, or the cast fails. A null or empty
     * thumb clears the image view.
     */
    public void bindScheduleItem(ItemViewHolder holder, int position) {
        itemViewHolder viewHolder = (itemViewHolder) holder;
        if (((SearchObject) data).getThumb() != null && ((SearchObject) data).getThumb().length() > 0) {
            Uri uri = Uri.parse(((SearchObject) data).getThumb());
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI(uri);
        } else {
            ((SimpleDraweeView) viewHolder.imgThumb).setImageURI((Uri) null);
        }
        viewHolder.titleFilm.setVisibility(View.VISIBLE);
        viewHolder.titleFilm.setText(((SearchObject) data).getTitle());
        // The listener captures this binder's data, so the event carries the whole SearchObject.
        // The event type is FAVORITE_CLICK whatever the entry type is.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.sendEvent(new SuggestEvent(SuggestEvent.SuggestType.FAVORITE_CLICK, data));
            }
        });
        if (((SearchObject) data).getType() == Type.LIVE_CHANNEL_SCHEDULE) {
            // The status wording is built from the start and end timestamps with an empty first
            // argument. That wording alone decides which view shows it below.
            String txProgramme = TimeFormatter.getProgramStatus("", ((SearchObject) data).getStart_timestamp(), ((SearchObject) data).getEnd_timestamp(), viewHolder.timePlay.getContext());
            // An empty status is replaced by the few_seconds string, so the row never shows a
            // blank time.
            if (txProgramme.isEmpty()) {
                txProgramme = viewHolder.imgThumb.getResources().getString(R.string.few_seconds);
            }

            // This is a case-insensitive substring test against the localized current-programme
            // string. A status that contains it is treated as on air: it goes into tv_live_program
            // inside rl_layout, and timePlay is hidden.
            if(txProgramme.toLowerCase().contains(viewHolder.timePlay.getContext().getResources().getString(R.string.tv_program_current).toLowerCase())){
                viewHolder.timePlay.setVisibility(View.GONE);
                viewHolder.rl_layout.setVisibility(View.VISIBLE);
                viewHolder.tv_live_program.setText(txProgramme);
            }
            else {
                // Any other status, including the few_seconds fallback unless it contains that
                // marker, goes into timePlay instead.
                viewHolder.timePlay.setVisibility(View.VISIBLE);
                viewHolder.rl_layout.setVisibility(View.GONE);
                viewHolder.timePlay.setText(txProgramme);
            }
            // Schedule rows keep the title to one line, while other types allow two.
            viewHolder.titleFilm.setMaxLines(1);

        } else {
            // Non-schedule entries have no channel, time or live state, so all of those views are
            // hidden.
            viewHolder.image_transparent.setVisibility(View.GONE);
            viewHolder.nameChanel.setVisibility(View.GONE);
            viewHolder.timePlay.setVisibility(View.GONE);
            viewHolder.rl_layout.setVisibility(View.GONE);
            viewHolder.titleFilm.setMaxLines(2);
        }

        // The clock in seconds, as the programme timestamps are. The play icon shows only while it
        // lies strictly between start and end.
        long currentTime = System.currentTimeMillis() / 1000;
        // For example, with start 1000 and end 2000, a clock of 1500 shows the icon. A clock of
        // 1000 or 2000 hides it, and a non-schedule type hides it whatever its times are.
        if (((SearchObject) data).getType() == Type.LIVE_CHANNEL_SCHEDULE && currentTime > ((SearchObject) data).getStart_timestamp() && currentTime < ((SearchObject) data).getEnd_timestamp()) {
            viewHolder.imgPlay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgPlay.setVisibility(View.GONE);
        }
        viewHolder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }
    @Override
    public int getLayoutResource() {
        // This layout must provide every id that itemViewHolder binds, and thumb_film must be a
        // SimpleDraweeView for the casts in bindScheduleItem.
        return R.layout.item_result_search_detail_shesule_frgament;
    }
}
