/*
 * Describes one program entry with its titles, images, credits, seasons and flags, and chooses
 * which row view an adapter should bind for it. getViewBinder holds the only branching logic: it
 * first checks type for the two landscape-with-text layouts, then falls back to showType, and
 * returns null for a header or any unhandled case. A few accessors convert between forms: watched
 * is stored as an int but exposed as a boolean, getTitle_display falls back to title, and
 * is_favorite is reachable through two getter/setter pairs.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.model.viewholder.ShowMayBeYouLikeItemView;
import vn.com.mimenix.cliptv.viewholder.ClipRelateITabLettemView;
import vn.com.mimenix.cliptv.viewholder.ClipRelateItemView;
import vn.com.mimenix.cliptv.viewholder.ContentShowDetailViewHolder;
import vn.com.mimenix.cliptv.viewholder.ItemDisplayAllSeasonShowViewHolder;
import vn.com.mimenix.cliptv.viewholder.ProgramView;

public class Program implements BinderProvider, Serializable {

    private int id;
    private String title;
    private String title_english;
    private Type type;
    private String thumb;
    private String title_original;
    private String description;
    private String time;
    private String nation;
    private int is_mylist;
    private String localImageResource;
    private int position;
    private int viewId;
    private String title_display;
    private Suggest suggest;
    /**
     * Defaults to false and is carried along when the object is serialized.
     */
    private boolean isSelected = false;
    /**
     * setWatched stores 0 or 1 here, and isWatched treats any non-zero value as watched.
     */
    private int watched;
    private String cover;
    private ShowType showType;
    private String share;
    private int default_clip_id;

    /**
     * Shared by two accessor pairs, is_favorite()/setIs_favorite and getFavourite/setFavourite, so
     * a value written through one pair is read back through the other.
     */
    private int is_favorite;

    private List<StubObject> director;
    private List<StubObject> actor;
/**
 * Starts at 0 and is only stored and returned here; nothing in this class advances it.
 */
private int indexItemLoad = 0;
    private int trailer_id;
    private int has_trailer;
    private String small_thumb_url;
    private String large_thumb_url;
    private String tv_thumb_url;
    private List<Season> seasonList;
    private String brief;

    private int product_by_myself;
    private String published_year;
    private String logo;
    private String duration;
    private String hd_mode;
    private int is_present;
    private int age;
    /**
     * Set independently of seasonList and not recomputed when the list changes, so the count and
     * the list can disagree unless callers keep them in step.
     */
    private int sizeSeason = 0;

    public int getSizeSeason() {
        return sizeSeason;
    }

    public void setSizeSeason(int sizeSeason) {
        this.sizeSeason = sizeSeason;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * A plain int that defaults to 0; this class does not check it against the size of seasonList.
     */
    private int currentSeasonSelected;

    /**
     * Only THUMB_LANSCAPE_WITH_TEXT_RIGHT and THUMB_LANSCAPE_WITH_TEXT_RIGHT_TABLET change
     * getViewBinder directly; with any other constant, the choice falls through to showType.
     */
    public enum Type {
        THUMB_LANSCAPE,
        THUMB_PORTRAIT,
        THUMB_LANSCAPE_WITH_TEXT_RIGHT,
        CLIP,
        THUMB_LANSCAPE_WITH_TEXT_RIGHT_TABLET
    }

    /**
     * getViewBinder maps CONTENT, MAY_BE_YOU_LIKE, DISPLAY_ALL_SEASON_SHOW and
     * MAY_BE_YOU_LIKE_WATCH_COMPLETE_SHOW to views; HEADER, TEST_ENUM and SHOW give null.
     */
    public enum ShowType {
        HEADER,
        CONTENT,
        MAY_BE_YOU_LIKE,
        DISPLAY_ALL_SEASON_SHOW,
        MAY_BE_YOU_LIKE_WATCH_COMPLETE_SHOW,
        TEST_ENUM,
        SHOW;

    }

    private List<Sub> sub_mode;

    public int getTrailer_id() {
        return trailer_id;
    }

    public void setTrailer_id(int trailer_id) {
        this.trailer_id = trailer_id;
    }

    public int getHas_trailer() {
        return has_trailer;
    }

    public void setHas_trailer(int has_trailer) {
        this.has_trailer = has_trailer;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public List<StubObject> getDirector() {
        return director;
    }

    public void setDirector(List<StubObject> director) {
        this.director = director;
    }

    public List<StubObject> getActor() {
        return actor;
    }

    public void setActor(List<StubObject> actor) {
        this.actor = actor;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Converts the int flag: 0 gives false, and any other value gives true.
     */
    public boolean isWatched() {
        return watched == 0 ? false : true;
    }

    /**
     * Stores 1 for true and 0 for false, so the value reads back unchanged through isWatched.
     */
    public void setWatched(boolean watched) {
        this.watched = watched == true ? 1 : 0;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getTitle_display() {
        // Returns title_display only when it is non-null and non-empty; for example, title_display
        // "" with title "Abc" returns "Abc". If both fields are null, the result is null.
        return (title_display != null && !title_display.isEmpty()) ? title_display : title;
    }

    public void setTitle_display(String title_display) {
        this.title_display = title_display;
    }

    public int getFavourite() {
        return this.is_favorite;
    }

    public void setFavourite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public int getDefault_clip_id() {
        return default_clip_id;
    }

    public void setDefault_clip_id(int default_clip_id) {
        this.default_clip_id = default_clip_id;
    }

    public String getTitle_english() {
        return title_english;
    }

    public void setTitle_english(String title_english) {
        this.title_english = title_english;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getProduct_by_myself() {
        return product_by_myself;
    }

    public void setProduct_by_myself(int product_by_myself) {
        this.product_by_myself = product_by_myself;
    }

    public String getPublished_year() {
        return published_year;
    }

    public void setPublished_year(String published_year) {
        this.published_year = published_year;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHd_mode() {
        return hd_mode;
    }

    public void setHd_mode(String hd_mode) {
        this.hd_mode = hd_mode;
    }

    public int getIs_present() {
        return is_present;
    }

    public void setIs_present(int is_present) {
        this.is_present = is_present;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Sub> getSub_mode() {
        return sub_mode;
    }

    public void setSub_mode(List<Sub> sub_mode) {
        this.sub_mode = sub_mode;
    }

    public List<Season> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(List<Season> seasonList) {
        this.seasonList = seasonList;
    }

    public int getCurrentSeasonSelected() {
        return currentSeasonSelected;
    }

    public void setCurrentSeasonSelected(int currentSeasonSelected) {
        this.currentSeasonSelected = currentSeasonSelected;
    }

    public String getTitle_original() {
        return title_original;
    }

    public void setTitle_original(String title_original) {
        this.title_original = title_original;
    }

    public String getSmall_thumb_url() {
        return small_thumb_url;
    }

    public void setSmall_thumb_url(String small_thumb_url) {
        this.small_thumb_url = small_thumb_url;
    }

    public String getLarge_thumb_url() {
        return large_thumb_url;
    }

    public void setLarge_thumb_url(String large_thumb_url) {
        this.large_thumb_url = large_thumb_url;
    }

    public String getTv_thumb_url() {
        return tv_thumb_url;
    }

    public void setTv_thumb_url(String tv_thumb_url) {
        this.tv_thumb_url = tv_thumb_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public int getIs_mylist() {
        return is_mylist;
    }

    public void setIs_mylist(int is_mylist) {
        this.is_mylist = is_mylist;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public Program() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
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

    public String getLocalImageResource() {
        return localImageResource;
    }

    public void setLocalImageResource(String localImageResource) {
        this.localImageResource = localImageResource;
    }

    /**
     * Checks type before showType, so a program whose type is THUMB_LANSCAPE_WITH_TEXT_RIGHT gets
     * ClipRelateItemView even when its showType is CONTENT. When type is neither
     * landscape-with-text value, showType chooses the view. Callers must handle a null binder, and
     * each call creates a new binder around this instance.
     */
    @Override
    public ItemBinder getViewBinder() {
        // Comparing enums with == works on null, so a null type skips both branches without
        // throwing.
        if (type == Program.Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT) {
            return new ClipRelateItemView(this);
        } else if (type == Program.Type.THUMB_LANSCAPE_WITH_TEXT_RIGHT_TABLET) {

            return new ClipRelateITabLettemView(this);
        }

        // HEADER returns null explicitly, the same result as the final fall-through, but listed as
        // its own case.
        if (showType == ShowType.HEADER) {
            return null;
        } else if (showType == ShowType.CONTENT) {
            return new ContentShowDetailViewHolder(this);
        } else if (showType == ShowType.MAY_BE_YOU_LIKE) {
            return new ShowMayBeYouLikeItemView(this);
        } else if (showType == ShowType.DISPLAY_ALL_SEASON_SHOW) {
            return new ItemDisplayAllSeasonShowViewHolder(this);
        } else if (showType == ShowType.MAY_BE_YOU_LIKE_WATCH_COMPLETE_SHOW) {
            return new ProgramView(this);
        }
        // Reached when showType is null, TEST_ENUM or SHOW.
        return null;
    }

    public int getIndexItemLoad() {
        return indexItemLoad;
    }

    public void setIndexItemLoad(int indexItemLoad) {
        this.indexItemLoad = indexItemLoad;
    }
}
