/*
 * Models one menu entry: its server fields, plus a click listener and a view kind that are set
 * through setters. It supplies a view holder only when typeView asks for one. Two enums named Type
 * are in play, the shared model one and the nested one declared here, and each field uses its own.
 */
package vn.com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;
import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

import vn.com.mimenix.cliptv.listener.ItemSelectListener;
import vn.com.mimenix.cliptv.model.viewholder.MenuCategoryViewHolder;

public class Menu implements BinderProvider, Serializable {

    private int id;
    /**
     * Written with the full package name because the nested enum Type below shadows the simple
     * name. typeView uses that nested enum instead.
     */
    private vn.com.mimenix.cliptv.model.Type type;
    private ImageDisplayType image_display_type;
    private String title;
    private String description;
    private String background;
    /**
     * Gson reads and writes this field under the JSON name namespace rather than package_name.
     */
    @SerializedName("namespace")
    private String package_name;
    private String thumb;
    private int position;
    private DisPlayType display_type;
    /**
     * Kept on the entry itself, so code that renders the menu can read it back through
     * getmOnClickListener.
     */
    private ItemSelectListener mOnClickListener;
    private Type typeView;

    public ItemSelectListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(ItemSelectListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public Menu() {

    }

    public vn.com.mimenix.cliptv.model.Type getType() {
        return type;
    }

    public void setType(vn.com.mimenix.cliptv.model.Type type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public ImageDisplayType getImage_display_type() {
        return image_display_type;
    }

    public void setImage_display_type(ImageDisplayType image_display_type) {
        this.image_display_type = image_display_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DisPlayType getDisplay_type() {
        return display_type;
    }

    public void setDisplay_type(DisPlayType display_type) {
        this.display_type = display_type;
    }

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

    public Type getTypeView() {
        return typeView;
    }

    public void setTypeView(Type typeView) {
        this.typeView = typeView;
    }

    /**
     * Returns a MenuCategoryViewHolder only for CONTENT_LOADSERVER_GENERAL. Every other typeView,
     * null included, yields null, so those entries supply no holder.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (typeView == Type.CONTENT_LOADSERVER_GENERAL)
            return new MenuCategoryViewHolder(this);
        else
            return null;
    }

    /**
     * View kinds for typeView. Only CONTENT_LOADSERVER_GENERAL produces a binder in getViewBinder.
     */
    public enum Type {
        CONTENT_LOADSERVER_GENERAL,
        CONTENT_OFFLINE,
        CONTENT_USER,
        THUMB_HEADER
    }
}
