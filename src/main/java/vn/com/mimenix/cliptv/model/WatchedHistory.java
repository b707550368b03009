/*
 * Holds one watched-history entry (id, title, thumbnail, type, parent and display type), filled
 * through setters. As a BinderProvider it supplies its own list binder, an ItemWatchedHistory
 * built from this entry, so an adapter can draw it without knowing its type.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.ItemWatchedHistory;
import java.io.Serializable;

/**
 * An entry of the watched history (app/history).
 */
public class WatchedHistory implements BinderProvider, Serializable {
    private int id;
    private String title;
    private String thumb;
    private Type type;
    private Parent parent;
    private TypeHistory disPlayType;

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

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public TypeHistory getDisPlayType() {
        return disPlayType;
    }

    public void setDisPlayType(TypeHistory disPlayType) {
        this.disPlayType = disPlayType;
    }

    /**
     * FRAGMENT_WATCHED_HISTORY is the only display type, and disPlayType stays null until
     * setDisPlayType is called.
     */
    public enum TypeHistory {
        FRAGMENT_WATCHED_HISTORY
    }

    @Override
    public ItemBinder getViewBinder() {
        // Each call makes a new binder from this entry.
        return new ItemWatchedHistory(this);
    }
}
