/*
 * Holds the member's data as Gson maps it. Field names match the JSON keys, except the id, which
 * is renamed through its annotation. Most fields have a getter and setter, but the expiry
 * timestamp and the access token can only be read; they are filled only by deserialization. Being
 * Serializable, an Account can be put into a Bundle or Intent as an extra.
 */
package vn.com.mimenix.cliptv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Signed-in member as the account endpoints return it (auth, verify_otp, package_action,
 * app/account). The id arrives as "account_id" and is read as getAccountId(), getAccount_id() and
 * the field mAccountId.
 */
public class Account implements Serializable {
    /**
     * Without the annotation Gson would look for the key "mAccountId". The field is public, and
     * assigning it directly is the only way to set the id from code.
     */
    @SerializedName("account_id")
    public String mAccountId;

    private String account_name;
    private String user_name;
    private String fullname;
    private String phone;
    private String mobile;
    private String avatar;
    private String url_avatar;
    private String address;
    private String birthday;
    private String expired_time;
    /**
     * A primitive long: a reply without this key leaves 0, which cannot be told apart from a real
     * zero.
     */
    private long expired_timestamp;
    /**
     * Java serialization of an Account that holds a package succeeds only if PaymentPackage is
     * Serializable too.
     */
    private PaymentPackage current_package;
    private String access_token;

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Gson reads and writes the fields, not the accessors, so this getter's camel-case name does
     * not change the JSON key url_avatar.
     */
    public String getUrlAvatar() {
        return url_avatar;
    }

    public void setUrlAvatar(String url_avatar) {
        this.url_avatar = url_avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    /**
     * No setter exists; the value comes only from the expired_timestamp key.
     */
    public long getExpiredTimeStamp() {
        return expired_timestamp;
    }

    public PaymentPackage getCurrentPackage() {
        return current_package;
    }

    public void setCurrentPackage(PaymentPackage current_package) {
        this.current_package = current_package;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getAccount_id() {
        return mAccountId;
    }

    /**
     * Read-only like the timestamp: only deserialization sets the token.
     */
    public String getAccessToken() {
        return access_token;
    }
}
