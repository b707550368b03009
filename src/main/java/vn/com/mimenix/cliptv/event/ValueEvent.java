/*
 * Wraps one int given to the constructor and returned by getValue().
 */
package vn.com.mimenix.cliptv.event;

public class ValueEvent {
    public ValueEvent(int value) {
        this.value = value;
    }

    private int value;

    public int getValue() {
        return value;
    }
}
