/*
 * Callers build a request, set the fields its type needs, then call send. send chooses the account
 * host (logins) or the billing host, picking the Zen or Vega family by the account type. It then
 * builds the signed parameter map and posts it to the type's endpoint through ApiRequestBuilder.
 * The answer goes to the caller's callback when one was set, otherwise to ownResult. ownResult
 * routes a login to loggedIn, a web payment to the payment page and any other success to paid. All
 * results are written into the shared AppState and PrefsStore.
 */
package vn.com.mimenix.clipvn.account;

import android.os.Bundle;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.screen.LoggedInFragment;
import vn.com.mimenix.clipvn.screen.PaymentWebFragment;
import vn.com.mimenix.clipvn.screen.VegaIDFragmentAccountController;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * An account or payment request chosen by its type code: 0 login, 1 registration (then logged in),
 * "device" (20) the device's "fast play" login, 6 a package paid from the Vxu balance, 10/11/12 a package paid by Visa, wallet or ATM
 * on the payment web page, 16/17 a Google Play order, 18 a MoMo order, 19 the MoMo confirmation,
 * 30 the Google Play receipt. Signed like the library's other requests: "data" is
 * clientKey|fields|nonce|secret encrypted with the secret key, "sign" the md5 of
 * clientKey|data|fields|requestTime|secret. Without a callback the request applies its own result
 * to the activity: a login opens the account, a web payment opens its page, a payment tells the
 * app's payment listener.
 */
public class ApiRequest {

    private final NativeActivityBase activity;
    /**
     * An int type left unset stays 0, which isLogin treats as a plain login.
     */
    private int type;
    /**
     * Set only through setType(String). When true it overrides the int type for the host, the
     * signed fields and the saved login type.
     */
    private boolean device;
    /**
     * Every field but timestamp starts as an empty string, so fields() and the billing parameters
     * never concatenate "null". timestamp starts null so that send fills it in. quantity defaults
     * to "1".
     */
    private String username = "", accountName = "", password = "", timestamp, productId = "", orderId = "",
            orderNo = "", transId = "", status = "", amount = "", quantity = "1", sessionId = "",
            sessionToken = "", serviceName = "", method = "", url = "", receipt = "", signature = "";
    /**
     * When null, send answers through ownResult instead.
     */
    private PaymentCallback callback;

    public ApiRequest(NativeActivityBase activity) {
        this.activity = activity;
    }

    /** A Google Play order (16/17) for the product. */
    public ApiRequest(NativeActivityBase activity, int type, NetworkClient client, String url, String productId,
                      String quantity, String amount, String username, PaymentCallback callback) {
        this(activity);
        this.type = type;
        this.url = url;
        this.productId = productId;
        this.quantity = quantity;
        this.amount = amount;
        this.username = username;
        this.callback = callback;
    }

    /** A package paid by Visa, wallet or ATM (10/11/12). */
    public ApiRequest(NativeActivityBase activity, NetworkClient client, String username, String sessionId,
                      String sessionToken, String serviceName, String amount, String method, int type) {
        this(activity);
        this.type = type;
        this.method = method;
        this.amount = amount;
        this.username = username;
        setCredentials(sessionId, sessionToken, serviceName);
    }

    /** A package paid from the Vxu balance (6). */
    public ApiRequest(NativeActivityBase activity, NetworkClient client, int type, String sessionId,
                      String sessionToken, String serviceName, String amount, String method, String username) {
        // Delegates to the Visa/wallet/ATM constructor with the same values, only in another
        // parameter order. The int type passed (6) then decides the endpoint, vxu_addpackage.
        this(activity, client, username, sessionId, sessionToken, serviceName, amount, method, type);
    }

    public void setType(int type) {
        this.type = type;
    }

    /** "device": the device login. */
    public void setType(String type) {
        // Any other string clears the flag, so a later setType("x") returns the request to its int
        // type.
        device = "device".equals(type);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setCredentials(String sessionId, String sessionToken, String serviceName) {
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
        this.serviceName = serviceName;
    }

    public void setEncodedReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setEncodedSignature(String signature) {
        this.signature = signature;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    private boolean isLogin() {
        // Types 0, 1 and 20 and the device flag all go to the account host and are answered by
        // loggedIn.
        return device || type == 0 || type == 1 || type == 20;
    }

    /** The endpoint of the type, on the account host (logins) or the billing host. */
    private String endpoint() {
        // Tested before isLogin because registration uses the login host and result handling but
        // has its own endpoint. A device request whose int type is 1 therefore still posts to
        // "register".
        if (type == 1) return "register";
        if (isLogin()) return "authorize";
        switch (type) {
            case 6: return "vxu_addpackage";
            case 10: return "visa_addpackage";
            case 11: return "wallet_addpackage";
            case 12: return "atm_addpackage";
            case 16: case 17: return "google_addorder";
            case 18: return "momo_addpackage";
            case 19: return "momo_confirm";
            case 30: return "google_confirm";
            // Reached from send only after baseUrl and the parameters are built, so an unknown
            // code throws before anything is posted.
            default: throw new IllegalArgumentException("unknown request type " + type);
        }
    }

    /** The fields between the client key and the nonce in "data". */
    private String fields() {
        // A device login signs only the username. For username "abc" the encrypted text is
        // clientKey|abc|nonce|secret.
        if (device) return username;
        if (isLogin()) return username + "|" + password;
        switch (type) {
            // Google orders and the receipt add product and amount. For example, user "u", product
            // "p1" and amount "20000" give "u|p1|20000".
            case 16: case 17: case 30: return username + "|" + productId + "|" + amount;
            case 19: return username + "|" + orderNo + "|" + transId + "|" + amount;
            // Types 6, 10, 11, 12 and 18 sign only username|amount.
            default: return username + "|" + amount;
        }
    }

    public void send() {
        boolean zen = AppState.getInstance().accountType == HomeConstants.AccountType.ZENID;
        // ApplicationBase.baseUrl is a static shared by every ApiRequestBuilder. It is set here,
        // just before the builder is created, so the endpoint name resolves against this request's
        // host.
        ApplicationBase.baseUrl = isLogin() ? (zen ? UrlAndNetworkUtils.getZenIdUrl() : UrlAndNetworkUtils.getVegaIdUrl())
                : (zen ? UrlAndNetworkUtils.getBillingZenUrl() : UrlAndNetworkUtils.getBillingVegaIdUrl());
        AppState state = AppState.getInstance();
        // A timestamp set by the caller is kept; the re-login dialog passes its own. A null
        // timestamp becomes the current request time, and that same value is both signed and
        // posted.
        if (timestamp == null) timestamp = CryptoUtil.getRequestTime();
        // The nonce travels only inside the encrypted data, never as a parameter of its own.
        String nonce = CryptoUtil.generateNonce();
        String data = CryptoUtil.encrypt(state.secretKey, state.clientKey + "|" + fields() + "|" + nonce + "|" + state.secretKey);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("client_key", state.clientKey);
        // Only the posted copy is URL-encoded. The sign below hashes the unencoded data.
        params.put("data", URLEncoder.encode(data));
        params.put("request_time", timestamp);
        // The plain fields are signed again here, between the data and the time, so the sign binds
        // them to the encrypted copy.
        params.put("sign", CryptoUtil.sign(state.clientKey + "|" + data + "|" + fields() + "|" + timestamp + "|" + state.secretKey));
        params.put("mode", "client");
        params.put("MerchanrId", state.merchantId);
        params.put("DeviceId", CryptoUtil.getDeviceId(activity));
        // Logins post only the signing parameters. Billing requests add the access token saved at
        // login and every billing field, sent blank when unset.
        if (!isLogin()) {
            params.put("access_token", PrefsStore.getAccessToken(activity));
            params.put("type", String.valueOf(type));
            params.put("method", method);
            params.put("quantity", quantity);
            params.put("service", serviceName);
            params.put("session_id", sessionId);
            params.put("session_token", sessionToken);
            params.put("url", url);
            params.put("order_id", orderId);
            params.put("status", status);
            params.put("receipt", receipt);
            params.put("signature", signature);
        }
        ApiRequestBuilder request = new ApiRequestBuilder(endpoint(), null, activity, null);
        request.setParams(params).setTimeout(1).setShouldCache(false);
        // A caller's callback replaces ownResult completely, so none of the navigation or AppState
        // updates below happen for such requests.
        request.execute(callback != null ? callback : ownResult);
    }

    /** Applies the answer of a request sent without a callback. */
    private final PaymentCallback ownResult = new PaymentCallback() {
        @Override
        public void onError(String message) {
            // Without an activity the answer is dropped, leaving the loading indicator to whoever
            // owns it.
            if (activity == null) return;
            activity.hideLoading();
            // -404 marks a transport error that has no host status code.
            activity.showToastWithCode(-404, message);
        }

        @Override
        public void onResult(boolean success, ApiError item, JsonResponse response) {
            if (activity == null) return;
            activity.hideLoading();
            if (!success) {
                activity.showToastWithCode(response.status, response.errorMessage);
                if (isLogin()) {
                    // A failed login or registration clears the logged-in flag and is tracked with
                    // the host's status and message.
                    AppState.getInstance().isLoggedIn = false;
                    AnalyticsFacade.trackEvent("LOGIN", "ERROR", response.status + " " + response.errorMessage);
                }
                return;
            }
            if (isLogin()) {
                loggedIn(response);
            } else if (type == 10 || type == 11 || type == 12) {
                Bundle bundle = new Bundle();
                // The whole raw body is stored under "url payment", so PaymentWebFragment reads
                // this host answer through that key. The key strings must match the ones the
                // fragment reads.
                bundle.putString("url payment", response.rawJson);
                bundle.putString("phương thức thanh toán qua webview", method);
                bundle.putString("amount", amount);
                activity.showFragmentAsRoot(new PaymentWebFragment(), bundle);
            } else {
                // Reached by every other successful billing type: 6, 16, 17, 18, 19 and 30.
                paid(response);
            }
        }
    };

    private void loggedIn(JsonResponse response) {
        AppState state = AppState.getInstance();
        // The raw answer is parsed as the account, then kept in AppState and saved three ways:
        // access token, refresh token and the full JSON.
        VegaIDAccountObject account = new Gson().fromJson(response.rawJson, VegaIDAccountObject.class);
        state.isLoggedIn = true;
        state.vegaIdAccount = account;
        PrefsStore.saveAccessToken(activity, account);
        PrefsStore.saveRefreshToken(activity, account.mRefresh_Token);
        PrefsStore.saveAccountInformation(activity, response.rawJson);
        // 4 records a device login, 1 any other login.
        PrefsStore.saveLoginType(activity, device ? 4 : 1);
        if (!device) {
            // Stores the password field as it was given (the re-login dialog passes it already
            // hashed) together with the username.
            PrefsStore.savePasswordMd5(activity, password, username);
        }
        AnalyticsFacade.trackEvent("LOGIN", "SUCCESS", "");
        if (state.loginListener != null) {
            // The host's message is passed as the first argument to the app's login listener.
            state.loginListener.onLogin(response.errorMessage, account, null);
        }
        if (state.shouldNavigateAfterLogin) {
            // With navigation enabled, the account screen is added on top. Otherwise the activity
            // closes and control returns to the app.
            activity.addFragment(state.useLoggedInFragment ? new LoggedInFragment() : new VegaIDFragmentAccountController(), null);
        } else {
            activity.finish();
        }
    }

    /** A package paid from the balance (6) or confirmed by MoMo (19): the app hears of it. */
    private void paid(JsonResponse response) {
        AppState state = AppState.getInstance();
        state.paymentSucceeded = true;
        // An empty amount counts as 0, and "20000" becomes 20000. A non-numeric amount throws
        // NumberFormatException here, before any listener hears of the payment.
        int paid = amount.isEmpty() ? 0 : Integer.parseInt(amount);
        // A null raw answer falls back to orderNo, which stays "" unless it was set.
        String order = response.rawJson != null ? response.rawJson : orderNo;
        if (state.paymentListener != null) {
            // Both listeners receive code 0 and the ATM method for every payment type that reaches
            // here.
            state.paymentListener.onPayment(0, order, HomeConstants.PaymentMethod2.ATM, paid);
        }
        if (state.rechargeListener != null) {
            state.rechargeListener.onResult(0, order, HomeConstants.PaymentMethod2.ATM, paid);
        }
        activity.finish();
    }
}
