/*
 * Holds the clip to go on with (its id, its title and the recorded history duration), with plain
 * getters and setters.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * The clip to continue a film with.
 */
public class SuggestFilm implements Serializable {
    private int clip_id;
    /**
     * An int whose unit this class does not fix; it is stored as received.
     */
    private int his_duration;
    private String clip_title;

    public int getClip_id() {
        return clip_id;
    }

    public void setClip_id(int clip_id) {
        this.clip_id = clip_id;
    }

    public int getHis_duration() {
        return his_duration;
    }

    public void setHis_duration(int his_duration) {
        this.his_duration = his_duration;
    }

    public String getClip_title() {
        return clip_title;
    }

    public void setClip_title(String clip_title) {
        this.clip_title = clip_title;
    }
}
