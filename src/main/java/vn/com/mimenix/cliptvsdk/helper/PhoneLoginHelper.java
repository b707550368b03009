/*
 * Asks the auth service to send a login OTP to a phone number, without showing any screen. It
 * builds a new Retrofit client per call, chains a salt request into the OTP request, and lets
 * ApiRequest run the chain. The outcome, or a connection failure, goes to the caller's
 * StatusCallback. Each attempt is logged as an analytics event around the call.
 */
package vn.com.mimenix.cliptvsdk.helper;

import android.content.Context;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.net.ClientFactory;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

import vn.com.mimenix.cliptvsdk.R;
import vn.com.mimenix.cliptvsdk.api.RequestAPI;
import vn.com.mimenix.cliptvsdk.callback.StatusCallback;
import vn.com.mimenix.cliptvsdk.e.AnalyticsEvents;
import vn.com.mimenix.cliptvsdk.e.DeviceUtils;

public class PhoneLoginHelper {

    public PhoneLoginHelper() {
    }

    public enum ContentType {
        GOICUOC, SACHBAO, TAPCHI, TRUYENTRANH, VATPHAM, VIDEO, AUDIO
    }

    public enum CardVendor {
        VIETTEL, MOBIFONE, VINAPHONE, VCOIN, VIETNAMMOBILE, SFONE, GATE, MEGACARD, BIT, VEGACARD

    }



    /**
     * The salt reply must come back first because its data signs the OTP request, and a failure in
     * either step ends in onError. The base URL can be replaced through the cliptvsdk.auth.url
     * system property.
     */
    public static void requestOtpLogin(final Context context, final String phoneNumber, final StatusCallback statusCallback) {
        final RequestAPI service = new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptvsdk.auth.url", "https://auth.example/"))
                .logging(true)
                .build()
                .create(RequestAPI.class);

        // fetch a salt first, then request the OTP signed with it
        Observable observable = service.getSalt(buildSaltParams(context, phoneNumber))
                .flatMap(new Func1<VegaObject<String>, Observable<VegaObject<String>>>() {
                    @Override
                    public Observable<VegaObject<String>> call(VegaObject<String> salt) {
                        return service.getOtp(buildOtpParams(context, phoneNumber, salt.getData()));
                    }
                });

        new ApiRequest.Builder()
                .observable(observable)
                .callback(new ApiRequest.ApiCallback() {

                    @Override
                    public void onStart() {
                        // Pairs with the event sent from onError or handleResponse, which carries
                        // the same phone and network prefix plus the outcome.
                        String log = phoneNumber + " - " + NetworkUtils.getNetworkType(context);
                        AnalyticsEvents.trackEvent(context, "ĐĂNG NHẬP", "NHẬP ĐIỆN THOẠI - TRƯỚC KHI GỌI API", log);
                    }

                    @Override
                    public void onFinish(Object result) {
                        handleResponse((VegaObject<String>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Connection failures reach the caller as code -404 with a localized
                        // message; the server's own codes arrive through handleResponse instead.
                        statusCallback.onResult(-404, context.getString(R.string.error_to_connect_server));
                        String log = phoneNumber + " - " + NetworkUtils.getNetworkType(context) + " - " + "(-404)" + " - " + t.getMessage();
                        AnalyticsEvents.trackEvent(context, "ĐĂNG NHẬP", "NHẬP ĐIỆN THOẠI - SAU KHI GỌI API", log);
                    }

                    public void handleResponse(VegaObject<String> response) {
                        // Server code and message are passed through unchanged, so the caller
                        // alone tells success from failure.
                        statusCallback.onResult(response.getCode(), response.getMessage());
                        String log = phoneNumber + " - " + NetworkUtils.getNetworkType(context) + " - " + response.getCode() + " - " + response.getMessage();
                        AnalyticsEvents.trackEvent(context, "ĐĂNG NHẬP", "NHẬP ĐIỆN THOẠI - SAU KHI GỌI API", log);
                    }
                })
                .context(context)
                .execute();
    }

    private static HashMap<String, String> buildSaltParams(Context context, String phoneNumber) {
        // Returns null without a context, since the client key and both signs need it.
        if (context == null) return null;
        // A null phone number is signed as an empty username.
        String username = phoneNumber == null ? "" : phoneNumber;
        String timestamp = DeviceUtils.currentTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("client_key", context.getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(context, username, true));
        // The salt request is signed with buildSignWithNonce, while the OTP request uses
        // buildSignWithTime; request_time carries the same timestamp as the sign.
        params.put("sign", DeviceUtils.buildSignWithNonce(context, username, timestamp));
        params.put("request_time", timestamp);
        params.put("mode", "client");
        return params;
    }

    private static HashMap<String, String> buildOtpParams(Context context, String username, String salt) {
        String timestamp = DeviceUtils.currentTimestamp();
        // The OTP sign covers the buildSign result with flag false, a separator and the salt; for
        // salt s1 that is buildSign(context, username, false) + "|s1".
        String encodedData = DeviceUtils.buildSign(context, username, false) + "|" + salt;

        HashMap<String, String> params = new HashMap<>();
        params.put("client_key", context.getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(context, username, true));
        params.put("sign", DeviceUtils.buildSignWithTime(context, encodedData, timestamp));
        params.put("request_time", timestamp);
        params.put("mode", "client");
        return params;
    }


}
