/*
 * Serializable description of a playable stream for one asset: plain and HLS URLs, a sprite URL,
 * DRM flags and a DRM URL, pricing, purchase and login requirements, a schedule id and a
 * notification message. It only stores and returns values, because setters accept anything and
 * getters add no defaults, so Strings may be null and ints 0 when absent. Flags such as
 * enable_drm, is_drm, require_login and isDefault are ints, not booleans, and this class leaves
 * their meaning to callers.
 */
package vn.com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamingData implements Serializable {

    private String assetId;
    private int enable_drm;
    private String url_drm;
    private String type;
    private String url;
    private String url_m3u8;
    private String url_sprite;
    private String is_default;
    /**
     * Java keywords cannot be field names, so Gson's SerializedName maps the JSON key "default"
     * onto isDefault; it is a separate field from the String is_default above.
     */
    @SerializedName("default")
    private int isDefault;
    private int is_drm;

    private String eplNotification;
    // chi tiet lich chieu
    private String schedule_id;

    //check xem noi dung da dc mua hay chua
    private boolean purchased;

    private String price_unit;

    private int require_login;
    private String member_id;

    /**
     * Stored as a whole int, with its unit kept separately in price_unit.
     */
    private int price;

    /**
     * Gson's reflective mapping uses field names, not these accessor names, so renaming a
     * snake_case field such as schedule_id affects parsing while renaming an accessor does not.
     */
    public String getScheduleId() {
        return schedule_id;
    }

    public void setScheduleId(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public String getPriceUnit() {
        return price_unit;
    }

    public void setPriceUnit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getUrl_drm() {
        return url_drm;
    }

    public void setUrl_drm(String url_drm) {
        this.url_drm = url_drm;
    }

    public int getEnable_drm() {
        return enable_drm;
    }

    public void setEnable_drm(int enable_drm) {
        this.enable_drm = enable_drm;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getIs_drm() {
        return is_drm;
    }

    public void setIs_drm(int is_drm) {
        this.is_drm = is_drm;
    }

    public String getUrl_sprite() {
        return url_sprite;
    }

    public void setUrl_sprite(String url_sprite) {
        this.url_sprite = url_sprite;
    }

    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl_m3u8() {
        return url_m3u8;
    }
    public void setUrl_m3u8(String url_m3u8) {
        this.url_m3u8 = url_m3u8;
    }
    public String getIs_default() {
        return is_default;
    }
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getRequire_login() {
        return require_login;
    }

    public void setRequire_login(int require_login) {
        this.require_login = require_login;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }
    public String getEplNotification() {
        return eplNotification;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged under
     * eplNotification.
     */
    public void setEplNotification(String epl_notification_message) {
        this.eplNotification = epl_notification_message;
    }
}
