/*
 * Models a record that ties a member to a content item. It holds the item's id, title and type,
 * its parent content, its season, a link, the last played time, the total duration, and created
 * and updated times kept as strings. Most accessors return or store the field as is. The
 * exceptions are the two display-title getters and two derived checks. isFilm reads only the
 * parent's type, and isSeries reads only the parent's series flag, so both describe the parent
 * rather than the item itself.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

public class Parent implements BinderProvider, Serializable {
    private int id;
    /**
     * Three separate Type values are kept: type for this record, content_type for the item and
     * content_parent_type for its parent. isFilm consults only the last one.
     */
    private Type type;
    private String content_title;
    private int season_id;
    private String season_title;
    private int content_parent_id;
    private Type content_parent_type;
    private String content_parent_title_original;
    private String content_parent_title;
    /**
     * Series flag of the parent content, stored as an int; isSeries treats only 1 as true.
     */
    private int content_parent_is_series;
    private String content_title_display;
    private String season_title_display;
    private Type content_type;
    private int content_id;
    private int content_original_id;
    private int member_id;
    private String member_username;
    private String link;
    /**
     * Stored as given with no conversion or range check. Nothing here compares it with
     * content_total_duration.
     */
    private long last_played_time;
    private long content_total_duration;
    /**
     * Timestamps are kept as text and never parsed in this class.
     */
    private String created_time;
    private String updated_time;

    public Parent() {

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

    public String getContent_parent_title_original() {
        return content_parent_title_original;
    }

    public void setContent_parent_title_original(String content_parent_title_original) {
        this.content_parent_title_original = content_parent_title_original;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getContent_original_id() {
        return content_original_id;
    }

    public void setContent_original_id(int content_original_id) {
        this.content_original_id = content_original_id;
    }


    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getContent_title_display() {
        String original_content_title = "";
        if (content_title_display != null && content_title_display.isEmpty()) {
            original_content_title = content_title;
        } else {
            original_content_title = content_title_display;
        }
        return original_content_title;
    }

    public void setContent_title_display(String content_title_display) {
        this.content_title_display = content_title_display;
    }

    public Type getContent_type() {
        return content_type;
    }

    public void setContent_type(Type content_type) {
        this.content_type = content_type;
    }

    public int getSeason_id() {
        return season_id;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    public String getSeason_title() {
        return season_title;
    }

    public void setSeason_title(String season_title) {
        this.season_title = season_title;
    }

    /**
     * Returns an empty string in place of null, so the result can be displayed or concatenated
     * without a null check.
     */
    public String getSeason_title_display() {
        String original_season_title = "";
        if (season_title_display != null) {
            original_season_title = season_title_display;
        }
        return original_season_title;
    }

    public void setSeason_title_display(String season_title_display) {
        this.season_title_display = season_title_display;
    }

    public int getContent_parent_id() {
        return content_parent_id;
    }

    public void setContent_parent_id(int content_parent_id) {
        this.content_parent_id = content_parent_id;
    }

    public Type getContent_parent_type() {
        return content_parent_type;
    }

    public void setContent_parent_type(Type content_parent_type) {
        this.content_parent_type = content_parent_type;
    }

    public String getContent_parent_title() {
        return content_parent_title;
    }

    public void setContent_parent_title(String content_parent_title) {
        this.content_parent_title = content_parent_title;
    }

    public int getContent_parent_is_series() {
        return content_parent_is_series;
    }

    public void setContent_parent_is_series(int content_parent_is_series) {
        this.content_parent_is_series = content_parent_is_series;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getMember_username() {
        return member_username;
    }

    public void setMember_username(String member_username) {
        this.member_username = member_username;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getLast_played_time() {
        return last_played_time;
    }

    public void setLast_played_time(long last_played_time) {
        this.last_played_time = last_played_time;
    }

    public long getContent_total_duration() {
        return content_total_duration;
    }

    public void setContent_total_duration(long content_total_duration) {
        this.content_total_duration = content_total_duration;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getUpdated_time() {
        return updated_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public boolean isFilm() {
        // True only when the parent's type is FILM. A null content_parent_type gives false, and
        // neither type nor content_type is consulted.
        return content_parent_type == Type.FILM;
    }

    public boolean isSeries() {
        // Example: 1 gives true; 0, 2 and any other value give false.
        return content_parent_is_series == 1;
    }

    @Override
    public ItemBinder getViewBinder() {
        return null;
    }
}
