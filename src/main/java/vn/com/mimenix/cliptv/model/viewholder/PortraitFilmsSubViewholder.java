package vn.com.mimenix.cliptv.model.viewholder;

import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.home.viewholder.LanscapeFilmSubHomeViewHolder;
import vn.com.mimenix.cliptv.model.HomeObject;

/**
 * Portrait (poster) card in a home row: the home film card one spacing unit wide, which makes it
 * a 2:3 poster in a row of getRowHeight.
 */
public class PortraitFilmsSubViewholder extends LanscapeFilmSubHomeViewHolder {

    public PortraitFilmsSubViewholder(HomeObject data) {
        super(data);
    }

    @Override
    protected int cardWidth() {
        return ScreenLayout.getInstance().getSpacingUnit();
    }
}
