/*
 * Starts a request for the channels matching the given filter parameters as soon as it is
 * constructed. The object holds no state, and results reach only the callback. The request uses
 * the fragment as context and is tagged with the fragment's class name.
 */
package vn.com.mimenix.cliptv.api;

import android.support.v4.app.Fragment;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;
import java.util.Map;

import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Channel;

public class ChannelFilterApi {

    public ChannelFilterApi(final Fragment fragment, Map<String, String> params, ApiRequest.ApiCallback<VegaObject<List<Channel>>> callback) {

        EndPoints endPoints = ClipApplication.getEndPoints();

        new ApiRequest.Builder()
                .observable(endPoints.getFilterResult(params))
                .callback(callback)
                .context(fragment)
                .tag(fragment.getClass().getName())
                .execute();
    }
}
