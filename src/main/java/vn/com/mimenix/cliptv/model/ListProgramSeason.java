/*
 * Pairs one Season with its list of Program episodes; the list is stored and returned as the same
 * reference, with no copy or null check.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Episodes of one season of a show.
 */
public class ListProgramSeason implements Serializable {
    private Season season;
    private List<Program> lists;

    public Season getSeason() {
        return season;
    }

    public void setSeason(Season season) {
        this.season = season;
    }

    public List<Program> getLists() {
        return lists;
    }

    public void setLists(List<Program> lists) {
        this.lists = lists;
    }
}
