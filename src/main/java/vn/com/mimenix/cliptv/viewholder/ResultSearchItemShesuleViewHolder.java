/*
 * Extends the search show card by rewriting its channel line after the parent has filled the card,
 * replacing whatever the parent put there.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.model.SearchObject;

/**
 * Programme card in the search results: the show card with the channel name and airing time ("start - end").
 */
public class ResultSearchItemShesuleViewHolder extends ResultSearchItemShowViewHolder {

    public ResultSearchItemShesuleViewHolder(SearchObject data) {
        super(data);
    }

    @Override
    public void fillHolder(ItemViewHolder holder, int position) {
        super.fillHolder(holder, position);
        SearchObject item = (SearchObject) data;
        // The line joins only the parts that exist. Channel News with times 20:00 and 21:00 gives
        // "News | 20:00 - 21:00", times alone give "20:00 - 21:00", and with neither part the line
        // is hidden.
        StringBuilder text = new StringBuilder();
        if (item.getLive_channel_name() != null) text.append(item.getLive_channel_name());
        if (item.getStart_time() != null && item.getEnd_time() != null) {
            if (text.length() > 0) text.append(" | ");
            text.append(item.getStart_time()).append(" - ").append(item.getEnd_time());
        }
        itemViewHolder viewHolder = (itemViewHolder) holder;
        viewHolder.nameChanel.setText(text);
        viewHolder.nameChanel.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
