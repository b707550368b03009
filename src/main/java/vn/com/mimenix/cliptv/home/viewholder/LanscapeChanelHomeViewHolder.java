package vn.com.mimenix.cliptv.home.viewholder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.viewholder.LanscapeChanelFavoriteViewHolder;

/**
 * Live channel card in a home row: the favorite channel card in the home channel layout.
 */
public class LanscapeChanelHomeViewHolder extends LanscapeChanelFavoriteViewHolder {

    public LanscapeChanelHomeViewHolder(HomeObject data) {
        super(data);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_fragment_home_chanel;
    }
}
