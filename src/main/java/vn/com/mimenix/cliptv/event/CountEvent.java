/*
 * Holds an int value exposed read-only through getValue().
 */
package vn.com.mimenix.cliptv.event;

public class CountEvent {
    private int value;

    public int getValue() {
        return value;
    }
}
