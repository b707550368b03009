/*
 * Holds one entry of the devices list as three strings with plain getters and setters; nothing
 * here checks or derives a value, so a missing key simply leaves its field null.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A device that holds a stream of the account (get_streams code 110).
 */
public class DeviceObject implements Serializable {
    private String device;
    private String content_name;
    private String type;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
