/*
 * Confirms a Google Play purchase by posting to google_confirm on the Vega billing host. Set the
 * fields and callback first, then call execute; any field left unset is signed as "null". The
 * answer goes straight to the callback, which may be null as passed.
 */
package vn.com.mimenix.clipvn.account;

import android.content.Context;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/** Confirms a stored Google Play purchase (order, product, signature, purchase data) with the billing host. */
public class PurchaseConfirmer {

    private final Context context;
    private String accountName, productId, orderId, signature, purchaseData;
    private PaymentCallback callback;

    public PurchaseConfirmer(Context context) {
        this.context = context;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        // The Vega billing host is used whatever the account type, unlike ApiRequest, which
        // switches to the Zen host.
        ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        AppState state = AppState.getInstance();
        String requestTime = CryptoUtil.getRequestTime();
        String nonce = CryptoUtil.generateNonce();
        // The order of the fields is account, order, product.
        String data = CryptoUtil.encrypt(state.secretKey, state.clientKey + "|" + accountName + "|" + orderId + "|" + productId + "|" + nonce + "|" + state.secretKey);
        // This sign differs from ApiRequest's: the nonce follows the time and the plain fields are
        // left out, giving clientKey|data|time|nonce|secret.
        String sign = CryptoUtil.sign(state.clientKey + "|" + data + "|" + requestTime + "|" + nonce + "|" + state.secretKey);
        ApiRequestBuilder request = new ApiRequestBuilder("google_confirm", null, context, null);
        // data is posted here without URL encoding, while ApiRequest and UpdatePhoneRequest encode
        // it. The signature and purchase data are posted in the clear beside it.
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", state.clientKey),
                FormParam.of("data", data),
                FormParam.of("request_time", requestTime),
                FormParam.of("sign", sign),
                FormParam.of("signature", signature),
                FormParam.of("purchase_data", purchaseData),
                FormParam.of("access_token", PrefsStore.getAccessToken(context))))
                .setTimeout(1).setShouldCache(false);
        request.execute(callback);
    }
}
