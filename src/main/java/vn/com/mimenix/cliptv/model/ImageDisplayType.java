/*
 * Display modes read by HomeRowObject and HomeObject to choose view holders; Menu also stores one
 * per entry.
 */
package vn.com.mimenix.cliptv.model;

public enum ImageDisplayType {
    IMAGE_LANDSCAPE,
    IMAGE_PORTRAIT,
    IMAGE_FAVORITE,
    IMAGE_LIST_FAVORITE_DETAIL,
    IMAGE_WITH_SLIDE,
    ITEM_RESULT_SREACH,
    ITEM_RESULT_SREACH_DETAIL,
    ITEM_FAVORITE_VIEW_HOLDER_RECYCLE_VIEW,
    ITEM_SUGGESTION_SEARCH,
    ITEM_LIST_DATE_WATCH_AGAIN_PROGRAM,
    ITEM_LIST_DATESCHEDELE,
}
