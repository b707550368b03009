package vn.com.mimenix.clipvn.object;

/** Which request found the access token expired. */
public enum TypeRefreshToken {
    VGSDK_EXP_PROFILE, VGSDK_EXP_GET_BALANCE
}
