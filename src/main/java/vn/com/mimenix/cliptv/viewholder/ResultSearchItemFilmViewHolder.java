package vn.com.mimenix.cliptv.viewholder;

import vn.com.mimenix.cliptv.model.SearchObject;

/**
 * Film card in the search results, drawn like the show card.
 */
public class ResultSearchItemFilmViewHolder extends ResultSearchItemShowViewHolder {

    public ResultSearchItemFilmViewHolder(SearchObject data) {
        super(data);
    }
}
