/*
 * Serializable record of a suggested item: ids for the clip, its season and its parent, display
 * and raw titles, a favourite flag, watched and total durations, plus the parent's series flag and
 * content Type. The clip, season and season display title getters turn a null field into an empty
 * string, so callers can show or concatenate them directly. The other getters return fields as
 * stored. isSeries and isFilm derive booleans from the int series flag and the parent Type.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

public class Suggest implements Serializable {

    private int id;
    private int clip_id;

    private String clip_title_display;

    private String content_parent_title;

    private int is_favorited;
    private String clip_title;

    private int season_id;
    private String season_title;

    private int parent_id;
    private String parent_type;

    /**
     * his_duration and content_total_duration are raw ints with no unit conversion, and nothing
     * here compares or bounds them, so a watched value larger than the total is returned as is.
     */
    private int his_duration;

    private int content_total_duration;

    private String content_title_display;
    private String content_title;

    private String season_title_display;

    private int content_parent_is_series;

    /**
     * No setter or constructor in this class assigns it, and while it is null isFilm returns
     * false.
     */
    private Type content_parent_type;

    public String getClip_title_display() {
        return clip_title_display;
    }

    public void setClip_title_display(String clip_title_display) {
        this.clip_title_display = clip_title_display;
    }

    public String getContentParentTitle() {
        return content_parent_title;
    }

    public void setContentParentTitle(String contentParentTitle) {
        this.content_parent_title = contentParentTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_favorited() {
        return is_favorited;
    }

    public void setIs_favorited(int is_favorited) {
        this.is_favorited = is_favorited;
    }

    public int getClipId() {
        return clip_id;
    }

    public void setClipId(int clip_id) {
        this.clip_id = clip_id;
    }

    public String getClipTitle() {
        // Null becomes "", so callers always get a non-null String; an explicitly set empty title
        // also returns "" and cannot be told apart from a missing one.
        if (clip_title != null) {
            return clip_title;
        }
        return "";
    }

    public void setClipTitle(String clip_title) {
        this.clip_title = clip_title;
    }

    public int getSeasonId() {
        return season_id;
    }

    public void setSeasonId(int season_id) {
        this.season_id = season_id;
    }

    public String getSeasonTitle() {
        if(season_title != null){
            return season_title;
        }
        return "";
    }

    public void setSeasonTitleDisplay(String season_title_display) {
        this.season_title_display = season_title_display;
    }

    public String getSeasonTitleDisplay() {
        if(season_title_display != null){
            return season_title_display;
        }
        return "";
    }

    public void setSeasonTitle(String season_title) {
        this.season_title = season_title;
    }

    public int getParentId() {
        return parent_id;
    }

    public void setParentId(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getParentType() {
        return parent_type;
    }

    public void setParentType(String parent_type) {
        this.parent_type = parent_type;
    }

    public int getHisDuration() {
        return his_duration;
    }

    public void setHisDuration(int his_duration) {
        this.his_duration = his_duration;
    }

    public int getContentTotalDuration(){
        return content_total_duration;
    }

    public void setContentTotalDuration(int content_total_duration){
        this.content_total_duration = content_total_duration;
    }

    public String getContent_title_display() {
        return content_title_display;
    }

    public void setContent_title_display(String content_title_display) {
        this.content_title_display = content_title_display;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    /**
     * Only the exact value 1 counts as a series; 0, 2 or an absent field (default 0) all give
     * false.
     */
    public boolean isSeries(){
        return content_parent_is_series == 1;
    }

    /**
     * Reference comparison is enough for enum constants; any other Type, or null, yields false.
     */
    public boolean isFilm(){
        return content_parent_type == Type.FILM;
    }
}
