/*
 * Constructing this object at once requests the genre list from the filter endpoint and hands it
 * to the callback. The fragment serves as context, and its class name is the tag, so requests from
 * one fragment class share a tag.
 */
package vn.com.mimenix.cliptv.api;

import android.support.v4.app.Fragment;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;

import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Genre;

public class GenreListApi {

    public GenreListApi(final Fragment fragment, ApiRequest.ApiCallback<VegaObject<List<Genre>>> callback) {
        EndPoints endPoints = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoints.getFilter())
                .callback(callback)
                .context(fragment)
                .tag(fragment.getClass().getName())
                .execute();
    }
}
