/*
 * Holds the answer to a package change: the target package id, a message, and the price as both a
 * number and a display string.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/payment/change-info: what a change of package costs.
 */
public class PaymentChangeInfo implements Serializable {
    private int new_package_id;
    private String message;
    /**
     * Price and price_display are separate fields, so setting one never updates the other; the
     * display text is not derived from the number here.
     */
    private long price;
    private String price_display;

    public int getNew_package_id() {
        return new_package_id;
    }

    public void setNew_package_id(int new_package_id) {
        this.new_package_id = new_package_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getPrice_display() {
        return price_display;
    }

    public void setPrice_display(String price_display) {
        this.price_display = price_display;
    }
}
