package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A payment method the account may use (app/payment/methods), by type, e.g. "clip_card".
 */
public class PaymentMethod implements Serializable {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
