/*
 * Models one content item shown inside a home row or a favorites list. It holds the server fields
 * for films, collections, live channels and channel schedule entries, and it chooses the view
 * holder that renders the item. The choice depends on three values set from outside:
 * isListFavoriteItem, typeScreen and type. getViewBinder reads all three on every call and returns
 * a new holder wrapped around this object. typeScreen can be pushed down from the owning row by
 * HomeRowObject.setTypeScreen. If typeScreen is still null when getViewBinder runs, the item falls
 * to the portrait holders.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

import vn.com.mimenix.cliptv.home.viewholder.LanscapeChanelHomeViewHolder;
import vn.com.mimenix.cliptv.home.viewholder.LanscapeFilmSubHomeViewHolder;
import vn.com.mimenix.cliptv.home.viewholder.LanscapeLiveChanelScheduleHomeViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.FavoriteItemLanscapeChanelViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.FavoriteItemLanscapeFilmSubViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.FavoriteItemLanscapeScheduleViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.FavoriteItemPortraitFilmsSubViewholder;
import vn.com.mimenix.cliptv.model.viewholder.LanscapeFilmSubViewHolder;
import vn.com.mimenix.cliptv.model.viewholder.PortraitFilmsSubViewholder;
import vn.com.mimenix.cliptv.viewholder.CollectionItemViewHolder;
import vn.com.mimenix.cliptv.viewholder.LanscapeChanelFavoriteViewHolder;
import vn.com.mimenix.cliptv.viewholder.LanscapeLiveChanelScheduleViewHolder;

public class HomeObject implements BinderProvider, Serializable {
    private int id;
    private Type type;
    private String title;
    private String title_english;
    private String description;
    private int is_series;
    private String thumb;
    private Suggest suggest;
    private Suggest parent;
    private String duration;
    /**
     * Starts as an empty string rather than null, so getParentTitle returns non-null until
     * setParentTitle is handed null.
     */
    private String parentTitle = "";
    private ImageDisplayType typeScreen;//kieu man hinh slide hay Landspace
    private int is_recorded;//danh cho live_channel
    private String day;
    private String start_time;
    private String end_time;
    private int live_channel_id;
    private long start_timestamp;
    private long end_timestamp;
    private String live_channel_name;
    /**
     * Selects the favorites-list branch of getViewBinder. It is false by default, so items use the
     * home or favorite-recycler holders unless a caller sets it.
     */
    private boolean isListFavoriteItem = false;
    /**
     * Uses the row-kind enum declared in HomeRowObject, so an item can carry the kind of the row
     * it belongs to.
     */
    private HomeRowObject.RowType rowType;
    private int support_record;
    public HomeObject() {

    }

    public HomeRowObject.RowType getRowType() {
        return rowType;
    }

    public void setRowType(HomeRowObject.RowType rowType) {
        this.rowType = rowType;
    }

    public int getSupport_record() {
        return support_record;
    }

    public void setSupport_record(int support_record) {
        this.support_record = support_record;
    }

    /**
     * Builds a new holder on each call from three checks in a fixed order: the favorites flag
     * first, then typeScreen, then type. Example: a favorite item with typeScreen IMAGE_LANDSCAPE
     * and type LIVE_CHANNEL gets FavoriteItemLanscapeChanelViewHolder. The same item with the flag
     * false gets LanscapeChanelHomeViewHolder.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (getIsListFavoriteItem()) {
            if (typeScreen == ImageDisplayType.IMAGE_LANDSCAPE) {
                // Any type other than COLLECTION, LIVE_CHANNEL or LIVE_CHANNEL_SCHEDULE, null
                // included, ends in the landscape film favorite holder.
                if (this.getType() == Type.COLLECTION)
                    return new CollectionItemViewHolder(this);
                else if (this.getType() == Type.LIVE_CHANNEL) {
                    return new FavoriteItemLanscapeChanelViewHolder(this);
                } else if (this.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    return new FavoriteItemLanscapeScheduleViewHolder(this);
                } else
                    return new FavoriteItemLanscapeFilmSubViewHolder(this);
            } else {
                // Any typeScreen other than IMAGE_LANDSCAPE, including null, gives the portrait
                // favorite holder whatever the item's type.
                return new FavoriteItemPortraitFilmsSubViewholder(this);
            }
        } else {
            // This mode is tested before any COLLECTION check. So in this mode a collection falls
            // through to LanscapeFilmSubViewHolder rather than CollectionItemViewHolder.
            if (typeScreen == ImageDisplayType.ITEM_FAVORITE_VIEW_HOLDER_RECYCLE_VIEW) {
                if (this.getType() == Type.LIVE_CHANNEL)
                    return new LanscapeChanelFavoriteViewHolder(this);
                else if (this.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                    return new LanscapeLiveChanelScheduleViewHolder(this);
                } else
                    return new LanscapeFilmSubViewHolder(this);
            } else {
                // COLLECTION is tested before the display mode, so outside the favorite-recycler
                // mode a collection gets CollectionItemViewHolder in portrait mode as well as
                // landscape.
                if (this.getType() == Type.COLLECTION)
                    return new CollectionItemViewHolder(this);
                // Every mode other than IMAGE_LANDSCAPE here, null included, ends in
                // PortraitFilmsSubViewholder. In landscape, every type except the two channel
                // types shares the film holder.
                if (typeScreen == ImageDisplayType.IMAGE_LANDSCAPE) {
                    if (this.getType() == Type.LIVE_CHANNEL)
                        return new LanscapeChanelHomeViewHolder(this);
                    else if (this.getType() == Type.LIVE_CHANNEL_SCHEDULE) {
                        return new LanscapeLiveChanelScheduleHomeViewHolder(this);
                    } else
                        return new LanscapeFilmSubHomeViewHolder(this);
                } else
                    return new PortraitFilmsSubViewholder(this);
            }
        }

    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String title) {
        this.parentTitle = title;
    }


    public ImageDisplayType getTypeScreen() {
        return typeScreen;
    }

    public void setTypeScreen(ImageDisplayType typeScreen) {
        this.typeScreen = typeScreen;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Suggest getParent() {
        return parent;
    }

    public boolean getIsListFavoriteItem() {
        return isListFavoriteItem;
    }

    public void setIsListFavoriteItem(boolean listFavoriteItem) {
        isListFavoriteItem = listFavoriteItem;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }
}
