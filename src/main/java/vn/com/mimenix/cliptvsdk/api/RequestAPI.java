/*
 * Declares the auth service's endpoints as form-encoded POSTs for Retrofit. Each one sends its map
 * entries as form fields and returns the reply as a VegaObject with String data, wrapped in an
 * RxJava Observable that callers chain and run.
 */
package vn.com.mimenix.cliptvsdk.api;

import com.vn.mimenix.base.model.VegaObject;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RequestAPI {
    /**
     * The data of this reply is the salt that callers fold into the sign of the getOtp or confirm
     * request they chain right after it.
     */
    @FormUrlEncoded
    @POST("authorize/salt/")
    Observable<VegaObject<String>> getSalt(@FieldMap Map<String, String> Authorization);

    @FormUrlEncoded
    @POST("authenticate")
    Observable<VegaObject<String>> getOtp(@FieldMap Map<String, String> Authorization);

    @FormUrlEncoded
    @POST("verifyauthenticate")
    Observable<VegaObject<String>> confirm(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("changemobile")
    Observable<VegaObject<String>> sendOtpChangePhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("verifymobile")
    Observable<VegaObject<String>> verifyOtpChangePhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("card_addcoin")
    Observable<VegaObject<String>> addCard(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("visa_addcoin")
    Observable<VegaObject<String>> addVisa(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("changeavatar")
    Observable<VegaObject<String>> doChangeAvatar(@FieldMap Map<String, String> params);

}
