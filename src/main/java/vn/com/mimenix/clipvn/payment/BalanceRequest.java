/*
 * Builds and sends the signed getbalance request to the billing host for the token stored in
 * preferences, and hands the answer to the set callback. Keys come from the AppState singleton and
 * the request time from the caller, so setCallback and setRequestTime must both come before
 * send().
 */
package vn.com.mimenix.clipvn.payment;

import java.net.URLEncoder;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/** The logged-in account's balance from the billing host; the answer's data holds "total". */
public class BalanceRequest {

    private PaymentCallback callback;
    private String requestTime;

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    /** Sent and signed; set it before send(). */
    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void send() {
        // baseUrl is a shared static that the other request classes also set, so it is set again
        // on each send, before the request is built.
        ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        AppState state = AppState.getInstance();
        String nonce = CryptoUtil.generateNonce();
        // The nonce travels only inside the encrypted data. The sign string below joins the client
        // key, that data, the time, the nonce and the secret with '|', which ties them together.
        String data = CryptoUtil.encrypt(state.secretKey, state.clientKey + "|" + nonce + "|" + state.secretKey);
        String sign = CryptoUtil.sign(state.clientKey + "|" + data + "|" + requestTime + "|" + nonce + "|" + state.secretKey);
        ApiRequestBuilder request = new ApiRequestBuilder("getbalance", null, state.appContext, null);
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", state.clientKey),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("request_time", requestTime),
                FormParam.of("sign", sign),
                FormParam.of("mode", "client"),
                FormParam.of("access_token", PrefsStore.getAccessToken(state.appContext))))
                .setTimeout(1).setShouldCache(false);
        request.execute(callback);
    }
}
