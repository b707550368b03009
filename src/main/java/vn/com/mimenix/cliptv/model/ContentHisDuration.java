/*
 * Pairs a content id with a type string; the one-argument constructor fixes the type as "CLIP".
 */
package vn.com.mimenix.cliptv.model;

public class ContentHisDuration {

  public ContentHisDuration(String id) {
    this.id = id;
    this.type = "CLIP";
  }

  public ContentHisDuration(String id, String type) {
    this.id = id;
    this.type = type;
  }

  public String id;
  public String type;
}
