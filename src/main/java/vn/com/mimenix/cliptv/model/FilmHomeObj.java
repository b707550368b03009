/*
 * A home-screen row that picks its view holder from the inherited image display type.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;

import vn.com.mimenix.cliptv.model.viewholder.home_film.ImagePortraitView;
import vn.com.mimenix.cliptv.model.viewholder.home_film.SliderView;

public class FilmHomeObj extends HomeRowObject {
    @Override
    public ItemBinder getViewBinder() {
        // A null or landscape display type gives no binder; slide rows get SliderView, and every
        // other type falls through to ImagePortraitView.
        if (getImage_display_type() == null || getImage_display_type() == ImageDisplayType.IMAGE_LANDSCAPE) {
            return null;
        } else if (getImage_display_type() == ImageDisplayType.IMAGE_WITH_SLIDE) {
            return new SliderView(this);
        }
        return new ImagePortraitView(this);
    }
}
