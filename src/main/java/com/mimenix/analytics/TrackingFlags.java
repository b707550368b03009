/*
 * Holds one enabled flag, false by default, for subclasses and package code.
 */
package com.mimenix.analytics;

public class TrackingFlags {
    protected boolean enabled = false;

}
