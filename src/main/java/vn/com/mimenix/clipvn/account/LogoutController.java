/*
 * Sends a signed logout request to the account server and, whether the server answers with a
 * result or an error, clears the local login state. The constructor points the shared static
 * ApplicationBase.baseUrl at the ZenID or VegaID host according to the current account type.
 * Callers set the request time before calling logout, because both the signature and the
 * request_time form value read it. logout makes a fresh nonce, encrypts the payload, signs the
 * ciphertext and hands the form to ApiRequestBuilder with responseListener as the callback.
 */
package vn.com.mimenix.clipvn.account;

import android.content.Context;

import java.net.URLEncoder;

import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class LogoutController {
    private NetworkClient requestSender;
    private String requestTime;
    private Context context;
    private String nonce;

    public LogoutController(Context context, NetworkClient requestSender) {
        // The host is written to a static field rather than kept per instance, so the choice also
        // holds for any later request that reads baseUrl, until something else overwrites it.
        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getZenIdUrl();
        } else {
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        }
        this.context = context;
        this.requestSender = requestSender;
    }

    /**
     * Call this before logout; if it is never set, string concatenation in buildSign puts the text
     * "null" into the signed string.
     */
    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void logout() {
        ApiRequestBuilder requestBuilder = new ApiRequestBuilder("logout", new JsonParserConfig() {
            @Override
            public Class getResponseClass(JSONObject jsonResponse) {
                return super.getResponseClass(jsonResponse);
            }
        }, context, requestSender);

        // A new nonce for each logout call. buildData and buildSign both read this field, so it
        // has to be set before either runs, and both then use the same value.
        nonce = CryptoUtil.generateNonce();
        // The payload is built unencoded and URL-encoded on the next line, so the signature below
        // is computed over the raw ciphertext, not the encoded form value.
        String payload = buildData(false);
        FormParam data = FormParam.of("data", URLEncoder.encode(payload));
        FormParam sign = FormParam.of("sign", buildSign(payload));
        FormParam request_time = FormParam.of("request_time", requestTime);
        FormParam mode = FormParam.of("mode", "client");
        FormParam clientKey = FormParam.of("client_key", AppState.getInstance().clientKey);
        FormParam accessToken = FormParam.of("access_token", PrefsStore.getAccessToken(context));

        requestBuilder
                .setParams(DialogCancelHandler.buildParams(data, sign, request_time, mode, clientKey, accessToken))
                .setTimeout(1)
                .setShouldCache(false);
        requestBuilder.execute(responseListener);
    }

    // Encrypted request payload; URL-encoded when sent as a form value, raw when used for signing.
    private String buildData(boolean encode) {
        String data = AppState.getInstance().clientKey + "|" + nonce + "|" + AppState.getInstance().secretKey;
        if (encode) {
            String encodedData = URLEncoder.encode(CryptoUtil.encrypt(AppState.getInstance().secretKey, data));
            return encodedData;
        } else {
            return CryptoUtil.encrypt(AppState.getInstance().secretKey, data);
        }
    }

    private String buildSign(String data) {
        // Joins client key, ciphertext, request time, nonce and secret key with "|", for example
        // K|C|T|N|S, and passes that string to CryptoUtil.sign.
        String sig = AppState.getInstance().clientKey + "|" + data + "|" + requestTime + "|" + nonce + "|" + AppState.getInstance().secretKey;
        String signed = CryptoUtil.sign(sig);
        return signed;
    }

    private PaymentCallback responseListener = new PaymentCallback() {
        @Override
        public void onResult(boolean succeeded, ApiError error, JsonResponse response) {
            if (context == null) {
                return;
            }
            // The screen that logs out shows its loading overlay until the server answers.
            if (context instanceof NativeActivityBase) {
                ((NativeActivityBase) context).hideLoading();
            }
            // Both callbacks end with the user marked logged out and the stored access token
            // removed, whatever the server replied; only this path also drops the cached account
            // object.
            AppState.getInstance().vegaIdAccount = null;
            AppState.getInstance().isLoggedIn = false;
            PrefsStore.removeAccessToken(context);
        }

        @Override
        public void onError(String errorMessage) {
            if (context == null) {
                return;
            }
            // The screen that logs out shows its loading overlay until the server answers.
            if (context instanceof NativeActivityBase) {
                ((NativeActivityBase) context).hideLoading();
            }
            // Unlike onResult, this path leaves AppState.vegaIdAccount as it was.
            AppState.getInstance().isLoggedIn = false;
            PrefsStore.removeAccessToken(context);
        }
    };

}
