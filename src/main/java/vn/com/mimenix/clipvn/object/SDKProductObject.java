/*
 * Holds the product a payment is requested for: its id, name and requested price, each a plain
 * String with a getter and a setter. Being Serializable, it can be carried in an Intent or a
 * Bundle.
 */
package vn.com.mimenix.clipvn.object;

import java.io.Serializable;

/** The package the app asks to pay for. */
public class SDKProductObject implements Serializable {
    private String productId;
    private String productName;
    /**
     * Kept as text, not a number; nothing here parses or checks it.
     */
    private String productRequestPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductRequestPrice() {
        return productRequestPrice;
    }

    public void setProductRequestPrice(String productRequestPrice) {
        this.productRequestPrice = productRequestPrice;
    }
}
