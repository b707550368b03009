/*
 * Carries a MenuEventType and an Object payload, both set only by the constructor and read through
 * getType() and getPayload().
 */
package vn.com.mimenix.cliptv.event;

public class MenuItemEvent {
    public enum MenuEventType {
        CLICK_ITEM_MENU
    }

    private MenuEventType type;
    private Object payload;

    public MenuItemEvent(MenuEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public MenuEventType getType() {
        return type;
    }
}
