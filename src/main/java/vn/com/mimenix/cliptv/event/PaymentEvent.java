/*
 * Pairs a PaymentType with an optional Object payload. The one-argument constructor leaves the
 * payload null, so code that reads getPayload() must handle null for events built that way.
 */
package vn.com.mimenix.cliptv.event;

public class PaymentEvent {
    public enum PaymentType {
        SELECT__TELCO_PACKAGE,
        SELECT_PACKAGE,
        CHANGEPACKAGEVEGA,
        CLOSE_SUGGEST_PAYMENT,
        CLOSE_SUGGEST_PAYMENT_HOME_FOR_EXTEND,
        CANCEL_PACKAGE,
        CLOSE_SUGGEST_PAYMENT_ACCOUNT_FOR_EXTEND,
        PAYMENT_SUCCESS, BUY_PACKAGE_SUCCESS
    }

    private PaymentType type;
    private Object payload;

    public PaymentEvent(PaymentType type) {
        this.type = type;
    }

    public PaymentEvent(PaymentType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    public PaymentType getType() {
        return type;
    }
}
