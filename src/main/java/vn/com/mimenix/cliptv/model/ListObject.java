/*
 * Carries the id, title, description and thumbnail of one list with plain getters and setters; it
 * has no binder and no logic, so a missing key leaves a null string or an id of 0.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Description of a list shown in a slide.
 */
public class ListObject implements Serializable {
    private int id;
    private String title;
    private String description;
    private String thumb;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
