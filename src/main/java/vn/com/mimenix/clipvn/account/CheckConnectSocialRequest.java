/*
 * Posts a signed "checkconnectsocial" call and hands the result straight to a caller-supplied
 * listener without handling it here. Callers set the request time, username, password and listener
 * before execute, which creates a nonce, encrypts a payload carrying the username and password,
 * signs it and sends it with the merchant id and stored access token. As in the other request
 * classes of this package, the constructor switches the static base URL by the account type in
 * AppState.
 */
package vn.com.mimenix.clipvn.account;

import java.net.URLEncoder;

import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class CheckConnectSocialRequest
{
    private NativeActivityBase activity;
    private NetworkClient requestHandler;
    private String requestTime;
    private PaymentCallback listener;

    private String username,password;
    private String nonce;

    public CheckConnectSocialRequest(NativeActivityBase activity) {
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

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * setListener must be called before execute, since the field is passed to the request as it
     * stands.
     */
    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public void execute() {
        nonce = CryptoUtil.generateNonce();
        String data = buildData(false);
        ApiRequestBuilder request = new ApiRequestBuilder("checkconnectsocial", new JsonParserConfig() {
            @Override
            public Class getResponseClass(JSONObject json) {
                // Delegates to the default, so the response class comes from JsonParserConfig's
                // own rule rather than a fixed type.
                return super.getResponseClass(json);
            }
        }, activity, requestHandler);
        // The merchant id is sent under the key "MerchanrId" exactly as written; the signature
        // covers data, request time and nonce, not the merchant id or access token.
        request.setShouldCache(false).setTimeout(1).setParams(DialogCancelHandler.buildParams(FormParam.of("client_key", AppState.getInstance().clientKey),
                FormParam.of("MerchanrId", AppState.getInstance().merchantId),
                FormParam.of("request_time", requestTime),FormParam.of("mode", "client"),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("sign", sign(data)),
                FormParam.of("access_token", PrefsStore.getAccessToken(activity))
        ));
        request.execute(listener);
    }

    // Pipe-separated payload, encrypted with the secret key
    private String buildData(boolean needEncode){
        // Unlike ChangeAccountRequest the password is placed as given, not hashed: client
        // key|username|password|nonce|secret key, then encrypted with the secret key.
        String raw = AppState.getInstance().clientKey
                + "|" + username
                + "|" + password
                + "|" + nonce
                + "|"+AppState.getInstance().secretKey;
        if(needEncode)
            return URLEncoder.encode(CryptoUtil.encrypt(AppState.getInstance().secretKey, raw));
        return CryptoUtil.encrypt(AppState.getInstance().secretKey, raw);
    }

    private String sign(String data) {
        // Same signature layout as the other requests, so the server can check it against the
        // ciphertext, request time and nonce sent in the form.
        String signed = AppState.getInstance().clientKey
                + "|" + data
                + "|" + requestTime
                + "|" + nonce
                + "|"+AppState.getInstance().secretKey;
        return CryptoUtil.sign(signed);
    }
}
