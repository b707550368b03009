package vn.com.mimenix.cliptv.model.viewholder;

import vn.com.mimenix.cliptv.model.HomeObject;

/**
 * Favorite list item shown outside the landscape layout; it uses the favorite film card, with
 * its delete button and watch progress.
 */
public class FavoriteItemPortraitFilmsSubViewholder extends FavoriteItemLanscapeFilmSubViewHolder {

    public FavoriteItemPortraitFilmsSubViewholder(HomeObject data) {
        super(data);
    }
}
