/*
 * Holds no data; an instance is told apart only by its class.
 */
package vn.com.mimenix.cliptv.event;

public class BlankEvent {
    public BlankEvent(){

    }
}
