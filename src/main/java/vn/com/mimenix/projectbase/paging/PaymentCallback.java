package vn.com.mimenix.projectbase.paging;

import vn.com.mimenix.projectbase.model.ApiError;

/**
 * Hears one request of {@link ApiRequestBuilder#execute}: onStart when it is sent, then onResult
 * with the parsed item (success false for an error code), or onError when it failed on the way.
 */
public abstract class PaymentCallback {

    public void onStart() {
    }

    public abstract void onError(String message);

    public abstract void onResult(boolean success, ApiError item, JsonResponse response);
}
