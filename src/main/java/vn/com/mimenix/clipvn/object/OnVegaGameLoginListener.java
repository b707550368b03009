/*
 * Reports a login with a code, message, account and Google or Facebook type.
 */
package vn.com.mimenix.clipvn.object;

import vn.com.mimenix.clipvn.home.HomeConstants;

public interface OnVegaGameLoginListener {
    void onLogin(int code, String message, VegaIDAccountObject account, HomeConstants.LoginType type);
}
