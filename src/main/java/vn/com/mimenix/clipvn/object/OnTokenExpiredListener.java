/*
 * Stored in AppState by setTokenExpiredListener; gets code, message and refresh type.
 */
package vn.com.mimenix.clipvn.object;

public interface OnTokenExpiredListener {
    void onToken(int code, String message, TypeRefreshToken type);
}
