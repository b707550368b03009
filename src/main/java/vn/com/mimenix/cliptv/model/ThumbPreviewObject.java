/*
 * Serializable item for a thumbnail preview list that holds a selection flag, an int position and
 * a SubVtt value, each read and written through plain accessors. Because it implements
 * BinderProvider, it can sit in adapter lists that ask each item for a view binder.
 */
package vn.com.mimenix.cliptv.model;

import com.mimenix.webvttparser.SubVtt;
import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

public class ThumbPreviewObject implements BinderProvider, Serializable {
    private boolean isSelected;
    private int pos;
    private SubVtt subVtt;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public SubVtt getSubVtt() {
        return subVtt;
    }

    public void setSubVtt(SubVtt subVtt) {
        this.subVtt = subVtt;
    }

    @Override
    public ItemBinder getViewBinder() {
        return null;
    }
}
