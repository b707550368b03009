/*
 * Holds the avatar URL returned after an avatar update; it is Serializable, so Java serialization
 * can store or pass it.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * Answer of app/account/update-avatar.
 */
public class UploadAvatarModel implements Serializable {
    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
