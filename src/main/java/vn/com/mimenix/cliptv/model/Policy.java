/*
 * Holds the policy answer as a content string and a url string, each with a plain getter and
 * setter.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/info/policy.
 */
public class Policy implements Serializable {
    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
