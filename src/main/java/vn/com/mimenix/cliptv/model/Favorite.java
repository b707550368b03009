/*
 * Holds the favourite state of one item (its id, its Type and an int flag), each with a plain
 * getter and setter and no logic.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * An entry of app/favorite/exists.
 */
public class Favorite implements Serializable {
    private int id;
    private Type type;
    /**
     * An int, not a boolean; it stays 0 when the key is absent.
     */
    private int is_favorite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }
}
