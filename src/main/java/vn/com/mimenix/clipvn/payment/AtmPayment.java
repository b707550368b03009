/*
 * Sends an ATM payment as a signed form post to the "atm_addgameoffline" path on the billing host
 * and routes the reply to the screen. The constructor points the shared ApplicationBase.baseUrl at
 * the host for the current account type and fixes the request time. setBankCode and setAppName
 * should run before send, because their values go into the form and the signature. send draws a
 * new nonce, builds the encrypted pipe-joined payload, signs it and executes the request. The
 * callback hides loading, then either opens the payment web screen or toasts the server's message.
 */
package vn.com.mimenix.clipvn.payment;

import android.os.Bundle;
import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.screen.PaymentWebFragment;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Sends the ATM payment request. On success it opens PaymentWebFragment as root with the server's
 * response.
 */
public class AtmPayment {

    /**
     * Used by the callback for loading, toasts and navigation, and by send as the request context
     * and the source of the device id.
     */
    private NativeActivityBase activity;
    /**
     * requestTime is taken once in the constructor, so every send on the same instance reuses it;
     * appName and bankCode stay null until their setters run.
     */
    private String requestTime, appName, bankCode;
    /**
     * Written by send and read by both buildData and buildSign, so the payload and the signature
     * carry the same nonce.
     */
    private String nonce;
    private NetworkClient networkClient;
    private PaymentCallback callback = new PaymentCallback() {
        @Override
        public void onError(String message) {
            Log.e("error", message);
            activity.hideLoading();
            activity.showToast(message);
        }

        @Override
        public void onResult(boolean done, ApiError error, JsonResponse response) {
            activity.hideLoading();
            Log.e("gaba package atm", response.toString());

            // The whole raw JSON body goes in under "url payment". These bundle keys must match
            // what PaymentWebFragment reads.
            if (done) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("url payment", response.rawJson);
                    bundle.putString("phương thức thanh toán qua webview", HomeConstants.PaymentMethod2.ATM.toString());
                    Log.e("atm", HomeConstants.PaymentMethod2.ATM.toString());


                    // Any exception while building the bundle or switching screens is only
                    // printed; loading is already hidden by then.
                    activity.showFragmentAsRoot(new PaymentWebFragment(), bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Failures are read by re-parsing response.toString() as JSON; if that text is not
                // JSON or has no "message" key, the JSONException is only printed and no toast
                // appears.
                try {
                    JSONObject object = new JSONObject(response.toString());
                    activity.showToast(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * baseUrl is a static shared by every request builder, so construct this object right before
     * send; constructing another request class in between switches the host.
     */
    public AtmPayment(NativeActivityBase activity) {


        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingZenUrl();
        } else {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        }

        this.activity = activity;
        requestTime = CryptoUtil.getRequestTime();
    }


    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void send() {
        ApiRequestBuilder request = new ApiRequestBuilder("atm_addgameoffline",

                new JsonParserConfig() {


                    // Only delegates to the default, so responses parse the way JsonParserConfig
                    // normally does.
                    @Override
                    public Class getResponseClass(JSONObject jo) {

                        return super.getResponseClass(jo);
                    }
                }, activity, networkClient);


        FormParam clientKey = FormParam.of("client_key", AppState.getInstance().clientKey);
        FormParam requestTime = FormParam.of("request_time", this.requestTime);
        // A new nonce for each call, set before buildData and buildSign both read this.nonce.
        nonce = CryptoUtil.generateNonce();
        // false returns the raw ciphertext. The sign covers this unencoded value while the form
        // field below gets one round of URL encoding, so passing true here would encode the field
        // twice.
        String dataValue = buildData(false);
        FormParam data = FormParam.of("data", URLEncoder.encode(dataValue));
        FormParam sign = FormParam.of("sign", buildSign(dataValue));
        FormParam clientType = FormParam.of("client_type", "G");
        FormParam appName = FormParam.of("AppName", this.appName);
        FormParam deviceId = FormParam.of("DeviceId", CryptoUtil.getDeviceId(activity));
        FormParam appId = FormParam.of("AppId", AppState.getInstance().appId);
        FormParam merchantId = FormParam.of("MerchanrId", AppState.getInstance().merchantId);


        request
                .setShouldCache(false)
                .setTimeout(1)
                .setParams(DialogCancelHandler.buildParams(clientKey, requestTime, data, sign, clientType, deviceId, merchantId, appName, appId));

        request.execute(callback);
    }

    // pipe-joined payload, encrypted with the secret key (URL-encoded when sent)
    private String buildData(boolean encryt) {
        String clientKey = AppState.getInstance().clientKey;
        String username = AppState.getInstance().username;
        String accountName = AppState.getInstance().accountName;
        String amount = AppState.getInstance().accountId;
        // Seconds to milliseconds, e.g. 30 becomes 30000.
        int timeout = AppState.getInstance().timeoutSeconds * 1000;
        String pmc = "atm";
        String serviceId = AppState.getInstance().sessionId;
        String nonce = this.nonce;
        String secretKey = AppState.getInstance().secretKey;


        // Nine fields in a fixed order; any null field is written as the text "null" by string
        // concatenation.
        String data = clientKey + "|" + username + "|" + accountName + "|" + amount + "|" + timeout + "|" + pmc + "|" + serviceId + "|" + nonce + "|" + secretKey;

        // Both branches encrypt with secretKey; true only adds URL encoding to the result.
        if (encryt) {
            String secret = AppState.getInstance().secretKey;
            return URLEncoder.encode(CryptoUtil.encrypt(secret, data));
        } else {
            String secret = AppState.getInstance().secretKey;
            return CryptoUtil.encrypt(secret, data);
        }

    }


    /**
     * Sign order: clientKey|data|bankCode|nonce|requestTime|secretKey. If setBankCode was never
     * called, the bank code is "null". The nonce is the same one send puts in the data.
     */
    private String buildSign(String data) {
        String clientKey = AppState.getInstance().clientKey;
        String bankCode = this.bankCode;
        String nonce = this.nonce;
        String requestTime = this.requestTime;
        String secretKey = AppState.getInstance().secretKey;


        String sign = clientKey + "|" + data + "|" + bankCode + "|" + nonce + "|" + requestTime + "|" + secretKey;
        return CryptoUtil.sign(sign);
    }


}
