/*
 * Reports a login with a message, account, and Google or Facebook type.
 */
package vn.com.mimenix.clipvn.object;

import vn.com.mimenix.clipvn.home.HomeConstants;

public interface OnLoginListener {
    void onLogin(String message, VegaIDAccountObject account, HomeConstants.LoginType type);
}
