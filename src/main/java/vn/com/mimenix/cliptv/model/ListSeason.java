/*
 * Wraps the list of Season entries of the answer; the setter stores the given reference as it is.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of app/film/{id}/seasons and app/show/{id}/seasons.
 */
public class ListSeason implements Serializable {
    private List<Season> lists;

    public List<Season> getLists() {
        return lists;
    }

    public void setLists(List<Season> lists) {
        this.lists = lists;
    }
}
