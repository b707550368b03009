/*
 * Holds one subtitle or audio track (id, full and short titles, a url and an int default flag)
 * with plain accessors.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A subtitle (or audio) track of a clip.
 */
public class Sub implements Serializable {
    private int id;
    private String title;
    /**
     * A separate field; nothing here derives it from title.
     */
    private String short_title;
    private String url;
    /**
     * An int, not a boolean; nothing here ensures that only one track of a clip has it set.
     */
    private int is_default;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_title() {
        return short_title;
    }

    public void setShort_title(String short_title) {
        this.short_title = short_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
