/*
 * Holds a WatchedItemType and an Object payload set by the constructor; getPayload() returns the
 * same reference that was passed in.
 */
package vn.com.mimenix.cliptv.event;

public class WatchedItemEvent {
    public enum WatchedItemType {
        CLICK_ITEM_WATCHED_ITEM
    }

    private WatchedItemType type;
    private Object payload;

    public WatchedItemEvent(WatchedItemType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public WatchedItemType getType() {
        return type;
    }
}
