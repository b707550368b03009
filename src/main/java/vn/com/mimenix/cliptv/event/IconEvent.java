/*
 * Holds one IconType chosen at construction and read back through getType(); it carries no
 * payload.
 */
package vn.com.mimenix.cliptv.event;

public class IconEvent {
    public enum IconType {
        CHANGE_ICON_BACK,
        CHANGE_ICON_MENU,
        UPLOAD_AVATAR
    }

    private IconType type;

    public IconEvent(IconType type) {
        this.type = type;
    }

    public IconType getType() {
        return type;
    }
}
