/*
 * Reports a social request's result as user info or a failure message.
 */
package vn.com.mimenix.clipvn.object;

public interface OnRequestSocialListener {
    void onSuccess(String userInfo);
    void onFailed(String message);
}
