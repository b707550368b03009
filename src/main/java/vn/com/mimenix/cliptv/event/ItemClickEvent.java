/*
 * Holds an ItemClickType and an Object payload set by the constructor; getPayload() returns the
 * reference that was passed in.
 */
package vn.com.mimenix.cliptv.event;

public class ItemClickEvent {
    public enum ItemClickType{
        CLICK_ITEM
    }

    private ItemClickType type;
    private Object payload;

    public ItemClickEvent(ItemClickType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }
}
