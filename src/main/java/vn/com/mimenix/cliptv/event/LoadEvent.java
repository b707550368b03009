/*
 * Pairs a LoadEventType with an Object payload fixed at construction; because the payload is an
 * Object, a reader must cast it to the type the sender passed.
 */
package vn.com.mimenix.cliptv.event;

public class LoadEvent {
    public enum LoadEventType {
        LOAD_VIDEO_RELATE, LOAD_CHANNEL_RELATE, LOAD_VIDEO_THUMB_PREVIEW
    }

    private LoadEventType type;
    private Object payload;

    public LoadEvent(LoadEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public LoadEventType getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
