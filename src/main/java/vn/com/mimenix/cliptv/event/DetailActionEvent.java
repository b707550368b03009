/*
 * Pairs a DetailActionType with an untyped Object payload, both fixed at construction, so a reader
 * must cast the payload to whatever the sender stored for that type.
 */
package vn.com.mimenix.cliptv.event;

public class DetailActionEvent {
    public enum DetailActionType {
        SHOW_DETAIL, DELETE_ITEM, FAVORITE_CLICK_SHOW_DETAIL, REFRESH_LIST_FAVORITE, FAVORITE_CLICK
    }

    private DetailActionType type;
    private Object payload;

    public DetailActionEvent(DetailActionType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public DetailActionType getType() {
        return type;
    }
}
