package vn.com.mimenix.cliptv.model.viewholder;

import android.view.View;

import com.vn.mimenix.adapter.ItemViewHolder;

import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.viewholder.CollectionHomeViewHolder;

/**
 * Landscape home row: a title and a horizontal list of the row's items, built like the
 * collection row. getHolder gives the last created holder, or null before one is created.
 */
public class LanscapeHomeViewHolder extends CollectionHomeViewHolder {
    private HomeFragmentViewHolder holder;

    public LanscapeHomeViewHolder(HomeRowObject homeRowObject) {
        super(homeRowObject);
    }

    @Override
    public ItemViewHolder newHolder(View item) {
        ItemViewHolder created = super.newHolder(item);
        holder = (HomeFragmentViewHolder) created;
        return created;
    }

    public HomeFragmentViewHolder getHolder() {
        return holder;
    }
}
