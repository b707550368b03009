package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.model.HomeObject;

/**
 * Favorite programme of a live channel: the favorite film card, with the channel name and the
 * airing time ("start - end") in the channel line.
 */
public class FavoriteItemLanscapeScheduleViewHolder extends FavoriteItemLanscapeFilmSubViewHolder {

    public FavoriteItemLanscapeScheduleViewHolder(HomeObject data) {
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
