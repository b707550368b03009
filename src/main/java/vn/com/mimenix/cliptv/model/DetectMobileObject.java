package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of auth/get-detect-mobile-url: the operator page that identifies the subscriber.
 */
public class DetectMobileObject implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
