/*
 * Mutable holder for a prepaid card's vendor, serial and code, with plain getters and setters.
 */
package vn.com.mimenix.cliptvsdk.model;

import vn.com.mimenix.cliptvsdk.helper.PhoneLoginHelper;

public class SDKCardObject {

    /**
     * Each field is null until set, and no setter checks its value.
     */
    private PhoneLoginHelper.CardVendor cardType;
    private String cardSerial;
    private String cardCode;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public PhoneLoginHelper.CardVendor getCardType() {
        return cardType;
    }

    public void setCardType(PhoneLoginHelper.CardVendor cardType) {
        this.cardType = cardType;
    }

    public String getCardSerial() {
        return cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

}
