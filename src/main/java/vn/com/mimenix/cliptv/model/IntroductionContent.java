/*
 * Wraps the single content string of the page answers, with a plain getter and setter and nothing
 * else.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/introduction, app/privacy-policy and app/terms-of-use.
 */
public class IntroductionContent implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
