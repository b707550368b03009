/*
 * Holds one clip's metadata, stream sources, subtitles and playback hints, and supplies the view
 * holder that shows it in a list. All state is in private fields set through setters;
 * getViewBinder is the only method with logic and reads just disPlayType. The nested Type enum
 * serves both as the display type and as the value type of the type field.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.model.viewholder.ClipRelateItemView;

/**
 * Serializable, so its non-transient fields, including the sub, streaming_url and parent lists, go
 * along when an instance is serialized.
 */
public class Clip implements BinderProvider, Serializable {

  /**
   * Used by two fields: disPlayType, which getViewBinder reads, and type, which no method here
   * reads beyond its getter.
   */
  public enum Type {
    CLIP_RELATE, CLIP_RELATE_PLAY_COMPLETED, SHOW
  }

  /**
   * Null until setDisPlayType; getViewBinder treats null like any other non-CLIP_RELATE value.
   */
  private Type disPlayType;

  public Type getDisPlayType() {
    return disPlayType;
  }

  public void setDisPlayType(Type disPlayType) {
    this.disPlayType = disPlayType;
  }

  private int id;
  private String title;
  private String description;
  private String thumb;
  private String title_display;
  /**
   * A single string source, kept separate from the streaming_url list below; the two are set
   * independently and nothing here keeps them in step.
   */
  private String streaming_url_m3u8;
  private int season_id;
  /**
   * Null until setSub; getSub hands back the stored list, not a copy.
   */
  private List<Sub> sub;
  private List<StreamingData> streaming_url;
  private Type type;
  private String small_thumb_url;
  private String large_thumb_url;
  private String tv_thumb_url;
  private String time;
  /**
   * duration and duration_second are separate ints with no conversion between them in this class.
   */
  private int duration;
  private int duration_second;
  private int view;
  private int is_like;
  private String share;
  private String embed_content;
  private int his_duration;
  private int is_music;
  private String published_time;
  private String season_title;
  /**
   * next_id and prev_id default to 0 when never set, as Java initialises int fields.
   */
  private int next_id;
  private int prev_id;
  /**
   * A boolean here, so is_favorite() returns true or false directly.
   */
  private boolean is_favorite;
  /**
   * List of Parent entries, null until setParent.
   */
  private List<Parent> parent;
  /**
   * The start hint is an int while the end hint is a long; each getter returns its field
   * unchanged.
   */
  private int suggest_start_time;
  private long suggest_end_time;

  public int getSuggest_start_time() {
    return suggest_start_time;
  }

  public void setSuggest_start_time(int suggest_start_time) {
    this.suggest_start_time = suggest_start_time;
  }

  public long getSuggest_end_time() {
    return suggest_end_time;
  }

  public void setSuggest_end_time(long suggest_end_time) {
    this.suggest_end_time = suggest_end_time;
  }

  public List<Parent> getParent() {
    return parent;
  }

  public void setParent(List<Parent> parent) {
    this.parent = parent;
  }

  /**
   * Accessor for the boolean is_favorite field, without the get prefix.
   */
  public boolean is_favorite() {
    return is_favorite;
  }

  public void setIs_favorite(boolean is_favorite) {
    this.is_favorite = is_favorite;
  }

  public String getTitle_display() {
    return title_display;
  }

  public void setTitle_display(String title_display) {
    this.title_display = title_display;
  }

  public String getThumb() {
    return thumb;
  }

  public void setThumb(String thumb) {
    this.thumb = thumb;
  }

  public int getSeason_id() {
    return season_id;
  }

  public void setSeason_id(int season_id) {
    this.season_id = season_id;
  }

  public List<StreamingData> getStreaming_url() {
    return streaming_url;
  }

  public void setStreaming_url(List<StreamingData> streaming_url) {
    this.streaming_url = streaming_url;
  }

  /**
   * Returns the single string source; getStreaming_url returns the list of StreamingData instead.
   */
  public String getStreaming_url_m3u8() {
    return streaming_url_m3u8;
  }

  public List<Sub> getSub() {
    return sub;
  }

  public void setSub(List<Sub> sub) {
    this.sub = sub;
  }

  public void setStreaming_url_m3u8(String streaming_url_m3u8) {
    this.streaming_url_m3u8 = streaming_url_m3u8;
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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Type getType() {
    return type;
  }

  public void setType(Type type) {
    this.type = type;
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

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public int getDuration() {
    return duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public int getDuration_second() {
    return duration_second;
  }

  public void setDuration_second(int duration_second) {
    this.duration_second = duration_second;
  }

  public int getView() {
    return view;
  }

  public void setView(int view) {
    this.view = view;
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

  public String getEmbed_content() {
    return embed_content;
  }

  public void setEmbed_content(String embed_content) {
    this.embed_content = embed_content;
  }

  public int getHis_duration() {
    return his_duration;
  }

  public void setHis_duration(int his_duration) {
    this.his_duration = his_duration;
  }

  public int getIs_music() {
    return is_music;
  }

  public void setIs_music(int is_music) {
    this.is_music = is_music;
  }

  public String getPublished_time() {
    return published_time;
  }

  public void setPublished_time(String published_time) {
    this.published_time = published_time;
  }

  public String getSeason_title() {
    return season_title;
  }

  public void setSeason_title(String season_title) {
    this.season_title = season_title;
  }

  public int getNext_id() {
    return next_id;
  }

  public void setNext_id(int next_id) {
    this.next_id = next_id;
  }

  public int getPrev_id() {
    return prev_id;
  }

  public void setPrev_id(int prev_id) {
    this.prev_id = prev_id;
  }

  /**
   * Every disPlayType value, whether CLIP_RELATE, another value or null, yields a
   * ClipRelateItemView built around this clip.
   */
  @Override public ItemBinder getViewBinder() {
    if (disPlayType == Type.CLIP_RELATE) {
      return new ClipRelateItemView(this);
    } else {
      return new ClipRelateItemView(this);
    }
  }
}
