/*
 * Holds one choice of a filter with its selected flag, and hands a GenreChildItemView both itself
 * and the listener set through setCallBack.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.GenreChildItemView;
import vn.com.mimenix.cliptv.viewholder.GenreItemView;
import java.io.Serializable;

/**
 * A choice of a film filter.
 */
public class GenreItem implements BinderProvider, Serializable {
    private int id;
    private String title;
    private boolean selected;
    /**
     * Transient, so Java serialization skips it: a GenreItem that went through serialization comes
     * back with a null listener until setCallBack is called again.
     */
    private transient GenreItemView.ItemSelectListener callBack;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCallBack(GenreItemView.ItemSelectListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public ItemBinder getViewBinder() {
        // Passes whatever callBack holds at this moment, null included, so setCallBack must run
        // before the binder is built.
        return new GenreChildItemView(this, callBack);
    }
}
