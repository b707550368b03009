/*
 * Gson model for an account response, holding profile and verification fields alongside the
 * refresh and access tokens.
 */
package vn.com.mimenix.cliptvsdk.model;

import com.google.gson.annotations.SerializedName;

public class SDKAccountObject {

    /**
     * Keys must match the JSON exactly, including case: "OriginalId" and "IsVerify" are
     * capitalised unlike the other keys.
     */
    @SerializedName("OriginalId")
    public String mOriginalId;
    @SerializedName("accountid")
    public String mAccountId;
    @SerializedName("fullname")
    public String mFullName;
    @SerializedName("name")
    public String mName;
    @SerializedName("bird_day")
    public String mBirdthday;
    @SerializedName("mobile")
    public String phone;

    /**
     * Status values are stored as integers; Gson leaves them 0 when the key is absent.
     */
    @SerializedName("verifymobilestatus")
    public int mVerifyMobileStatus;
    @SerializedName("verifyemailstatus")
    public int mVerifyEmailStatus;
    @SerializedName("IsVerify")
    public int mIsVerify;

    @SerializedName("address")
    public String address;
    @SerializedName("createdate")
    public String mCreateDate;
    @SerializedName("listchange")
    public String mListChange;
    @SerializedName("avatar")
    public String mAvatar;
    /**
     * Has no annotation, so Gson maps it from the JSON key "email".
     */
    public String email;


    @SerializedName("refresh_token")
    public String mRefreshToken;
    @SerializedName("access_token")
    public String mAccessToken;

    @SerializedName("identity_card")
    public String mIdentityCard;
    @SerializedName("identity_card_date")
    public String mIdentity_card_date;
    @SerializedName("identity_card_loc")
    public String mIdentity_card_loc;

}
