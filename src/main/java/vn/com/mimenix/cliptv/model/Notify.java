/*
 * Holds one notification with its read flag and creates the binder that draws it in the
 * notification menu.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.notify.viewholder.ItemNotifiMenuViewHolder;
import java.io.Serializable;

/**
 * A notification (app/notify, app/notify/view).
 */
public class Notify implements BinderProvider, Serializable {
    private int id;
    private String title;
    private String description;
    /**
     * A string as received; no ordering or date formatting is done here.
     */
    private String created_time;
    /**
     * An int flag, not a boolean; it is 0 when unset, and nothing here changes it except
     * setIs_read.
     */
    private int is_read;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    @Override
    public ItemBinder getViewBinder() {
        // Returns a new binder on each call over this instance, so the same Notify can back
        // several binders.
        return new ItemNotifiMenuViewHolder(this);
    }
}
