/*
 * Holds one track's id, name, language and an int type with plain accessors and no logic.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * A media track offered to the player settings.
 */
public class MediaTrack implements Serializable {
    private int id;
    private String name;
    private String language;
    /**
     * An int code; this class attaches no meaning to its values and checks no range.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
