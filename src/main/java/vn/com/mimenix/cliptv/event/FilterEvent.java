/*
 * Stores a FilterEventType and an Object payload, both assigned once in the constructor.
 */
package vn.com.mimenix.cliptv.event;

public class FilterEvent {
    public FilterEvent(FilterEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public enum FilterEventType {
        FILTER_ITEM_SELECTED
    }

    private FilterEventType type;
    private Object payload;
}
