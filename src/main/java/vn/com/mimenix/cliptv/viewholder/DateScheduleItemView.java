/*
 * Binds a DateSchedule to a day tile showing its day-of-week and date, and highlights the date in
 * white when the day label equals the localized "today" string. Selecting a tile posts a
 * DATE_SELECTED UiEvent carrying the DateSchedule to the default EventBus rather than sending it
 * through the holder.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class DateScheduleItemView extends DataBinder {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDateSchedule((ItemViewHolder) holder, position);
    }

    public DateScheduleItemView(DateSchedule data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_date_schedule;
    }

    public void bindDateSchedule(ItemViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(((DateSchedule) data).getDayOfWeek());
        viewHolder.title_1.setText(((DateSchedule) data).getDate());
        String today = viewHolder.title.getResources()
                .getString(R.string.today);
        // The layout's original date colors are captured the first time the holder is bound,
        // before any white is applied, so a recycled holder that showed today can be restored to
        // them for other days.
        if (viewHolder.defaultTitle1Colors == null) {
            viewHolder.defaultTitle1Colors = viewHolder.title_1.getTextColors();
        }
        // The match is on exact text, so only an entry whose day label is exactly the today string
        // is highlighted.
        if (((DateSchedule) data).getDayOfWeek().equals(today)) {
            viewHolder.title_1.setTextColor(Color.WHITE);
        } else {
            viewHolder.title_1.setTextColor(viewHolder.defaultTitle1Colors);
        }
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new UiEvent(UiEvent.UiEventType.DATE_SELECTED, data));
            }
        });
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.title_1)
        TextView title_1;
        @BindView(R.id.item)
        View item;
        /**
         * Per-holder copy of the date view's original colors; null until the first bind.
         */
        ColorStateList defaultTitle1Colors;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
