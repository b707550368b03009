/*
 * Told of account events; logout sends status "0", the account and LOGOUT.
 */
package vn.com.mimenix.clipvn.object;

import vn.com.mimenix.clipvn.home.HomeConstants;

public interface OnVegaIDShowAccountInfoListener {
    void onChanged(String status, VegaIDAccountObject account, HomeConstants.PaymentEvent event);
}
