/*
 * Kept in AppState by startPayment to receive the payment's status and amount.
 */
package vn.com.mimenix.clipvn.object;

import vn.com.mimenix.clipvn.home.HomeConstants;

public interface OnVegaIdPaymentListener {
    void onPayment(int status, String message, HomeConstants.PaymentMethod2 method, int amount);
}
