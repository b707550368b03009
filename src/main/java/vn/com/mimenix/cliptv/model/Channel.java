/*
 * Holds one channel or film entry's data and picks which list item view holder displays it.
 * Callers fill it through setters, then getViewBinder reads the type and the display type to
 * choose among six view holder classes, passing this object to the chosen one. Because it is
 * Serializable, its non-transient fields, including homeSlide and type, are written with it when
 * an instance is serialized.
 */
package vn.com.mimenix.cliptv.model;

import android.util.Log;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.viewholder.ChannelFavouriteItemView;
import vn.com.mimenix.cliptv.viewholder.ChannelFavouriteItemViewTablet;
import vn.com.mimenix.cliptv.viewholder.ItemOfCategoryViewHolder;
import vn.com.mimenix.cliptv.viewholder.ItemPortraitOfCategoryViewHolder;
import vn.com.mimenix.cliptv.viewholder.ListCollectionItemViewHolder;
import vn.com.mimenix.cliptv.viewholder.SlideShowViewHolder;

public class Channel implements BinderProvider, Serializable {
  /**
   * Read only by getDisPlayType and getViewBinder; null until setDisPlayType is called, and null
   * falls through to the default view holder.
   */
  private DisplayType image_display_type;

  /**
   * Of these values only FAVOURITE_CHANNEL, FAVOURITE_CHANNEL_TABLET, THUMB_PORTRAIT and
   * IMAGE_WITH_SLIDE change the view holder, and only for FILM entries; the rest get
   * ItemOfCategoryViewHolder.
   */
  public enum DisplayType {
    LOGGED_CHANNEL, ALL_CHANNEL_ITEM, FAVOURITE_CHANNEL, THUMB_PORTRAIT, IMAGE_WITH_SLIDE, FAVOURITE_CHANNEL_TABLET, IMAGE_LANDSCAPE

  }

  private int owner_id;
  /**
   * Like the other int fields, this reads 0 until set, since nothing here initialises it.
   */
  private int id;
  private int is_recorded;
  private String name;
  private long timeStamp;
  private String thumb;
  private String description;
  private String streaming_url;
  private String title;
  private Type type;
  private String control_key_code;
  private int is_favorite;
  private int support_record;
  private String thumb_logo;
  private int is_series;
  private String duration;
  private int viewId;
  private int position;
  private int menuId;
  /**
   * Null until setHomeSlide; the getter returns the stored list itself, so changes made through it
   * show in this object.
   */
  private List<SlideShow> homeSlide;

  public String getShare_link() {
    return share_link;
  }

  public void setShare_link(String share_link) {
    this.share_link = share_link;
  }

  private String share_link;

  public String getTitleMenuTab() {
    return titleMenuTab;
  }

  public void setTitleMenuTab(String titleMenuTab) {
    this.titleMenuTab = titleMenuTab;
  }

  private String titleMenuTab;

  public int getOwner_id() {
    return owner_id;
  }

  public void setOwner_id(int owner_id) {
    this.owner_id = owner_id;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public int getIs_recorded() {
    return is_recorded;
  }

  public void setIs_recorded(int is_recorded) {
    this.is_recorded = is_recorded;
  }

  public List<SlideShow> getHomeSlide() {
    return homeSlide;
  }

  public void setHomeSlide(List<SlideShow> homeSlide) {
    this.homeSlide = homeSlide;
  }

  public int getMenuId() {
    return menuId;
  }

  public void setMenuId(int menuId) {
    this.menuId = menuId;
  }

  public int getIs_series() {
    return is_series;
  }

  public void setIs_series(int is_series) {
    this.is_series = is_series;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  /**
   * Reads and writes the thumb_logo field under the logo name.
   */
  public String getLogo() {
    return thumb_logo;
  }

  public void setLogo(String logo) {
    this.thumb_logo = logo;
  }

  public int getSupport_record() {
    return support_record;
  }

  public void setSupport_record(int support_record) {
    this.support_record = support_record;
  }

  public int getIs_favorite() {
    return is_favorite;
  }

  public void setIs_favorite(int is_favorite) {
    this.is_favorite = is_favorite;
  }

  public String getControl_key_code() {
    return control_key_code;
  }

  public void setControl_key_code(String control_key_code) {
    this.control_key_code = control_key_code;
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

  /**
   * Returns the same is_favorite value as getIs_favorite.
   */
  public int is_favorite() {
    return is_favorite;
  }

  public String getStreaming_url() {
    return streaming_url;
  }

  public void setStreaming_url(String streaming_url) {
    this.streaming_url = streaming_url;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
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

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getThumb() {
    return thumb;
  }

  public void setThumb(String thumb) {
    this.thumb = thumb;
  }

  /**
   * Compares getType() by reference against the Type constants, so a null type skips both
   * branches. Example: a FILM with display type THUMB_PORTRAIT gets
   * ItemPortraitOfCategoryViewHolder, while a FILM with IMAGE_LANDSCAPE or a null display type
   * gets ItemOfCategoryViewHolder.
   */
  @Override public ItemBinder getViewBinder() {
    // Writes an error-level log line on every call, whatever the type.
    Log.e("ChannelObject", "TYPE ===> " + getType());
    // COLLECTION wins regardless of the display type.
    if (getType() == Type.COLLECTION) {
      return new ListCollectionItemViewHolder(this);
    } else if (getType() == Type.FILM) {
      if (getDisPlayType() == DisplayType.FAVOURITE_CHANNEL) {
        return new ChannelFavouriteItemView(this);
      } else if (getDisPlayType() == DisplayType.FAVOURITE_CHANNEL_TABLET) {
        return new ChannelFavouriteItemViewTablet(this);
      } else if (getDisPlayType() == DisplayType.THUMB_PORTRAIT) {
        return new ItemPortraitOfCategoryViewHolder(this);
      } else if (getDisPlayType() == DisplayType.IMAGE_WITH_SLIDE) {
        return new SlideShowViewHolder(this);
      }
    }
    // Reached for any type other than COLLECTION or FILM, for a null type, and for FILM with an
    // unmatched display type.
    return new ItemOfCategoryViewHolder(this);
  }

  public DisplayType getDisPlayType() {
    return image_display_type;
  }

  public void setDisPlayType(DisplayType image_display_type) {
    this.image_display_type = image_display_type;
  }
}
