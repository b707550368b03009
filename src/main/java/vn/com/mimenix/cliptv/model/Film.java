/*
 * Holds one film's catalogue data (titles, thumbnails, flags kept as ints, people and category
 * lists, seasons, subtitles and nested film lists) and picks the view holder that draws it in a
 * list. Almost every member is a plain accessor; the logic lies in the int-to-boolean mapping of
 * the watched flag, in isShowOnlyTitle, which compares the title with the original title, and in
 * getViewBinder, which switches first on typeView and then on is_series. Since a Film is
 * Serializable, writing one out succeeds only if every object its fields refer to is serializable
 * as well.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.viewholder.ItemCanYouLikeSeriesFilmViewHolder;
import vn.com.mimenix.cliptv.viewholder.SeriesFilmContentViewHolder;
import vn.com.mimenix.cliptv.viewholder.ShowAllSectionItemSeriesFilm;
import vn.com.mimenix.cliptv.viewholder.SingleFilmContentViewHolder;
import vn.com.mimenix.cliptv.viewholder.FilmView;

public class Film extends ObjectID implements BinderProvider, Serializable, Cloneable {
    private String small_thumb_url;
    private String large_thumb_url;
    private String tv_thumb_url;
    private String brief;
    private String time;
    private String nation;
    private String duration;
    private String share;
    private String hd_mode;
    private String title_english;
    /**
     * Separate from title and title_original; isShowOnlyTitle does not look at it.
     */
    private String title_display;
    private String title_original;
    private int age;
    private int action;
    private String title;
    private String localImageResource;
    /**
     * Not read by getViewBinder; it is independent of typeView, which alone decides the holder.
     */
    private Type type;
    /**
     * Stored and returned only; nothing here branches on it.
     */
    private TypeShow typeShow;
    /**
     * Read and written through getTypeShowView and setTypeShowView rather than accessors matching
     * its name; it is the first switch in getViewBinder.
     */
    private TypeShowView typeView;

    /**
     * Returned by both is_series() and getIs_series(), which give the same value; getViewBinder
     * treats 0 as a single film and every other value, negative ones included, as a series.
     */
    private int is_series;
    private int sub;
    private int is_present;
    private int trailer_id;
    private int is_mylist;
    private int default_clip_id;
    private int position;
    private int is_like;
    /**
     * Returned raw by is_favorite(); unlike watched it has no boolean accessor.
     */
    private int is_favorite;
    /**
     * Stored as an int; isWatched reads any non-zero value as true, and setWatched writes only 1
     * or 0.
     */
    private int watched;
    /**
     * Starts at 0, the int default anyway, until setIndexItemLoad changes it.
     */
    private int indexItemLoad = 0;
    private int viewId;
    private String description;
    private SuggestFilm suggestFilm;
    private String published_year;
    private String logo;
    private int has_trailer;
    private int is_backstage;
    private int is_trailer;
    private int product_by_myself;
    /**
     * Nested Film lists; serializing a Film also writes every Film held in these lists, and each
     * of those writes its own nested lists in turn.
     */
    private List<Film> youlikeList;
    private List<Film> filmList;
    /**
     * A plain int, not a Season; nothing here checks it against the size of seasonList.
     */
    private int currentSeasonSelected;
    private String thumb;
    private String cover;


    private List<Season> seasonList;
    /**
     * Kept separately from the int sub field; the two are not kept in step here.
     */
    private List<Sub> sub_mode;

    private List<StubObject> category;
    private List<StubObject> directors;
    private List<StubObject> actors;
    private List<StubObject> manufacturers;


    public SuggestFilm getSuggestFilm() {
        return suggestFilm;
    }

    public void setSuggestFilm(SuggestFilm suggestFilm) {
        this.suggestFilm = suggestFilm;
    }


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

    public TypeShow getTypeShow() {
        return typeShow;
    }

    public void setTypeShow(TypeShow typeShow) {
        this.typeShow = typeShow;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Public so that code outside the package can copy a Film; the signature still declares
        // CloneNotSupportedException, so callers have to handle it.
        return super.clone();
    }

    public TypeShowView getTypeShowView() {
        return typeView;
    }

    public void setTypeShowView(TypeShowView typeView) {
        this.typeView = typeView;
    }

    public String getCover() {
        return cover;
    }

    public boolean isWatched() {
        // Example: a watched value of 2 from the data reads as true; after setWatched(false) it is
        // stored as 0.
        return watched == 0 ? false : true;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setWatched(boolean watched) {
        this.watched = watched ? 1 : 0;
    }

    /**
     * Declared among the methods; it is distinct from suggestFilm and has its own accessors.
     */
    private Suggest suggest;

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    public int is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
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
        return title_display;
    }

    public void setTitle_display(String title_display) {
        this.title_display = title_display;
    }

    public boolean isShowOnlyTitle() {
        // Shows only the title when either title is null or empty, or when the two differ only in
        // case: title "Up" with title_original "UP" gives true, and "Home" with "Casa" gives
        // false. toLowerCase() uses the default locale, so the case rules follow the device's
        // locale.
        if (title_original == null || title_original.length() <= 0 || title == null || title.length() <= 0 || title.toLowerCase().equals(title_original.toLowerCase())) {
            return true;
        }
        return false;
    }

    public String getTitle_original() {
        return title_original;
    }

    public void setTitle_original(String title_original) {
        this.title_original = title_original;
    }

    public String getPublished_year() {
        return published_year;
    }

    public void setPublished_year(String published_year) {
        this.published_year = published_year;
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

    public List<Sub> getSub_mode() {
        return sub_mode;
    }

    public void setSub_mode(List<Sub> sub_mode) {
        this.sub_mode = sub_mode;
    }

    //set + get

    public List<StubObject> getCategory() {
        return category;
    }

    public void setCategory(List<StubObject> category) {
        this.category = category;
    }

    public List<StubObject> getDirectors() {
        return directors;
    }

    public void setDirectors(List<StubObject> directors) {
        this.directors = directors;
    }

    public List<StubObject> getActors() {
        return actors;
    }

    public void setActors(List<StubObject> actors) {
        this.actors = actors;
    }

    public List<StubObject> getManufacturers() {
        return manufacturers;
    }

    public void setManufacturers(List<StubObject> manufacturers) {
        this.manufacturers = manufacturers;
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

    public int is_series() {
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

    public String getLocalImageResource() {
        return localImageResource;
    }

    public void setLocalImageResource(String localImageResource) {
        this.localImageResource = localImageResource;
    }

    public int getIs_series() {
        return is_series;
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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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


    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getHd_mode() {
        return hd_mode;
    }

    public void setHd_mode(String hd_mode) {
        this.hd_mode = hd_mode;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIs_present() {
        return is_present;
    }

    public void setIs_present(int is_present) {
        this.is_present = is_present;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getIs_trailer() {
        return is_trailer;
    }

    public void setIs_trailer(int is_trailer) {
        this.is_trailer = is_trailer;
    }

    public int getIs_backstage() {
        return is_backstage;
    }

    public void setIs_backstage(int is_backstage) {
        this.is_backstage = is_backstage;
    }

    public int getIs_mylist() {
        return is_mylist;
    }

    public void setIs_mylist(int is_mylist) {
        this.is_mylist = is_mylist;
    }

    public int getDefault_clip_id() {
        return default_clip_id;
    }

    public void setDefault_clip_id(int default_clip_id) {
        this.default_clip_id = default_clip_id;
    }

    public int getIndexItemLoad() {
        return indexItemLoad;
    }

    public void setIndexItemLoad(int indexItemLoad) {
        this.indexItemLoad = indexItemLoad;
    }

    public List<Film> getYoulikeList() {
        return youlikeList;
    }

    public void setYoulikeList(List<Film> youlikeList) {
        this.youlikeList = youlikeList;
    }

    public List<Film> getFilmList() {
        return filmList;
    }

    public void setFilmList(List<Film> filmList) {
        this.filmList = filmList;
    }

    @Override
    public ItemBinder getViewBinder() {
        // typeView is checked first, in this order, and only rows that match none of these views
        // reach the is_series test; each call builds a new holder.
        if (typeView == TypeShowView.FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED) {
            return new FilmView(this);
        } else if (typeView == TypeShowView.HEADER) {
            // header rows have no binder of their own
            return null;
        } else if (typeView == TypeShowView.SHOW_ALL_DATA_SECTION) {
            return new ShowAllSectionItemSeriesFilm(this);
        } else if (typeView == TypeShowView.YOU_CAN_LIKE) {
            return new ItemCanYouLikeSeriesFilmViewHolder(this);
        } else if (typeView == TypeShowView.YOU_CAN_LIKE_ITEM) {
            // YOU_CAN_LIKE and YOU_CAN_LIKE_ITEM both get the same holder type.
            return new ItemCanYouLikeSeriesFilmViewHolder(this);
        } else {
            // Reached for CONTENT, SECTION_CONTEN, SECTION_SERIES and an unset typeView. Example:
            // with typeView null and is_series 1 the result is SeriesFilmContentViewHolder, and
            // with is_series 0 it is SingleFilmContentViewHolder.
            if (is_series == 0) {
                //add vao recycler (single film)
                return new SingleFilmContentViewHolder(this);
            } else {
                //add vao recycler( series film)
                return new SeriesFilmContentViewHolder(this);
            }
        }
    }

    /**
     * Five kinds held in the type field; getViewBinder ignores them.
     */
    public enum Type {
        THUMB_LANSCAPE, THUMB_PORTRAIT, PLAYER_COMPLETED_THUMB_PORTRAIT, THUMB_LANSCAPE_WITH_TEXT_RIGHT, CLIP
    }

    public enum TypeShow {
        LIST_FILM,
        DETAIL_FILM
    }

    /**
     * Eight views for typeView; HEADER yields no binder, and CONTENT, SECTION_CONTEN and
     * SECTION_SERIES have no branch of their own.
     */
    public enum TypeShowView {
        HEADER, CONTENT, FILM_SINGLE_MAYBE_YOULIKE_PLAY_COMPLETED, SECTION_CONTEN, SECTION_SERIES, YOU_CAN_LIKE_ITEM, SHOW_ALL_DATA_SECTION, YOU_CAN_LIKE
    }
}
