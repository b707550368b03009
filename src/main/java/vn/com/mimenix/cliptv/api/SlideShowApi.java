/*
 * Constructing this object at once requests the slide list for the given type and hands it to the
 * callback. It uses the fixed tag "list_home_slide" rather than the fragment's class name, so
 * every caller shares one tag.
 */
package vn.com.mimenix.cliptv.api;

import android.support.v4.app.Fragment;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;

import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.SlideShow;

public class SlideShowApi {

    public SlideShowApi(int type, final Fragment fragment, ApiRequest.ApiCallback<VegaObject<List<SlideShow>>> callback) {

        EndPoints endPoints = ClipApplication.getEndPoints();

        new ApiRequest.Builder()
                .observable(endPoints.getSlide(type))
                .callback(callback)
                .context(fragment)
                .tag("list_home_slide")
                .execute();
    }
}
