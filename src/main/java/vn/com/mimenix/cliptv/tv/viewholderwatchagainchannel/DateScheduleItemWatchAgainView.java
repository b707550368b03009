/*
 * Binds one DateSchedule to a row of the item_date_schedule layout. bindViewHolder casts the
 * recycler's holder and hands it to bindItemView, which writes the day-of-week and date texts and
 * colours the date by the schedule's focus flag. A click on the row posts a
 * WATCH_AGAIN_DATE_SELECTED event carrying the schedule on the default EventBus. newHolder
 * supplies the ViewHolder that the cast in bindItemView expects, so that cast holds only for
 * holders built there.
 */
package vn.com.mimenix.cliptv.tv.viewholderwatchagainchannel;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.DateSchedule;

public class DateScheduleItemWatchAgainView extends DataBinder {
    private boolean highlightToday = false;

    public DateScheduleItemWatchAgainView(DateSchedule data) {
        super(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindItemView((ItemViewHolder) vh, position);
    }

    public void bindItemView(ItemViewHolder itemViewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) itemViewHolder;
        holder.title.setText(((DateSchedule) data).getDayOfWeek());
        holder.title_1.setText(((DateSchedule) data).getDate());
        if (highlightToday) {
            highlightToday = true;
            if (((DateSchedule) data).getDayOfWeek().equals(holder.title.getResources().getString(R.string.today))) {
                holder.title_1.setTextColor(Color.WHITE);
            }
        }
        // Both branches set the colour because a recycled row keeps whatever colour an earlier
        // binding gave it. A focused date is white, and any other date takes the schedule text
        // colour.
        if (((DateSchedule) data).isFocus()) {
            holder.title_1.setTextColor(Color.WHITE);
        } else {
            holder.title_1.setTextColor(ContextCompat.getColor(holder.title_1.getContext(), R.color.color_text_lich_phat_song));
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is read when the click happens rather than when the listener is created, so
                // the event carries whatever object this binder holds at that moment.
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.WATCH_AGAIN_DATE_SELECTED, data));
            }
        });
    }

    @Override
    public ItemViewHolder newHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_date_schedule;
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.title_1)
        TextView title_1;
        @BindView(R.id.item)
        View item;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
