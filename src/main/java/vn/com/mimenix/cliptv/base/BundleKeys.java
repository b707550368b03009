/*
 * Shared string keys for Bundle and Intent extras, kept in one place so that sender and receiver
 * use the same text. The fields are public static and not final, so every reader sees the current
 * value of each field. googlePlayServicesPackage holds a package name rather than an extra key.
 * contentId, contentType and second use lower-case values, and the others use upper case.
 */
package vn.com.mimenix.cliptv.base;

public class BundleKeys {

  public static String bundleListSubCollection = "BUNDLE LIST SUB COLLECTION";

  public static String typeListId = "TYPE LIST ID";

  public static String bundlePosition = "BUNDLE_POSITION";

  public static String bundleFavorite = "BUNDLE_FAVORITE";

  public static String bundleTimePackage = "BUNDLE_TIME_PACKAGE";

  public static String bundleHomeMenuData = "BUNDLE HOME MENU DATA";

  public static String bundleHomeMenuTitle = "BUNDLE HOME MENU TITLE";

  public static String googlePlayServicesPackage = "com.google.android.gms";

  public static String bundleCollectionListId = "BUNDLE COLLECTION LIST ID";

  public static String bundleListDataWithSlideHeader = "BUNLDE TO SHOW LIST DATA WITH SLIDE ITEM HEADER";

  public static String filmId = "FILM_ID";
  public static String url = "URL";
  public static String position = "POSITION";

  public static String bundleCollectionDataPassing = "BUNDLE COLLECTION DATA PASSING";

  public static String isPlaying = "IS_PLAYING";

  public static String data = "DATA";

  public static String liveChannel = "LIVE_CHANNEL";

  public static String bundleMenuObject = "BUNDLE_MENU_OBJECT";

  public static String clipIdFromPlayer = "ID_CLIP_FROM_PLAYER";

  public static String streamingObjectFromPlayer = "STREAMING_OBJECT_FROM_PLAYER";

  public static String bundleStreamingObjectFromPlayer = "BUNDLE_STREAMING_OBJECT_FROM_PLAYER";

  public static String messageError401 = "MESSAGE_ERROR_401";

  public static String scheduleIdError401 = "SCHEDULE_ID_ERROR_401";

  public static String contentId = "content_id";

  public static String contentType = "content_type";

  public static String second = "second";

  /** Channel list filter, favorite flag and channel type handed to ChanelFragment. */
  public static String FILTER = "FILTER";

  /**
   * Boolean extra that, together with FILTER and CHANNEL_TYPE, configures the channel list.
   */
  public static String SHOW_FAVORITE = "SHOW_FAVORITE";

  public static String CHANNEL_TYPE = "CHANNEL_TYPE";
}
