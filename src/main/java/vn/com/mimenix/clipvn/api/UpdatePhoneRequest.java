/*
 * Set action, isEmail, input, identityCard and requestTime, then call send. send picks the Zen or
 * Vega account host, encrypts field|value|identity card and posts to "updateinfo" with the stored
 * access token. On success the in-memory account takes the new value, the account change listener
 * hears UPDATE_INFO and the top fragment is popped. On failure only a toast is shown.
 */
package vn.com.mimenix.clipvn.api;

import java.net.URLEncoder;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Changes the logged-in account's phone number, email ("update email") or nickname ("update
 * nickname") on the account host ("updateinfo"): data = clientKey|field|value|identity card|nonce|secret.
 * On success the account is updated, the app is told (UPDATE_INFO) and the screen goes back.
 */
public class UpdatePhoneRequest {

    private final NativeActivityBase activity;
    /**
     * requestTime has no default and send does not fill it in, so the caller must set it before
     * send. It is both posted and signed.
     */
    private String identityCard = "", requestTime, action = "", input = "";
    private boolean isEmail;

    public UpdatePhoneRequest(NativeActivityBase activity) {
        this.activity = activity;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIsEmail(boolean isEmail) {
        this.isEmail = isEmail;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setInput(String input) {
        this.input = input;
    }

    private String field() {
        // The nickname action wins over isEmail. Any other action updates the email when isEmail
        // is true and the mobile number otherwise.
        if ("update nickname".equals(action)) return "nickname";
        return isEmail ? "email" : "mobile";
    }

    public void send() {
        AppState state = AppState.getInstance();
        ApplicationBase.baseUrl = state.accountType == HomeConstants.AccountType.ZENID
                ? UrlAndNetworkUtils.getZenIdUrl() : UrlAndNetworkUtils.getVegaIdUrl();
        String nonce = CryptoUtil.generateNonce();
        // For example, email "a@b" with no identity card encrypts
        // clientKey|email|a@b||nonce|secret; the empty card leaves two bars side by side.
        String data = CryptoUtil.encrypt(state.secretKey, state.clientKey + "|" + field() + "|" + input + "|"
                + identityCard + "|" + nonce + "|" + state.secretKey);
        ApiRequestBuilder request = new ApiRequestBuilder("updateinfo", null, activity, null);
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", state.clientKey),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("request_time", requestTime),
                FormParam.of("sign", CryptoUtil.sign(state.clientKey + "|" + data + "|" + requestTime + "|" + nonce + "|" + state.secretKey)),
                FormParam.of("mode", "client"),
                FormParam.of("MerchanrId", state.merchantId),
                FormParam.of("access_token", PrefsStore.getAccessToken(activity))))
                .setTimeout(1).setShouldCache(false);
        request.execute(new PaymentCallback() {
            @Override
            public void onError(String message) {
                activity.hideLoading();
                activity.showToastWithCode(-404, message);
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                activity.hideLoading();
                if (!success) {
                    // -102 shows the app's own access-token message in place of the host's text.
                    activity.showToastWithCode(response.status, response.status == -102
                            ? activity.getString(R.string.accesstoken_error) : response.errorMessage);
                    return;
                }
                VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;
                // With no account in AppState nothing is updated, but the listener and the back
                // navigation still run, and the listener receives null.
                if (account != null) {
                    // field() is computed again here; action is unchanged since send, so the same
                    // field is updated.
                    if (field().equals("nickname")) account.mNickName = input;
                    else if (isEmail) account.mEmail = input;
                    else account.mMobile = input;
                }
                activity.showToast(response.errorMessage);
                if (AppState.getInstance().accountChangeListener != null) {
                    AppState.getInstance().accountChangeListener.onChanged("0", account, HomeConstants.PaymentEvent.UPDATE_INFO);
                }
                // Returns to the previous screen only after a success.
                activity.getSupportFragmentManager().popBackStack();
            }
        });
    }
}
