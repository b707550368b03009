package vn.com.mimenix.clipvn.object;

import com.google.gson.annotations.SerializedName;

/** One payment method of the payway list: icon, action url, type and name. */
public class RechargeTypeObject {
    @SerializedName("icon")
    public String mIcon;
    @SerializedName("url")
    public String mUrl;
    @SerializedName("type")
    public String mType;
    @SerializedName("name")
    public String mName;
}
