package vn.com.mimenix.clipvn.util;

/** Request codes of the avatar picker. */
public class RequestCodes {
    public static final int CAMERA_REQUEST = 1888;
    public static final int GALLERY_REQUEST = 1889;
}
