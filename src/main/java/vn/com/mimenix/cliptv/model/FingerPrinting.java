/*
 * Carries three values of the check answer with plain accessors; the two flags stay ints as the
 * answer gives them, and nothing here turns them into booleans or acts on them.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of smart_tv/common/cfpt.
 */
public class FingerPrinting implements Serializable {
    /**
     * Defaults to 0 when the key is absent, the same as an explicit 0.
     */
    private int exist_in_blacklist;
    private int enable_finger_printing;
    private String warning_message;

    public int getExist_in_blacklist() {
        return exist_in_blacklist;
    }

    public void setExist_in_blacklist(int exist_in_blacklist) {
        this.exist_in_blacklist = exist_in_blacklist;
    }

    public int getEnable_finger_printing() {
        return enable_finger_printing;
    }

    public void setEnable_finger_printing(int enable_finger_printing) {
        this.enable_finger_printing = enable_finger_printing;
    }

    public String getWarning_message() {
        return warning_message;
    }

    public void setWarning_message(String warning_message) {
        this.warning_message = warning_message;
    }
}
