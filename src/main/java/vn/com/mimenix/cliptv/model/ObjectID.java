package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Base of the content items whose ids go into history lookups (AppUtils.idsToJson).
 */
public class ObjectID implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
