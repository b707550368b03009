/*
 * Models one row of the home screen: a titled list of HomeObject items, optional slide-show
 * entries, and a display type that decides which row view holder is built. getLists never returns
 * null, so setTypeScreen and getViewBinder can walk or inspect the items without checks.
 * setTypeScreen copies a display mode into each item present at call time, and
 * HomeObject.getViewBinder later reads that mode. For that reason it has to run after the items
 * are in place. Items added afterwards keep whatever typeScreen they already had.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.model.viewholder.LanscapeHomeViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.PortraitHomeViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.SlideHomeViewHolder;
import vn.com.mimenix.cliptv.viewholder.CollectionHomeViewHolder;
import vn.com.mimenix.cliptv.viewholder.LanscapeChanelViewHolder;

public class HomeRowObject implements BinderProvider, Serializable {
    private ImageDisplayType image_display_type;
    private int need_progress_bar;
    private String title;
    private String url;
    private String topic_id;
    private String suggest_for_topic;
    private PosStore posStore;// check vi tri
    private List<SlideShow> homeSlide;
    private List<HomeObject> lists;
    private boolean isCreatAdapter = true;//kiem tra xem co tao moi adapter ko
    private RowType rowType;

    public RowType getRowType() {
        return rowType;
    }

    public void setRowType(RowType rowType) {
        this.rowType = rowType;
    }

    public PosStore getPosStore() {
        return posStore;
    }

    public void setPosStore(PosStore posStore) {
        this.posStore = posStore;
    }

    public boolean isCreatAdapter() {
        return isCreatAdapter;
    }

    public void setCreatAdapter(boolean creatAdapter) {
        isCreatAdapter = creatAdapter;
    }

    public List<SlideShow> getHomeSlide() {
        return homeSlide;
    }

    public void setHomeSlide(List<SlideShow> homeSlide) {
        this.homeSlide = homeSlide;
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

    public List<HomeObject> getLists() {
        // Creates and stores an empty ArrayList on first access when none is set. After
        // setLists(null), the next call starts a fresh empty list.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    /**
     * The mode is not stored on the row itself, only on the items in the list now. An empty row
     * changes nothing.
     */
    public void setTypeScreen(ImageDisplayType type) {
        for (int i = 0; i < getLists().size(); i++) {
            getLists().get(i).setTypeScreen(type);
        }
    }

    public boolean isShowProgress() {
        // Only the value 1 counts; 0, 2 or -1 all give false.
        return need_progress_bar == 1 ? true : false;
    }

    public void setLists(List<HomeObject> lists) {
        this.lists = lists;
    }

    /**
     * Picks the holder by image_display_type. For landscape rows only the first item's type is
     * checked. For example, a row whose first item is LIVE_CHANNEL gets LanscapeChanelViewHolder
     * even if later items are films. An empty landscape row, a null display type and any mode not
     * named here all fall back to LanscapeHomeViewHolder.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (image_display_type == ImageDisplayType.IMAGE_LANDSCAPE) {
            List<HomeObject> list = getLists();
            if (list.size() != 0) {
                if (list.get(0).getType() == Type.LIVE_CHANNEL) {
                    return new LanscapeChanelViewHolder(this);
                } else if (list.get(0).getType() == Type.COLLECTION) {
                    return new CollectionHomeViewHolder(this);
                } else
                    return new LanscapeHomeViewHolder(this);
            } else return new LanscapeHomeViewHolder(this);
        } else if (image_display_type == ImageDisplayType.IMAGE_WITH_SLIDE) {
            return new SlideHomeViewHolder(this);
        } else if (image_display_type == ImageDisplayType.IMAGE_PORTRAIT) {
            return new PortraitHomeViewHolder(this);
        } else return new LanscapeHomeViewHolder(this);
    }

    /**
     * Row kinds, also stored per item through HomeObject's rowType field.
     */
    public enum RowType {
        RECOMMENT, TOPOIC, SINGLE_FILM, SERIES_FILM
    }
}
