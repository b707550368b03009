/*
 * A favorites section: a titled group of HomeObject items with a url and topic id, whose
 * image_display_type and type pick the view holder. setTypeScreen pushes one display type down to
 * every child item, and getViewBinder chooses among four holders, falling back to
 * ItemListFavorite, so it never returns null.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.viewholder.FavoriteFilmViewHolder;
import vn.com.mimenix.cliptv.viewholder.ItemListFavorite;
import vn.com.mimenix.cliptv.viewholder.ItemListFavoriteDetail;
import vn.com.mimenix.cliptv.viewholder.LanscapeFavoriteChanelViewHolder;

public class FavoriteObject implements BinderProvider, Serializable {
    private List<HomeObject> lists;
    private String title;
    private String url;
    private String topic_id;
    private Type type;
    private String suggest_for_topic;
    private int need_progress_bar;

    /**
     * First switch in getViewBinder; a null value, or any value other than IMAGE_FAVORITE and
     * IMAGE_LIST_FAVORITE_DETAIL, gives the default ItemListFavorite holder.
     */
    private ImageDisplayType image_display_type;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getSuggest_for_topic() {
        return suggest_for_topic;
    }

    public void setSuggest_for_topic(String suggest_for_topic) {
        this.suggest_for_topic = suggest_for_topic;
    }

    public int getNeed_progress_bar() {
        return need_progress_bar;
    }

    public void setNeed_progress_bar(int need_progress_bar) {
        this.need_progress_bar = need_progress_bar;
    }

    public ImageDisplayType getImage_display_type() {
        return image_display_type;
    }

    public void setImage_display_type(ImageDisplayType image_display_type) {
        this.image_display_type = image_display_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Requires lists to be set, since a null list throws on size(); an empty list changes nothing.
     * Only the children change: this object's own image_display_type, which getViewBinder reads,
     * is left as it was.
     */
    public void setTypeScreen(ImageDisplayType type) {
        for (int i = 0; i < getLists().size(); i++) {
            getLists().get(i).setTypeScreen(type);
        }
    }

    public List<HomeObject> getLists() {
        return lists;
    }

    public void setLists(List<HomeObject> lists) {
        this.lists = lists;
    }

    @Override
    public ItemBinder getViewBinder() {
        if (image_display_type == ImageDisplayType.IMAGE_FAVORITE) {
            // Within IMAGE_FAVORITE, a LIVE_CHANNEL type gets the landscape channel holder, FILM
            // gets the film holder, and any other or null type falls through to ItemListFavorite.
            if (this.getType() == Type.LIVE_CHANNEL) {
                return new LanscapeFavoriteChanelViewHolder(this);
            } else if (this.getType() == Type.FILM) {
                return new FavoriteFilmViewHolder(this);
            }
            return new ItemListFavorite(this);
        } else if (image_display_type == ImageDisplayType.IMAGE_LIST_FAVORITE_DETAIL) {
            return new ItemListFavoriteDetail(this);
        }
        return new ItemListFavorite(this);
    }
}
