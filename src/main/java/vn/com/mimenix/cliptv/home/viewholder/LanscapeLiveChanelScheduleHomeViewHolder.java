package vn.com.mimenix.cliptv.home.viewholder;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.model.HomeObject;

/**
 * Card of a programme of a live channel in a home row: the film card with the channel name and
 * the airing time ("start - end") under the title.
 */
public class LanscapeLiveChanelScheduleHomeViewHolder extends LanscapeFilmSubHomeViewHolder {

    public LanscapeLiveChanelScheduleHomeViewHolder(HomeObject data) {
        super(data);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        itemViewHolder viewHolder = (itemViewHolder) holder;
        StringBuilder text = new StringBuilder();
        if (data.getLive_channel_name() != null) text.append(data.getLive_channel_name());
        if (data.getStart_time() != null && data.getEnd_time() != null) {
            if (text.length() > 0) text.append(" | ");
            text.append(data.getStart_time()).append(" - ").append(data.getEnd_time());
        }
        viewHolder.nameChanel.setText(text);
        viewHolder.nameChanel.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
