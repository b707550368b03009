/*
 * Holds a single PlayerEventType, set at construction and returned by getType(); it has no
 * payload.
 */
package vn.com.mimenix.cliptv.event;

public class PlayerEvent {
    public enum PlayerEventType {
        PLAYER_BACKPRESSED,
        BUY_A_CLIP_CANCEL
    }

    private PlayerEventType type;

    public PlayerEvent(PlayerEventType type) {
        this.type = type;
    }

    public PlayerEventType getType() {
        return this.type;
    }
}
