package vn.com.mimenix.cliptv.viewholder;

import vn.com.mimenix.cliptv.home.viewholder.LanscapeLiveChanelScheduleHomeViewHolder;
import vn.com.mimenix.cliptv.model.HomeObject;

/**
 * Programme card in the favorite screen's rows; it is drawn like the home programme card.
 */
public class LanscapeLiveChanelScheduleViewHolder extends LanscapeLiveChanelScheduleHomeViewHolder {

    public LanscapeLiveChanelScheduleViewHolder(HomeObject data) {
        super(data);
    }
}
