/*
 * Pairs one of four FilmClickType values with an Object payload, both assigned only in the
 * constructor and read through getType() and getPayload().
 */
package vn.com.mimenix.cliptv.event;

public class FilmClickEvent {
    public enum FilmClickType {
        CLICK_FILM, CLICK_FILM_MAY_BE_LIKE, CLICK_CONTENT_FILM_SINGLE, CLICK_CONTENT_FILM_SERIER
    }

    private FilmClickType type;
    private Object payload;

    public FilmClickEvent(FilmClickType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public FilmClickType getType() {
        return type;
    }
}
