/*
 * Carries a UiEventType and an Object payload. The type is fixed once the event is built. The
 * payload can be changed through setPayload(), so all code holding the same instance sees the new
 * value. Because the payload is untyped, each reader must cast it to what the sender stored for
 * that type and must cope with null.
 */
package vn.com.mimenix.cliptv.event;

public class UiEvent {
    /**
     * Each constant is a plain marker with no fields or behaviour of its own.
     */
    public enum UiEventType {
        PAUSE_PLAY_BUTTON_CLICK,
        FAVOURITE_BUTTON_CLICK,
        QUALITY_BUTTON_CLICK,
        SEASON_BUTTON_CLICK,
        LOGGED_BUTTON_CLICK,
        QUALITY_SELECTED,
        SOUND_SUB_CLICK,
        SOUND_SELECTED,
        SHARE_CLICK,
        BACK_CLICK,
        BACK_CLICK_PLAYER,
        SUB_BUTTON_CLICK,
        SUB_SELECTED,
        CAST_CLICK,
        OFF_SUB_SELECTED,
        QUALITY_SELECTED_DATA_TRANFER,
        SOUND_SELECTED_DATA_TRANSFER,
        SUB_SELECTED_DATA_TRANSFER,
        SEASON_ITEM_SELECTED,
        SEASON_ITEM_SELECTED_DATA_TRANSFER,
        PROGRAM_SEASON_ITEM_SELECTED,
        PROGRAM_SEASON_ITEM_SELECTED_DATA_TRANSFER,
        TV_CHANNEL_CLICK,
        TV_SETTING_CLICK,
        FILM_RELATE_CLICK, PROGRAM_RELATE_CLICK,
        PLAYER_COMPLETED_FILM_SINGLE_RELATE_CLICK,
        PLAYER_CLIP_RELATE_CLICK, PLAY_COMPLETED_CLIP_RELATE_CLICK,
        PLAY_THUMB_PREVIEW_CLICK,
        FILM_CLIP_IN_SEASON_CLICK,
        PROGRAM_CLIP_IN_SEASON_CLICK,
        WATCH_LIVE_ON_LOGGED_LIST,
        SOUND_SUB_CLOSE_BUTTON_CLICK,
        QUALITY_CLOSE_CLICK,
        RELATE_CLOSE_CLICK,
        NO_NETWORK_RETRY_CLICK,
        FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED_CLICK,
        REFRESH_PAGE,
        PLAYER_ZOOM,
        CALENDAR_CLICK,
        DATE_SELECTED,
        TVPROGRAM_SELECTED,
        REQUEST_OVERLAY_PERMISSION_CLICK,
        REQUEST_OVERLAY_PERMISSION_CLICK_OK,
        PLAY_CLICK,
        CLIP_RELATE_CLICK,
        CLICK_ITEM_NOTIFI_MENU,
        UPDATE_COUNT_NOTIFI_MENU,
        SHOW_ALL_SECTION_FILM,
        PLAY_BUTTON_CLICK,
        REPLAY_CLICK,
        SHOW_FRAGMENT_REPLAY,
        CHANNEL_CATEGORY,
        CHANNEL_SUPPLIER,
        SHOW_FRAGMENT_DISPLAY_SEASON,
        IMAGE_THUM,
        WATCH_AGAIN_CHANNEL_PROGRAM_CLICK,
        WATCH_AGAIN_CLOSE_CLICK,
        TVPROGRAM_WATCH_CHANNEL_AGAIN_SELECTED,
        CLICK_CLOSE,
        WATCH_AGAIN_DATE_SELECTED,
        LOAD_WATCH_AGAIN_DATE_LIST,
        CHOOSE_DAY,
        BACK_CLICK_SHOW,
        SEASON_BUTTON_CLICK_SUGGEST_FILM,
        ONTOUCH_SCREEN
    }

    private UiEventType type;
    private Object payload;

    /**
     * Leaves the payload null until setPayload() assigns one.
     */
    public UiEvent(UiEventType type) {
        this.type = type;
    }

    /**
     * Sets both fields; a null payload is stored as given.
     */
    public UiEvent(UiEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Replaces the payload in place and returns void, so unlike NavigationEvent.setPayload() it
     * cannot be chained.
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public UiEventType getType() {
        return type;
    }
}
