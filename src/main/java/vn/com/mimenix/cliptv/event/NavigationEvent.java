/*
 * Holds a NavigationType and an Object payload. The type is fixed at construction. The payload can
 * come from the two-argument constructor or later from setPayload(), which returns this, so
 * creating the event and setting its payload can happen in one expression. Readers get both back
 * through the getters and must cast the payload themselves.
 */
package vn.com.mimenix.cliptv.event;

public class NavigationEvent {
    private NavigationEvent.NavigationType type;

    private Object payload;

    /**
     * Leaves the payload null until setPayload() is called.
     */
    public NavigationEvent(NavigationType type) {
        this.type = type;
    }

    public NavigationEvent(NavigationType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Overwrites any earlier payload, including one given to the two-argument constructor, and
     * returns the same instance rather than a new one.
     */
    public NavigationEvent setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public Object getPayload() {
        return payload;
    }

    public NavigationType getType() {
        return type;
    }

    /**
     * The trailing comma after the last constant is legal in a Java enum.
     */
    public enum NavigationType {
        CHANGE_DATA_TAP_PHIM_CONTENT_DETAIL_CATEGORY,
        CHANGE_DATA_CO_THE_BAN_THICH_CONTENT_DETAIL_CATEGORY,
        EVENT_SHARE, EVENT_LIKE,
        EVENT_TRAILER,
        EVENT_PLAY_VIDEO,
        FILM_DETAIL,
        SHOW_DETAIL,
        CHANNEL_DETAIL,
        CLIP_DETAIL,
        SELECTED_PROFILE, LIVE_CHANNEL_SCHEDULE, REFRESH_ALL_CHANNEL, REFRESH_HOME,
        HIDE_RELATE_CHANNEL, SHOW_RELATE_CHANNEL, INCOMING_CALL_RECEIVED, INCOMING_CALL_END, ACTION_SCREEN_OFF, ACTION_SCREEN_ON, BACK_PRESS,
        PLAY_COMPLETED,
        AUTO_PLAY_NEXT_START,
        CANCEL_AUTO_PLAY,
        CHANGE_FILM_SEASON,
        RELOAD_VIDEO,
        PLAYER_FILM_SINGLE_MAYBE_YOULIKE_CLOSE,
        CHANGE_ICON_TO_ZOOM_OUT,
        CHANGE_ICON_TO_ZOOM_IN,
        LOAD_DATE_LIST,
        LOAD_PROGRAM_SCHEDULE_BY_DATE,
        CLOSE_MINI_PLAYER,
        DISPLAY_ALL_SEASON,
        HIDE_PLAYER_CONTROL_BAR,
        GO_BACKGROUND,
        DETAIL_INIT_CAST,
        DATE_SELECTED,
        LOAD_WATCH_AGAIN_DATE_LIST,
        LOAD_PROGRAM_SCHEDULE_BY_DATE_WATCH_AGAIN,
        PLAYER_PROGRESSBAR_SEEK,
        REFRESH_DATA,
        CLEAM_POTISION,
        FINISH,
        REFRESH_SHOW_DETAIL_ACTIVITY,
        REFRESH_HOME_FILM_DETAIL_ACTIVITY,
        SHOW_SUGGEST_FILM_CONTINUE,
        HIDDEN_ALL,
        PLAY_NEXT_POTISION,
    }
}
