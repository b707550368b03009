/*
 * Holds one home-screen content entry: film or topic details, live schedule times, a nested list
 * of HomeObject items, slide images and display settings. Callers set fields through setters, and
 * a list adapter then calls getViewBinder, which picks a slide holder or a landscape film holder
 * from image_display_type. getLists never returns null because it creates an empty list on first
 * use, and isShowProgress turns the need_progress_bar number into a boolean.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.model.homeoldos.LanscapeFilmSubHomeOldOsViewHolder;
import vn.com.mimenix.cliptv.model.homeoldos.SlideHomeOldOsViewHolder;

/**
 * Serializable, so objects it references, such as posStore, suggest, parent and the lists, must
 * also be serializable when non-null for an instance to be written out.
 */
public class ContentObiect implements BinderProvider, Serializable {

    /**
     * Null until setPosStore; no method here reads it besides the getter.
     */
    private PosStore posStore;

    public HomeRowObject.RowType getRowType() {
        return rowType;
    }

    public void setRowType(HomeRowObject.RowType rowType) {
        this.rowType = rowType;
    }

    /**
     * Typed with HomeRowObject.RowType, not the RowType enum declared in this class.
     */
    private HomeRowObject.RowType rowType;

    public boolean isOldVersion() {
        return isOldVersion;
    }

    /**
     * Sets isOldVersion, which isOldVersion() returns; getViewBinder does not read it.
     */
    public void setOldVersion(boolean lolipopOs) {
        isOldVersion = lolipopOs;
    }

    private boolean isOldVersion;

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

    /**
     * Starts true, so a new object reports isCreatAdapter() true until setCreatAdapter(false) is
     * called.
     */
    private boolean isCreatAdapter = true;

    public List<SlideShow> getHomeSlide() {
        return homeSlide;
    }

    public void setHomeSlide(List<SlideShow> homeSlide) {
        this.homeSlide = homeSlide;
    }

    private String suggest_for_topic;

    /**
     * Only the value 1 counts as shown; isShowProgress returns false for 0, 2, -1 or any other
     * value.
     */
    private int need_progress_bar; // 1 shows the progress bar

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

    /**
     * Defaults to IMAGE_LANDSCAPE, so without a setter call getViewBinder returns the landscape
     * holder.
     */
    private ImageDisplayType image_display_type = ImageDisplayType.IMAGE_LANDSCAPE;

    public ImageDisplayType getImage_display_type() {
        return image_display_type;
    }

    public void setImage_display_type(ImageDisplayType image_display_type) {
        this.image_display_type = image_display_type;
    }

    /**
     * Null until setHomeSlide; the getter returns the stored list itself.
     */
    private List<SlideShow> homeSlide;
    /**
     * int fields such as id, is_series, support_record and live_channel_id read 0 until set, as
     * Java initialises them.
     */
    private int id;
    private String title;
    private String url;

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

    private String title_english;
    private String description;
    /**
     * May be null internally until getLists first runs; read it through getLists to avoid null.
     */
    private List<HomeObject> lists;
    private String duration;
    private String thumb;
    private int is_series;
    /**
     * Starts as an empty string rather than null, so getParentTitle returns non-null until
     * setParentTitle(null) is called.
     */
    private String parentTitle = "";
    private Type type;
    private String topic_id;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    private String titleHomeObject;
    private int support_record;
    /**
     * Exposed through getIsListFavoriteItem and setIsListFavoriteItem; starts false.
     */
    private boolean isListFavoriteItem = false;

    public int getSupport_record() {
        return support_record;
    }

    public void setSupport_record(int support_record) {
        this.support_record = support_record;
    }

    public boolean getIsListFavoriteItem() {
        return isListFavoriteItem;
    }

    public void setIsListFavoriteItem(boolean listFavoriteItem) {
        isListFavoriteItem = listFavoriteItem;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    private Suggest suggest;

    public Suggest getSuggest() {
        return suggest;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    /**
     * A second ImageDisplayType value separate from image_display_type; getViewBinder ignores it.
     */
    private ImageDisplayType typeScreen;

    public ImageDisplayType getTypeScreen() {
        return typeScreen;
    }

    public void setTypeScreen(ImageDisplayType typeScreen) {
        this.typeScreen = typeScreen;
    }

    private int is_recorded;
    /**
     * start_timestamp and end_timestamp are longs stored beside the string forms start_time and
     * end_time; nothing here converts between them.
     */
    private long start_timestamp;
    private long end_timestamp;
    private String live_channel_name;
    private String day;
    private String start_time;
    private String end_time;
    private int live_channel_id;

    public int getIs_recorded() {
        return is_recorded;
    }

    public void setIs_recorded(int is_recorded) {
        this.is_recorded = is_recorded;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getLive_channel_id() {
        return live_channel_id;
    }

    public void setLive_channel_id(int live_channel_id) {
        this.live_channel_id = live_channel_id;
    }

    public String getLive_channel_name() {
        return live_channel_name;
    }

    public void setLive_channel_name(String live_channel_name) {
        this.live_channel_name = live_channel_name;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitleHomeObject() {
        return titleHomeObject;
    }

    public void setTitleHomeObject(String titleHomeObject) {
        this.titleHomeObject = titleHomeObject;
    }

    public String getTitle_english() {
        return title_english;
    }

    public void setTitle_english(String title_english) {
        this.title_english = title_english;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_series() {
        return is_series;
    }

    public void setIs_series(int is_series) {
        this.is_series = is_series;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Separate from the suggest field, though of the same Suggest type.
     */
    private Suggest parent;

    public Suggest getParent() {
        return parent;
    }

    /**
     * Creates and keeps an empty ArrayList the first time lists is null, so callers can add to the
     * result directly; a later setLists(null) is undone on the next call.
     */
    public List<HomeObject> getLists() {
        if (lists == null) {
            lists = new ArrayList<>();
        }
        return lists;
    }

    /**
     * Example: need_progress_bar 1 gives true, 0 gives false.
     */
    public boolean isShowProgress() {
        return need_progress_bar == 1;
    }

    public void setLists(List<HomeObject> lists) {
        this.lists = lists;
    }

    public enum RowType {
        RECOMMENT, TOPOIC, SINGLE_FILM, SERIES_FILM
    }

    @Override
    public ItemBinder getViewBinder() {

        // Only IMAGE_WITH_SLIDE selects SlideHomeOldOsViewHolder; every other display type, and
        // null, fall to LanscapeFilmSubHomeOldOsViewHolder.
        if (image_display_type == ImageDisplayType.IMAGE_WITH_SLIDE) {
            return new SlideHomeOldOsViewHolder(this);
        }
        return new LanscapeFilmSubHomeOldOsViewHolder(this);
    }
}
