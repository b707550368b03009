/*
 * Eleven display modes, from menus and settings to channel schedules, with no behaviour.
 */
package vn.com.mimenix.cliptv.model;

public enum DisPlayType {
    MENU_CONTENT, IMAGE_LANDSCAPE, MENU_CONTENT_BACKGROUND, MENU_SEARCH, MENU_APPLICATION, MENU_SETTING, LIVE_CHANNEL_SCHEDULE, LIST_DATA, DEFAULT, TVPROGRAM_LIST_WATCH_AGAIN_CHANNEL, TVPROGRAM_LIST_SCHEDULE
}
