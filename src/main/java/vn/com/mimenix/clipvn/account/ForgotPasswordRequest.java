/*
 * Sends a signed "forgotpwd" call that carries only the username and no access token, passing the
 * outcome to the caller's listener. The caller sets the request time, username, optionally a
 * NetworkClient, and the listener, then calls execute; the nonce made there reaches buildData and
 * sign through the field. The constructor first switches the static base URL by the account type
 * in AppState.
 */
package vn.com.mimenix.clipvn.account;

import java.net.URLEncoder;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class ForgotPasswordRequest
{
    private NativeActivityBase activity;
    private NetworkClient requestHandler;
    private String username;
    private String requestTime;
    private PaymentCallback listener;
    private String nonce;

    public ForgotPasswordRequest(NativeActivityBase activity) {
        if(AppState.getInstance().accountType== HomeConstants.AccountType.ZENID){
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getZenIdUrl();
        }else{
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        }
        this.activity = activity;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The client is passed to ApiRequestBuilder as given, so it stays null unless this setter is
     * called first.
     */
    public void setRequestHandler(NetworkClient requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public void execute() {

        nonce = CryptoUtil.generateNonce();
        String data = buildData(false);
        // null is passed in place of a JsonParserConfig, unlike the other request classes.
        ApiRequestBuilder request = new ApiRequestBuilder("forgotpwd", null, activity, requestHandler);
        // No access_token parameter is added, so this call does not rely on a stored login.
        request.setShouldCache(false).setTimeout(1).setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", AppState.getInstance().clientKey),
                FormParam.of("MerchanrId", AppState.getInstance().merchantId),
                FormParam.of("mode", "client"),
                FormParam.of("request_time", requestTime),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("sign", sign(data))
        ));
        request.execute(listener);
    }

    // Pipe-separated payload, encrypted with the secret key
    private String buildData(boolean needEncode){
        // With client key K, username alice, nonce N and secret S the plain payload is
        // "K|alice|N|S" before it is encrypted with the secret key.
        String raw = AppState.getInstance().clientKey
                + "|" + username
                + "|" + nonce
                + "|"+AppState.getInstance().secretKey;
        if(needEncode)
            return URLEncoder.encode(CryptoUtil.encrypt(AppState.getInstance().secretKey, raw));
        return CryptoUtil.encrypt(AppState.getInstance().secretKey, raw);
    }

    private String sign(String data) {
        // The signature joins client key, ciphertext, request time, nonce and secret key with "|",
        // so requestTime must be set before execute.
        String signed = AppState.getInstance().clientKey
                + "|" + data
                + "|" + requestTime
                + "|" + nonce
                + "|"+AppState.getInstance().secretKey;
        return CryptoUtil.sign(signed);
    }
}
