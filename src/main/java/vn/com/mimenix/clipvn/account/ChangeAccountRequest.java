/*
 * Sends a signed "changeaccount" call that converts the current account, then on success stores
 * the returned account and tokens and opens an account screen. Callers set the request time,
 * username and password, then call execute, which makes a fresh nonce, builds the encrypted data
 * payload, signs it and posts it with the stored access token. The nonce and request time are kept
 * in fields because buildData and sign must both see the same values within one execute. The
 * constructor also overwrites the static ApplicationBase.baseUrl, choosing it by the account type
 * held in AppState.
 */
package vn.com.mimenix.clipvn.account;

import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.screen.LoggedInFragment;
import vn.com.mimenix.clipvn.screen.VegaIDFragmentAccountController;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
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

public class ChangeAccountRequest
{
    private NativeActivityBase activity;
    private NetworkClient requestHandler;
    private String requestTime;
    private String username,password;
    private String nonce;

    /**
     * The base URL is picked at construction rather than in execute, so it follows the account
     * type that is current when this object is created.
     */
    public ChangeAccountRequest(NativeActivityBase activity) {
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
     * Handles the outcome of execute; each callback returns early when activity is null, since
     * every branch calls back into the activity.
     */
    private PaymentCallback listener = new PaymentCallback() {
        @Override
        public void onError(String error) {
            if (activity == null) return;
            activity.showToastWithCode(-404, error);
            activity.hideLoading();
        }

        @Override
        public void onResult(boolean success, ApiError errorCode, JsonResponse response) {
            if (activity==null)
                return;
            activity.hideLoading();
            if(success){
                // On success the raw JSON becomes the app-wide account object, the refresh token,
                // access token and full JSON are saved to preferences, and the saved MD5 password
                // is cleared.
                VegaIDAccountObject objectLogin = new Gson().fromJson(response.rawJson,VegaIDAccountObject.class);
                AppState.getInstance().vegaIdAccount = objectLogin;
                PrefsStore.saveRefreshToken(activity,objectLogin.mRefresh_Token);
                PrefsStore.saveAccessToken(activity,objectLogin);
                PrefsStore.saveAccountInformation(activity,response.rawJson);
                PrefsStore.clearPasswordMd5(activity);
                if(activity!=null && AppState.getInstance().accountChangeListener!=null) {
                    try {
                        // The change listener gets the message read from the response JSON under
                        // the key held in the response_message string resource; a JSONException is
                        // only printed, so the listener is skipped but the fragment push below
                        // still runs.
                        JSONObject json = new JSONObject(response.toString());
                        AppState.getInstance().accountChangeListener.onChanged(json.getString(activity.getString(R.string.response_message)),AppState.getInstance().vegaIdAccount, HomeConstants.PaymentEvent.UPGRADE_ACCOUNT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // useLoggedInFragment chooses which of the two fragments is pushed after a
                // successful change.
                if(AppState.getInstance().useLoggedInFragment)
                    activity.pushFragment(new LoggedInFragment(), null);
                else
                    activity.pushFragment(new VegaIDFragmentAccountController(), null);

            }else{
                // Every failure is first passed to logSelectContent with fixed values, before any
                // message is shown.
                activity.logSelectContent("30","CONVERT-ACCOUNT-ERROR","ACCOUNT-INFORMATION");
                // Statuses -102 and -103 show their own string resources instead of the server
                // text, and both set screenState to -102.
                if(response.status==-102||response.status==-103){
                    if(response.status==-102)
                        activity.showToastWithCode(-102,activity.getString(R.string.accesstoken_error));
                    else
                        activity.showToastWithCode(-103,activity.getString(R.string.phienlamviechethan));
                    activity.screenState = -102;
                }else{
                    // Any other status shows the response's "message" field with the status as its
                    // code; if that JSON cannot be read, no toast is shown.
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        activity.showToastWithCode(response.status, json.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    public void execute() {
        // A new nonce is made on each call and read from the field by both buildData and sign, so
        // it must be set before either runs.
        nonce = CryptoUtil.generateNonce();
        String data = buildData(false);
        // The parser config always maps the response to VegaIDAccountObject, the same class the
        // success branch builds from rawJson.
        ApiRequestBuilder request = new ApiRequestBuilder("changeaccount", new JsonParserConfig() {
            @Override
            public Class getResponseClass(JSONObject json) {
                return VegaIDAccountObject.class;
            }
        }, activity, requestHandler);
        // The form carries the URL-encoded ciphertext, but sign is computed over the unencoded
        // ciphertext; requestTime must be set beforehand, as it is sent both as a parameter and
        // inside the signature.
        request.setShouldCache(false).setTimeout(1).setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", AppState.getInstance().clientKey),
                FormParam.of("mode", "client"),FormParam.of("request_time", requestTime),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("sign", sign(data)),
                FormParam.of("access_token", PrefsStore.getAccessToken(activity))

        ));
        request.execute(listener);
    }

    // Pipe-separated payload with the hashed password, encrypted with the secret key
    private String buildData(boolean needEncode){
        // The password is hashed with CryptoUtil.sign before it joins the payload, so with client
        // key K, user alice, nonce N and secret S the plain text is "K|alice|<hash>|N|S" before
        // encryption.
        String raw = AppState.getInstance().clientKey
                + "|" + username
                + "|" + CryptoUtil.sign(password)
                + "|" + nonce
                + "|"+AppState.getInstance().secretKey;
        // execute passes false and URL-encodes the result itself, so the plain ciphertext is what
        // it receives.
        if(needEncode)
            return URLEncoder.encode(CryptoUtil.encrypt(AppState.getInstance().secretKey, raw));
        return CryptoUtil.encrypt(AppState.getInstance().secretKey, raw);
    }

    private String sign(String data) {
        // The signature input joins client key, ciphertext, request time, nonce and secret key
        // with "|", so changing any one of them gives a different sign value.
        String signed = AppState.getInstance().clientKey
                + "|" + data
                + "|" + requestTime
                + "|" + nonce
                + "|"+AppState.getInstance().secretKey;
        return CryptoUtil.sign(signed);
    }
}
