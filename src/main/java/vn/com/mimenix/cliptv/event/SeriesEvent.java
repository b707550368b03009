/*
 * Pairs a SeriesType with an optional Object payload, and the one-argument constructor leaves the
 * payload null. The fields are declared after the constructors, which Java allows.
 */
package vn.com.mimenix.cliptv.event;

public class SeriesEvent {
    public enum SeriesType{
        SERIES_SHOWS,
        MAYBE_LIKE,
        EVENT_SHARE, EVENT_LIKE,
        EVENT_TRAILER,
        EVENT_PLAY_VIDEO,
        DELETE_ITEM,
        CLICK_CONTENT_DETAIL_SHOW
    }

    public SeriesEvent(SeriesType type) {
        this.type = type;
    }

    public SeriesEvent(SeriesType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    private SeriesType type;
    private Object payload;

    public Object getPayload() {
        return payload;
    }

    public SeriesType getType() {
        return type;
    }
}
