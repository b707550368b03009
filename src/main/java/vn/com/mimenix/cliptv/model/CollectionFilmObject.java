/*
 * Generic Gson envelope. code and message carry the call's status, and data holds the payload
 * typed by T. title, share_link and image_display_type sit beside data at the top level rather
 * than inside it.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/collection/detail: its own envelope with the collection's title and share link.
 */
public class CollectionFilmObject<T> implements Serializable {
    private int code;
    private String message;
    /**
     * T is erased at runtime, so Gson must be given the full parameterized type to build data as T
     * rather than as a generic map.
     */
    private T data;
    private String title;
    private String share_link;
    private String image_display_type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getImage_display_type() {
        return image_display_type;
    }

    public void setImage_display_type(String image_display_type) {
        this.image_display_type = image_display_type;
    }
}
