/*
 * Sends signed requests to the billing host for the logged-in account. An instance keeps the
 * activity, client and callback and sends listpayway. The static send() does the work and is also
 * called with other paths, such as google_products from GooglePurchaseRequest with a null client.
 * Each send stamps its own request time and nonce, so nothing carries over between calls.
 */
package vn.com.mimenix.clipvn.payment;

import java.net.URLEncoder;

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
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * The payment methods offered to the logged-in account ("listpayway" on the billing host); the
 * answer's data is an array of {icon, url, type, name}.
 */
public class PaywayListRequest {

    private final NativeActivityBase activity;
    private final NetworkClient client;
    private PaymentCallback callback;

    public PaywayListRequest(NativeActivityBase activity, NetworkClient client) {
        this.activity = activity;
        this.client = client;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        // The callback is read at call time, so setCallback must come before execute().
        send("listpayway", activity, client, callback);
    }

    /** Sends a signed request of the logged-in account to the billing host. */
    static void send(String path, NativeActivityBase activity, NetworkClient client, PaymentCallback callback) {
        AppState state = AppState.getInstance();
        // ZenID accounts go to the ZenID billing host, and every other account type goes to the
        // VegaID one. This shared static is set before the request is built.
        ApplicationBase.baseUrl = state.accountType == HomeConstants.AccountType.ZENID
                ? UrlAndNetworkUtils.getBillingZenUrl() : UrlAndNetworkUtils.getBillingVegaIdUrl();
        String time = CryptoUtil.getRequestTime();
        String nonce = CryptoUtil.generateNonce();
        String data = CryptoUtil.encrypt(state.secretKey, state.clientKey + "|" + nonce + "|" + state.secretKey);
        ApiRequestBuilder request = new ApiRequestBuilder(path, null, activity, client);
        // Sends the same signed fields as the balance request, plus service taken from AppState;
        // the access token is read from the activity's preferences.
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", state.clientKey),
                FormParam.of("data", URLEncoder.encode(data)),
                FormParam.of("request_time", time),
                FormParam.of("sign", CryptoUtil.sign(state.clientKey + "|" + data + "|" + time + "|" + nonce + "|" + state.secretKey)),
                FormParam.of("mode", "client"),
                FormParam.of("service", state.serviceName),
                FormParam.of("access_token", PrefsStore.getAccessToken(activity))))
                .setTimeout(1).setShouldCache(false);
        request.execute(callback);
    }
}
