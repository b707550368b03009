/*
 * View model for items of a welcome screen that picks the view binder drawing it from its own
 * nested Type. A caller sets the type, and optionally a string list and an index. When the adapter
 * later calls getViewBinder, this object is passed to the chosen view, which can read the list and
 * index from it. The constructor stores the given list reference without copying it.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.util.ArrayList;

import vn.com.mimenix.cliptv.viewholder.WelcomeHeaderView;
import vn.com.mimenix.cliptv.viewholder.WelcomeTabView;
import vn.com.mimenix.cliptv.viewholder.WelcomeView;
import vn.com.mimenix.cliptv.viewholder.WelcomeSuportBottomView;

public class Welcome implements BinderProvider {
    private Type mType;
    private int index = 0;
    public ArrayList<String> arrString;

    public Welcome(ArrayList<String> strings) {
        arrString = strings;
    }

    public Welcome(){ }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<String> getArrString() {
        return arrString;
    }

    public void setArrString(ArrayList<String> arrString) {
        this.arrString = arrString;
    }

    public void setType(Type mType) {
        this.mType = mType;
    }

    public Type getType() {
        return mType;
    }

    @Override
    public ItemBinder getViewBinder() {
        // Inside Welcome, Type means the nested enum, not the model package's Type. BODY, BODY1
        // and BODY2 share WelcomeView, and a null or unmatched type falls back to the header view.
        if (mType == Type.HEADER) {
            return new WelcomeHeaderView(this);

        } else if (mType == Type.TABS) {
            return new WelcomeTabView(this);
        } else if(mType == Type.BODY || mType == Type.BODY1 || mType == Type.BODY2)
            return new WelcomeView(this);
        else if(mType == Type.BOTTOM)
            return new WelcomeSuportBottomView(this);
        else{
            return new WelcomeHeaderView(this);
        }

    }

    public enum Type {
        HEADER, BODY, TABS, BODY1, BODY2, BOTTOM
    }
}
