package vn.com.mimenix.cliptv.viewholder;

import vn.com.mimenix.cliptv.model.SearchHeader;

/**
 * Search result group of films: title, count and the group's items in a row.
 */
public class ResultSearchFilmViewHolder extends OtherContentsResultSearchViewHolder {

    public ResultSearchFilmViewHolder(SearchHeader data) {
        super(data);
    }
}
