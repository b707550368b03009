/*
 * Holds no state; an instance is told apart only by its class.
 */
package vn.com.mimenix.cliptv.event;

public class EmptyEvent {
    public EmptyEvent(){

    }
}
