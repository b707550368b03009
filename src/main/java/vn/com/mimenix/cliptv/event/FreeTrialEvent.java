/*
 * Carries a FreeTrialType and an optional Object payload; the one-argument constructor leaves the
 * payload null, and getType() returns the type.
 */
package vn.com.mimenix.cliptv.event;

public class FreeTrialEvent {
    public enum FreeTrialType{
        CLICK_FREE_A_MONTH,
        CLICK_LOGIN
    }

    private Object payload;

    public FreeTrialEvent(FreeTrialType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
    private FreeTrialType type;

    public FreeTrialEvent(FreeTrialType type){
        this.type = type;
    }
    public FreeTrialType getType() {
        return type;
    }
}
