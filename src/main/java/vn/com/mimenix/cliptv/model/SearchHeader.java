/*
 * Holds one titled group of search results: a total count, a content type, the list of
 * SearchObject items and a display type. As a BinderProvider it picks a view holder from the
 * display type and content type, and it is Serializable so the group can be passed whole.
 * setTypeScreen pushes a display type down to every item without changing the group's own display
 * type.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.viewholder.LanscapeResultSearchViewHolder;
import vn.com.mimenix.cliptv.viewholder.OtherContentsResultSearchViewHolder;
import vn.com.mimenix.cliptv.viewholder.ResultSearchFilmViewHolder;
import vn.com.mimenix.cliptv.viewholder.ResultSearchVideoViewHolder;

public class SearchHeader implements BinderProvider, Serializable {

    private String title;
    private int total;
    /**
     * Together with image_display_type, this decides which view holder getViewBinder builds.
     */
    private Type type;
    private List<SearchObject> lists;
    /**
     * This default makes getViewBinder choose the holder by content type until a setter replaces
     * it.
     */
    private ImageDisplayType image_display_type = ImageDisplayType.ITEM_RESULT_SREACH;

    public enum TypeSearch {
        ITEM_RESULT_SREACH,
        ITEM_SUGGESTION_SEARCH
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<SearchObject> getLists() {
        return lists;
    }

    public void setLists(List<SearchObject> lists) {
        this.lists = lists;
    }


    public ImageDisplayType getImage_display_type() {
        return image_display_type;
    }

    /**
     * Changing this switches getViewBinder between the per-type holders and the fixed film holder.
     */
    public void setImage_display_type(ImageDisplayType image_display_type) {
        this.image_display_type = image_display_type;
    }

    /**
     * Only each SearchObject in lists receives the value; this object's image_display_type stays
     * as it was. lists must be set first, since a null list throws NullPointerException at size(),
     * and an empty list does nothing.
     */
    public void setTypeScreen(ImageDisplayType image_display_type) {

        for (int i = 0; i < getLists().size(); i++) {
            getLists().get(i).setTypeScreen(image_display_type);
        }
    }

    /**
     * With image_display_type ITEM_RESULT_SREACH, the holder depends on getType(): FILM, SHOW and
     * CLIP each have their own, and any other type, including null, gets
     * LanscapeResultSearchViewHolder. Any other image_display_type, or null, skips that branch and
     * always returns ResultSearchFilmViewHolder.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (image_display_type != null
                && image_display_type == ImageDisplayType.ITEM_RESULT_SREACH) {
            if (getType() == Type.FILM) {
                return new ResultSearchFilmViewHolder(this);
            } else if (getType() == Type.SHOW) {
                return new OtherContentsResultSearchViewHolder(this);
            } else if (getType() == Type.CLIP) {
                return new ResultSearchVideoViewHolder(this);
            } else {
                return new LanscapeResultSearchViewHolder(this);
            }
        }
        return new ResultSearchFilmViewHolder(this);
    }
}
