/*
 * Holds one season and picks its row binder from type: SEASON_PLAYER gets
 * RelateVideoSeasonViewholder, and every other case gets FilmSeriesSeasonItemView. isDefault is
 * mapped from the answer, while isSelected is plain state with no logic here.
 */
package vn.com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.film.player.RelateVideoSeasonViewholder;
import vn.com.mimenix.cliptv.viewholder.FilmSeriesSeasonItemView;
import java.io.Serializable;

/**
 * A season of a series film or a show. The player's side list marks its seasons SEASON_PLAYER.
 */
public class Season implements BinderProvider, Serializable {
    private int id;
    private String title;
    /**
     * The answer key is default, a Java keyword that cannot name a field, so the annotation maps
     * it onto isDefault for Gson.
     */
    @SerializedName("default")
    private boolean isDefault;
    private boolean isSelected;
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

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        SEASON_DETAIL, SEASON_PLAYER
    }

    @Override
    public ItemBinder getViewBinder() {
        // Only SEASON_PLAYER chooses the player binder; SEASON_DETAIL and an unset null type both
        // get FilmSeriesSeasonItemView.
        if (type == Type.SEASON_PLAYER)
            return new RelateVideoSeasonViewholder(this);
        return new FilmSeriesSeasonItemView(this);
    }
}
