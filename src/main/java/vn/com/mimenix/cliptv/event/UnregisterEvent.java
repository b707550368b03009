/*
 * Pairs an UnregisterType with an Object payload, both given to the constructor and read back
 * through getType() and getPayload().
 */
package vn.com.mimenix.cliptv.event;

public class UnregisterEvent {
    public enum UnregisterType{
        UNREGISTER
    }

    private UnregisterType type;
    private Object payload;

    public UnregisterEvent(UnregisterType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public UnregisterType getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
