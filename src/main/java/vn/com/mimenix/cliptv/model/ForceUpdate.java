/*
 * Holds the update check answer (two int flags, a message and the update address), each with a
 * plain getter and setter and no checks between them.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/info/force_update.
 */
public class ForceUpdate implements Serializable {
    private int update;
    /**
     * No rule here links required to update; each defaults to 0 when absent.
     */
    private int required;
    private String message;
    private String url_update;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl_update() {
        return url_update;
    }

    public void setUrl_update(String url_update) {
        this.url_update = url_update;
    }
}
