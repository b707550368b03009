/*
 * Holds a SuggestType and an Object payload fixed by the constructor; a reader casts the payload
 * according to the type.
 */
package vn.com.mimenix.cliptv.event;

public class SuggestEvent {
    public enum SuggestType {
        SHOW_DETAIL, SELECT_SUGEST, FAVORITE_CLICK
    }

    private SuggestType type;
    private Object payload;

    public SuggestEvent(SuggestType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public SuggestType getType() {
        return type;
    }
}
