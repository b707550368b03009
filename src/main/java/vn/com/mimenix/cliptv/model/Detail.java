package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A list answer wrapped with its title (app/lists/{id}/clips as getListDetail reads it).
 */
public class Detail<T> implements Serializable {
    private String title;
    private T lists;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public T getLists() {
        return lists;
    }

    public void setLists(T lists) {
        this.lists = lists;
    }
}
