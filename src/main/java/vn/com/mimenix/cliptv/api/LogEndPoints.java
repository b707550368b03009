/*
 * Retrofit service with one GET that sends a data string to clip_collect as a query parameter.
 */
package vn.com.mimenix.cliptv.api;

import com.vn.mimenix.base.model.VegaObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LogEndPoints {
    @GET("clip_collect")
    Observable<VegaObject> sendLog(@Query("data") String data);
}
