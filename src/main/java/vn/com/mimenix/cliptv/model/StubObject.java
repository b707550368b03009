package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A named entry of a film or show: a category, director, actor or maker.
 */
public class StubObject implements Serializable {
    private int id;
    private String title;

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
}
