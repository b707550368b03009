package vn.com.mimenix.cliptv.viewholder;

import vn.com.mimenix.cliptv.model.FavoriteObject;

/**
 * Favorite group of live channels: the favorite row with the group's channel cards.
 */
public class LanscapeFavoriteChanelViewHolder extends ItemListFavorite {

    public LanscapeFavoriteChanelViewHolder(FavoriteObject data) {
        super(data);
    }
}
