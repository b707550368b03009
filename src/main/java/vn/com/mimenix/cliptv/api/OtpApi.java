/*
 * Constructing this object at once sends the phone number to the OTP endpoint, with the activity
 * as context and the fixed tag "get_otp". The response arrives only through the callback.
 */
package vn.com.mimenix.cliptv.api;

import android.app.Activity;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.base.ClipApplication;

public class OtpApi {

    public OtpApi(Activity activity, String phone, ApiRequest.ApiCallback<VegaObject> callback) {

        EndPoints endPoints = ClipApplication.getEndPoints();

        new ApiRequest.Builder()
                .observable(endPoints.getOTP(phone))
                .callback(callback)
                .context(activity)
                .tag("get_otp")
                .execute();
    }

}
