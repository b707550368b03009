package vn.com.mimenix.clipvn.payment;

import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * The Google Play products the account can buy ("google_products" on the billing host); the answer's
 * data is an array of {id, product_id, product_name, price_usa, price_vnd, price_vega, issub}.
 */
public class GooglePurchaseRequest {

    private final NativeActivityBase activity;
    private PaymentCallback callback;

    public GooglePurchaseRequest(NativeActivityBase activity) {
        this.activity = activity;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    public void send() {
        PaywayListRequest.send("google_products", activity, null, callback);
    }
}
