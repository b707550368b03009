/*
 * Represents one search hit or suggestion, with its timing and channel fields, and picks the row
 * view for it. The choice depends on two fields together. typeScreen, which
 * SearchHeader.setTypeScreen sets on every child in a header's list, selects the suggestion,
 * result or result-detail layouts. type then selects among the clip, film and show views or the
 * fallback view. The only constructor takes a title, so an instance starts with just that field
 * set and everything else at defaults.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

import vn.com.mimenix.cliptv.viewholder.ItemResultSearchDetailClipViewHolder;
import vn.com.mimenix.cliptv.viewholder.ItemResultSearchDetailFilmViewHolder;
import vn.com.mimenix.cliptv.viewholder.ItemResultSearchDetailShesuleViewHolder;
import vn.com.mimenix.cliptv.viewholder.ItemResultSearchDetailShowViewHolder;
import vn.com.mimenix.cliptv.viewholder.ResultSearchItemClipViewHolder;
import vn.com.mimenix.cliptv.viewholder.ResultSearchItemFilmViewHolder;
import vn.com.mimenix.cliptv.viewholder.ResultSearchItemShesuleViewHolder;
import vn.com.mimenix.cliptv.viewholder.ResultSearchItemShowViewHolder;
import vn.com.mimenix.cliptv.viewholder.SearchSuggestionItemView;

public class SearchObject implements BinderProvider, Serializable {

    private int id;
    private Type type;
    private String title;
    private String title_english;
    private String description;
    private int is_series;
    private String thumb;
    private String duration;
    private String day;
    private String start_time;
    /**
     * Timestamps are kept as long values alongside the start_time and end_time strings. This class
     * does not convert between the two forms, so they can differ if set separately.
     */
    private long start_timestamp;
    private String end_time;
    private long end_timestamp;
    private int live_channel_id;
    private String live_channel_name;
    private Suggest suggest;
    /**
     * Uses the TypeSearch enum nested in this class, not the one in SearchHeader; the two are
     * distinct types even though their constants match.
     */
    private TypeSearch typeDisplay;
    /**
     * Stays null until setTypeScreen runs, and while it is null getViewBinder returns null.
     */
    private ImageDisplayType typeScreen;
    /**
     * Defaults to false; isListSearchItem and getIsListFavoriteItem both return this same flag.
     */
    private boolean isListSearchItem = false;

    public boolean isListSearchItem() {
        return isListSearchItem;
    }

    public boolean getIsListFavoriteItem() {
        return isListSearchItem;
    }

    public void setListSearchItem(boolean listSearchItem) {
        isListSearchItem = listSearchItem;
    }

    public Suggest getSuggest() {
        return suggest;
    }

    public void setSuggest(Suggest suggest) {
        this.suggest = suggest;
    }

    public void setTypeDisplay(TypeSearch typeDisplay) {
        this.typeDisplay = typeDisplay;
    }

    public TypeSearch getTypeDisplay() {
        return typeDisplay;
    }

    public ImageDisplayType getTypeScreen() {
        return typeScreen;
    }

    public void setTypeScreen(ImageDisplayType typeScreen) {
        this.typeScreen = typeScreen;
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

    /**
     * The only constructor, so this class offers no way to build an instance without passing a
     * title.
     */
    public SearchObject(String title) {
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

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getEnd_timestamp() {
        return end_timestamp;
    }

    public void setEnd_timestamp(long end_timestamp) {
        this.end_timestamp = end_timestamp;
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

    /**
     * Example: with typeScreen ITEM_RESULT_SREACH_DETAIL and type FILM the result is
     * ItemResultSearchDetailFilmViewHolder, while the same type under ITEM_RESULT_SREACH gives
     * ResultSearchItemFilmViewHolder. Under ITEM_SUGGESTION_SEARCH the type is not consulted at
     * all.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (typeScreen == ImageDisplayType.ITEM_SUGGESTION_SEARCH) {
            return new SearchSuggestionItemView(this);
        } else if (typeScreen == ImageDisplayType.ITEM_RESULT_SREACH) {
            if (getType() == Type.CLIP) {
                return new ResultSearchItemClipViewHolder(this);
            } else if (getType() == Type.FILM) {
                return new ResultSearchItemFilmViewHolder(this);
            } else if (getType() == Type.SHOW) {
                return new ResultSearchItemShowViewHolder(this);
            } else {
                // Any type other than CLIP, FILM and SHOW, including a null type, ends up here.
                return new ResultSearchItemShesuleViewHolder(this);
            }
        } else if(typeScreen == ImageDisplayType.ITEM_RESULT_SREACH_DETAIL){
            if (getType() == Type.CLIP) {
                return new ItemResultSearchDetailClipViewHolder(this);
            } else if (getType() == Type.FILM) {
                return new ItemResultSearchDetailFilmViewHolder(this);
            } else if (getType() == Type.SHOW) {
                return new ItemResultSearchDetailShowViewHolder(this);
            } else {
                // The same fallback as in the result layout: any type other than CLIP, FILM or
                // SHOW, including null, gets this detail view.
                return new ItemResultSearchDetailShesuleViewHolder(this);
            }
        }
        // Reached when typeScreen is null or any other ImageDisplayType value, so callers must
        // handle a null binder.
        return null;
    }

    public enum TypeSearch {
        ITEM_RESULT_SREACH,
        ITEM_SUGGESTION_SEARCH
    }
}
