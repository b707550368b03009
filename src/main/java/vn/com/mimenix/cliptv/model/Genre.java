/*
 * Describes one row of the film filter screen and picks the binder that draws it. Title, param and
 * list carry the filter itself; textSelected, textWhite, enableButton and showPopup are plain
 * state with no logic here. Only type decides which view class getViewBinder returns.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.GenreButtonItemView;
import vn.com.mimenix.cliptv.viewholder.GenreItemView;
import java.io.Serializable;
import java.util.List;

/**
 * A film filter (app/film/filter): its title, the query parameter it sets and its choices.
 * The filter screen adds a button row of type ITEM_BUTTON.
 */
public class Genre implements BinderProvider, Serializable {
    private String title;
    private String param;
    /**
     * The setter stores the given reference as it is, not a copy, and a null list stays null.
     */
    private List<GenreItem> list;
    private Type type;
    private String textSelected;
    private boolean textWhite;
    private boolean enableButton;
    private boolean showPopup;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public List<GenreItem> getList() {
        return list;
    }

    public void setList(List<GenreItem> list) {
        this.list = list;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTextSelected() {
        return textSelected;
    }

    public void setTextSelected(String textSelected) {
        this.textSelected = textSelected;
    }

    public boolean isTextWhite() {
        return textWhite;
    }

    public void setTextWhite(boolean textWhite) {
        this.textWhite = textWhite;
    }

    public boolean isEnableButton() {
        return enableButton;
    }

    public void setEnableButton(boolean enableButton) {
        this.enableButton = enableButton;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    /**
     * ITEM_GENRE is reached only by falling through in getViewBinder, so a row whose type was
     * never set is drawn the same way.
     */
    public enum Type {
        ITEM_GENRE, ITEM_BUTTON
    }

    @Override
    public ItemBinder getViewBinder() {
        // Each call builds a new binder; only ITEM_BUTTON picks GenreButtonItemView, so both
        // ITEM_GENRE and a null type end up at GenreItemView.
        if (type == Type.ITEM_BUTTON)
            return new GenreButtonItemView(this);
        return new GenreItemView(this);
    }
}
