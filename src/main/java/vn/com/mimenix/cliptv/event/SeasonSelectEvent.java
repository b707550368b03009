/*
 * Carries an Object payload and an int position, both set once by the constructor and read through
 * getPayload() and getPosition().
 */
package vn.com.mimenix.cliptv.event;

public class SeasonSelectEvent {
    public enum SeasonSelectType{
        SELECT_SEASON
    }

    private SeasonSelectType type;
    private Object payload;
    private int position;

    public SeasonSelectEvent(SeasonSelectType type, Object payload, int position) {
        this.type = type;
        this.payload = payload;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public Object getPayload() {
        return payload;
    }
}
