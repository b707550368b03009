package vn.com.mimenix.cliptv.viewholder;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.model.SearchObject;

/**
 * Clip card in the search results: the show card with the clip's duration under the title.
 */
public class ResultSearchItemClipViewHolder extends ResultSearchItemShowViewHolder {

    public ResultSearchItemClipViewHolder(SearchObject data) {
        super(data);
    }

    @Override
    public void fillHolder(ItemViewHolder holder, int position) {
        super.fillHolder(holder, position);
        String duration = ((SearchObject) data).getDuration();
        itemViewHolder viewHolder = (itemViewHolder) holder;
        viewHolder.nameChanel.setText(duration);
        viewHolder.nameChanel.setVisibility(duration != null && duration.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
