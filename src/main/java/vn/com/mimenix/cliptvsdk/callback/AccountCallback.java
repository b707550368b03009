/*
 * Delivers a login result; OtpFragment passes the account only with code 0, otherwise null.
 */
package vn.com.mimenix.cliptvsdk.callback;

import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;

public interface AccountCallback {
    void onResult(int code, String message, SDKAccountObject objAccount);
}
