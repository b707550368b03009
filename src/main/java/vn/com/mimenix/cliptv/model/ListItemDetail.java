/*
 * Holds one clip of a list (its id, title, thumbnail, duration and a Type) and supplies the binder
 * that draws it.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.ItemListDetailViewHoder;
import java.io.Serializable;

/**
 * A clip of a list (app/lists/{id}/clips).
 */
public class ListItemDetail implements BinderProvider, Serializable {
    private int id;
    private String title;
    private String thumb;
    /**
     * A long; this class does not fix its unit and only stores it.
     */
    private long duration;
    private Type type;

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public ItemBinder getViewBinder() {
        // The same binder class is used whatever type holds; type is stored here but getViewBinder
        // does not read it.
        return new ItemListDetailViewHoder(this);
    }
}
