/*
 * The three events of a list request: onStart, onError with a message, or onResult with a success
 * flag, the parsed items and the whole JsonResponse.
 */
package vn.com.mimenix.projectbase.paging;

import java.util.ArrayList;

import vn.com.mimenix.projectbase.model.ApiError;

/**
 * Hears one list request of {@link ApiRequestBuilder#executeList}.
 */
public interface LoadCallback {

    void onStart();

    void onError(String message);

    void onResult(boolean success, String message, ArrayList<ApiError> items, JsonResponse response);
}
