/*
 * Delivers a result code and message; PhoneLoginHelper sends -404 on connection failure.
 */
package vn.com.mimenix.cliptvsdk.callback;

public interface StatusCallback {
    void onResult(int code, String message);
}
