/*
 * Pairs a HomeClickType with an Object payload; neither can change after the constructor, since
 * the class has no setters.
 */
package vn.com.mimenix.cliptv.event;

public class HomeClickEvent {
    public enum HomeClickType {
        CLICK_ITEM_HOME_PAGE
    }

    private HomeClickType type;
    private Object payload;

    public HomeClickEvent(HomeClickType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public HomeClickType getType() {
        return type;
    }
}
