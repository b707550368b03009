/*
 * Renews the access token with the stored refresh token and then retries the balance fetch. send
 * posts an encrypted payload, a signature and the refresh token to "authorize/refreshtoken".
 * setRequestTime and setCallback should run first, because the time goes into the form and the
 * signature and the callback is passed through. On success tokenCallback parses the body into a
 * VegaIDAccountObject, puts it in AppState and the preferences, waits for server time and sends a
 * BalanceRequest with the same callback. On status -213 or -214 it reports an expired session
 * through AppState.tokenListener instead.
 */
package vn.com.mimenix.clipvn.payment;

import vn.com.mimenix.projectbase.ApplicationBase;

import vn.com.mimenix.clipvn.home.HomeConstants;

import android.util.Log;

import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.TypeRefreshToken;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class RefreshTokenRequest {


    /**
     * Never set inside this class; without setRequestTime the signature holds the text "null" in
     * place of a time.
     */
    private String requestTime;
    private String nonce;
    /**
     * The caller's callback. Transport errors are forwarded to it when it is non-null, and it is
     * handed on to the follow-up BalanceRequest; failed results are never reported to it.
     */
    private PaymentCallback callback;
    private NetworkClient networkClient;
    private PaymentCallback tokenCallback = new PaymentCallback() {
        @Override
        public void onError(String message) {
            Log.e("loi", message);
            if (callback != null) {
                callback.onError(message);
            }
        }

        @Override
        public void onResult(boolean done, ApiError error, JsonResponse response) {

            // Returns before any work when there is no application context, since the preference
            // writes and the string lookup below need it.
            if (AppState.getInstance().appContext == null) {
                return;
            }

            if (done) {
                Gson gson = new Gson();
                VegaIDAccountObject accountObject = gson.fromJson(response.rawJson, VegaIDAccountObject.class);
                AppState.getInstance().vegaIdAccount = accountObject;
                PrefsStore.saveAccessToken(AppState.getInstance().appContext, accountObject);
                // The refresh token is stored on its own because the next send reads it back
                // through PrefsStore.getRefreshToken.
                PrefsStore.saveRefreshToken(AppState.getInstance().appContext, accountObject.mRefresh_Token);
                PrefsStore.saveAccountInformation(AppState.getInstance().appContext, response.rawJson);
                // with the new token, request the balance again
                UrlAndNetworkUtils.notifyTimeListener(AppState.getInstance().appContext, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {
                        BalanceRequest request=new BalanceRequest();
                        request.setCallback(callback);
                        request.setRequestTime(time);
                        request.send();
                    }
                });

        } else {// session expired
                // Only these two statuses are handled; any other failure is dropped without a
                // message.
                if (response.status == -213 || response.status == -214) {
                    if (AppState.getInstance().tokenListener == null) {
                        return;
                    }
                    String message = AppState.getInstance().appContext.getString(R.string.phienlamviechethan);
                    if(message.isEmpty()) return;
                    // The type tells the listener that the expiry was found during a balance
                    // fetch.
                    AppState.getInstance().tokenListener.onToken(response.status, message, TypeRefreshToken.VGSDK_EXP_GET_BALANCE);
                }

            }

    }

    };

    /** Like the other account requests, points ApplicationBase.baseUrl at the account host. */
    public RefreshTokenRequest() {
        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getZenIdUrl();
        } else {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        }
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    public void setRequestTime(String time) {
        this.requestTime = time;
    }

    public void send() {
        ApiRequestBuilder request = new ApiRequestBuilder("authorize/refreshtoken",

                new JsonParserConfig() {


                    @Override
                    public Class getResponseClass(JSONObject jo) {

                        return super.getResponseClass(jo);
                    }
                }, AppState.getInstance().appContext, networkClient);


        FormParam clientKey = FormParam.of("client_key", AppState.getInstance().clientKey);
        // New nonce before buildData and buildSign, which both read the field.
        this.nonce = CryptoUtil.generateNonce();
        String dataValue = buildData(false);
        FormParam data = FormParam.of("data", URLEncoder.encode(dataValue));
        FormParam requestTime = FormParam.of("request_time", this.requestTime);
        // Signed over the unencoded ciphertext, while the data field is URL-encoded once.
        FormParam sign = FormParam.of("sign", buildSign(dataValue));
        FormParam merchantId = FormParam.of("MerchanrId", AppState.getInstance().merchantId);
        FormParam refreshToken = FormParam.of("refresh_token", PrefsStore.getRefreshToken(AppState.getInstance().appContext));
        FormParam mode = FormParam.of("mode", "client");


        request
                .setParams(DialogCancelHandler.buildParams(clientKey, merchantId, data, mode, requestTime, sign, refreshToken))
                .setShouldCache(false)
                .setTimeout(1);

        request.execute(tokenCallback);
    }

    private String buildData(boolean encryt) {
        String clientKey = AppState.getInstance().clientKey;
        String nonce = this.nonce;
        String secretKey = AppState.getInstance().secretKey;


        // Three fields only; unlike the payment requests, nothing about an item or user goes in.
        String data = clientKey + "|" + nonce + "|" + secretKey;

        if (encryt) {
            String secret = AppState.getInstance().secretKey;
            return URLEncoder.encode(CryptoUtil.encrypt(secret, data));
        } else {
            String secret = AppState.getInstance().secretKey;
            return CryptoUtil.encrypt(secret, data);
        }

    }


    private String buildSign(String data) {
        String clientKey = AppState.getInstance().clientKey;
        String requestTime = this.requestTime;
        String nonce = this.nonce;
        String secretKey = AppState.getInstance().secretKey;


        // Order is clientKey|data|requestTime|nonce|secretKey, with the time before the nonce, the
        // reverse of AtmPayment's sign.
        String sign = clientKey + "|" + data + "|" + requestTime + "|" + nonce + "|" + secretKey;
        return CryptoUtil.sign(sign);
    }


}
