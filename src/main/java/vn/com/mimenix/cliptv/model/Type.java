/*
 * Content kinds used by models such as Suggest, whose isFilm checks for FILM.
 */
package vn.com.mimenix.cliptv.model;

public enum Type {
    LIVE_CHANNEL,
    LIVE_CHANNEL_SCHEDULE,
    FILM,
    SHOW,
    CLIP,
    APPLICATION,
    OTHER,
    COLLECTION,
    LIST,
    VIP,
    UPDATE_VERSION,
    MAY_BE_YOU_LIKE_CHANEL,
    DEFAULT;
}
