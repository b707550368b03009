package vn.com.mimenix.cliptv.viewholder;

import vn.com.mimenix.cliptv.model.SearchHeader;

/**
 * Search result group of live channels and programmes: title, count and the group's items in a row.
 */
public class LanscapeResultSearchViewHolder extends OtherContentsResultSearchViewHolder {

    public LanscapeResultSearchViewHolder(SearchHeader data) {
        super(data);
    }
}
