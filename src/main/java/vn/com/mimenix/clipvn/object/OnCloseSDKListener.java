/*
 * The app's close callback, called last when HomeConstants.onClose runs.
 */
package vn.com.mimenix.clipvn.object;

public interface OnCloseSDKListener {
    void onClose();
}
