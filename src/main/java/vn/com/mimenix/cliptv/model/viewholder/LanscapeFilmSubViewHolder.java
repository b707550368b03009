package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.event.DetailActionEvent;
import vn.com.mimenix.cliptv.event.HomeClickEvent;
import vn.com.mimenix.cliptv.model.HomeObject;

/**
 * Film card in the rows of the favorite screen: the favorite film card without the delete
 * button. Like the channel card of those rows, a tap posts FAVORITE_CLICK, then
 * CLICK_ITEM_HOME_PAGE.
 */
public class LanscapeFilmSubViewHolder extends FavoriteItemLanscapeFilmSubViewHolder {

    public LanscapeFilmSubViewHolder(HomeObject data) {
        super(data);
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        super.bindViewHolder(holder, position);
        final itemViewHolder viewHolder = (itemViewHolder) holder;
        viewHolder.img_delete.setVisibility(View.GONE);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.sendEvent(new DetailActionEvent(DetailActionEvent.DetailActionType.FAVORITE_CLICK, data));
                viewHolder.sendEvent(new HomeClickEvent(HomeClickEvent.HomeClickType.CLICK_ITEM_HOME_PAGE, data));
            }
        });
    }
}
