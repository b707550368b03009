/*
 * Enumerates two cast routes, LOCAL and REMOTE, with no fields or behaviour beyond the constants.
 */
package vn.com.mimenix.cliptv.cast;

public enum CastRoute {
    LOCAL, REMOTE
}
