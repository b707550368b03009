/*
 * Carries a DetailClickType and an Object payload, both set once in the constructor; nothing here
 * checks the payload's real type.
 */
package vn.com.mimenix.cliptv.event;

public class DetailClickEvent {
    public enum DetailClickType {
        DETAIL_CLICK
    }

    private DetailClickType type;
    private Object payload;

    public DetailClickType getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    public DetailClickEvent(DetailClickType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
