package vn.com.mimenix.clipvn.object;

import com.google.gson.annotations.SerializedName;

/** The token pair of a login answer. */
public class AccountPassObject {
    @SerializedName("access_token")
    public String mAccess_Token;
    @SerializedName("refresh_token")
    public String mRefresh_Token;
}
