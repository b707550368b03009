/*
 * Holds an AvatarType, set in the constructor and read through getType().
 */
package vn.com.mimenix.cliptv.event;

public class AvatarEvent {
    public enum AvatarType {
        CHANGE_AVATAR
    }

    private AvatarType type;

    public AvatarEvent(AvatarType type) {
        this.type = type;
    }

    public AvatarType getType() {
        return type;
    }
}
