package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * One labelled line of the film header (label and value).
 */
public class ObjectTitile implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
