/*
 * Maps the account API's JSON onto public fields through Gson's SerializedName keys, so field
 * names and JSON keys differ (accountid becomes mId). It is Serializable so the account can be
 * passed between screens.
 */
package vn.com.mimenix.clipvn.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The logged-in account as the account API returns it. */
public class VegaIDAccountObject implements Serializable {
    @SerializedName("accountid")
    public String mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("fullname")
    public String mFullName;
    /**
     * When Gson fills an instance built by the no-argument constructor, a missing nickname key
     * keeps this empty string instead of null.
     */
    @SerializedName("nickname")
    public String mNickName = "";
    @SerializedName("mobile")
    public String mMobile;
    @SerializedName("email")
    public String mEmail;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("address")
    public String mAddress;
    @SerializedName("bird_day")
    public String mBirdthday;
    @SerializedName("access_token")
    public String mAccess_Token;
    @SerializedName("refresh_token")
    public String mRefresh_Token;
    /**
     * The int fields read 0 when their key is absent from the JSON.
     */
    @SerializedName("total_pay")
    public int mTotal_Pay;
    @SerializedName("total_coin")
    public int mTotal_Coin;
    @SerializedName("IsVerify")
    public int mIs_Verify;
    @SerializedName("verifymobilestatus")
    public int mVerify_Mobile_Status;
    @SerializedName("verifyemailstatus")
    public int mVerify_Email_Status;
    @SerializedName("identity_card")
    public String mIdentity_Card;
    @SerializedName("identity_card_date")
    public String mIdentity_card_date;
    @SerializedName("identity_card_loc")
    public String mIdentity_card_loc;
}
