package vn.com.mimenix.clipvn.object;

import vn.com.mimenix.clipvn.home.HomeConstants;

/** Told when a recharge or package payment ends, and when it changes the account's coins. */
public interface OnRechargeListener {
    void onResult(int status, String message, HomeConstants.PaymentMethod2 method, int amount);

    void onChanged(String orderId, VegaIDAccountObject account, HomeConstants.PaymentEvent event);
}
