/*
 * Static entry point that the host app calls; it keeps its settings and callbacks in the shared
 * AppState singleton, plus a role, a home switch and a close listener in its own static fields.
 * init restores a saved login into AppState, and later calls read from it, such as the app
 * context, service name and listeners. The review check and the balance request answer through
 * listener callbacks. The balance request first waits for a time string from UrlAndNetworkUtils
 * and only then builds and sends itself. startPayment fills AppState with the order before it
 * opens the billing screen by class name.
 */
package vn.com.mimenix.clipvn.home;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.object.OnCheckReviewListener;
import vn.com.mimenix.clipvn.object.OnCloseSDKListener;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.OnTokenExpiredListener;
import vn.com.mimenix.clipvn.object.OnVegaIDShowAccountInfoListener;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRoleObject;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.object.VegaIDGetBalanceListener;
import vn.com.mimenix.clipvn.payment.BalanceRequest;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;

/** The account library's entry for the app: its kinds, and one method per job. */
public class HomeConstants {

    public enum AccountType {VEGAID, VEGAGAME, ZENID, GABAID, GAME_OFFLINE}

    public enum AppEditionType {VGSDK_EN_CLIPK, VGSDK_AN_CLIPK}

    public enum LoginType {LOGIN_GOOGLE, LOGIN_FACEBOOK}

    /**
     * Event kinds passed along with account changes; the home screen's logout sends LOGOUT.
     */
    public enum PaymentEvent {LOGOUT, CANCEL_CONNECT, CHANGE_AVATAR, UPDATE_INFO, UPGRADE_ACCOUNT, RECHARGE_VXU}

    public enum PaymentMethod2 {ATM, GOOGLE}

    public enum QuickRegisterType {GONE_REGISTER_VIA_MAIL_PHONE, PHONE_REGISTER, EMAIL_REGISTER, PHONEORMAIL_REGISTER}

    public enum RegisterMode {NORMAL_REGISTER, QUICK_REGISTER}

    public enum VerifyType {PHONE, EMAIL, EMAIL_OR_PHONE}

    /** The billing screen; started by name, as the app starts the library's screens. */
    static final String BILLING_ACTIVITY = "vn.com.mimenix.clipvn.home.VegaIDActivityBilling";

    /**
     * Null until setRole is called; nothing else in this class assigns it.
     */
    private static SDKRoleObject role;
    /**
     * True by default; only setHomeEnabled changes it.
     */
    private static boolean homeEnabled = true;
    private static OnCloseSDKListener closeSdkListener;

    /** Binds the library to the app and restores the stored login. */
    public static void init(Context context) {
        PrefsStore.initialize(context);
        VegaIDAccountObject stored = PrefsStore.getAccountInformation(context);
        // The login is restored only when both a saved account object and a non-empty access token
        // exist; otherwise AppState's login fields are left untouched.
        if (stored != null && !PrefsStore.getAccessToken(context).isEmpty()) {
            AppState.getInstance().vegaIdAccount = stored;
            AppState.getInstance().isLoggedIn = true;
        }
    }

    /** Asks the account service for the review state of this service and reports it. */
    public static void checkReview(final OnCheckReviewListener listener) {
        final Context context = AppState.getInstance().appContext;
        // Without an app context in AppState the call returns silently and the listener is never
        // told.
        if (context == null) {
            return;
        }
        // Rewrites the shared static base url to the account host before the request is built, and
        // it stays that way for any later request.
        ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        ApiRequestBuilder request = new ApiRequestBuilder("getconfig/getservicewithout", null, context, null);
        request.setParams(DialogCancelHandler.buildParams(FormParam.of("name", AppState.getInstance().serviceName)))
                .setTimeout(0).setShouldCache(false);
        request.execute(new PaymentCallback() {
            @Override
            public void onError(String message) {
                // A transport failure reaches the listener as code -1, the error text and percent
                // 0.
                listener.onResultReview(-1, message, 0);
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                int percent = 0;
                try {
                    // The percent is the "review" key of the raw JSON, so {"review":30} gives 30.
                    // A null body or a missing key gives 0, and a parse error is logged and also
                    // leaves 0, but the server's status is still reported.
                    percent = response.rawJson == null ? 0 : new JSONObject(response.rawJson).optInt("review", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onResultReview(response.status, response.errorMessage, percent);
            }
        });
    }

    /** Fetches the logged-in account's balance; the answer carries the code, message and balance. */
    public static void requestBalance(final VegaIDGetBalanceListener listener) {
        final Context context = AppState.getInstance().appContext;
        // The balance request is built only once the time callback fires, and that time string
        // becomes its request time.
        UrlAndNetworkUtils.notifyTimeListener(context, new OnTimeListener() {
            @Override
            public void onResult(String time) {
                BalanceRequest request = new BalanceRequest();
                request.setRequestTime(time);
                request.setCallback(new PaymentCallback() {
                    @Override
                    public void onError(String message) {
                        // A failure is reported as code -1 with balance 0.
                        listener.onResult(-1, message, 0);
                    }

                    @Override
                    public void onResult(boolean success, ApiError item, JsonResponse response) {
                        int balance = 0;
                        try {
                            // Reads the balance from the "total" key under the same rules as the
                            // review percent: {"total":1200} gives 1200, and a missing key or a
                            // null body gives 0.
                            balance = response.rawJson == null ? 0 : new JSONObject(response.rawJson).optInt("total", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listener.onResult(response.status, response.errorMessage, balance);
                    }
                });
                request.send();
            }
        });
    }

    public static void setRole(SDKRoleObject roleObject) {
        role = roleObject;
    }

    public static SDKRoleObject getRole() {
        return role;
    }

    /** Opens the billing screen for a package; the listener hears the payment's result. */
    public static void startPayment(SDKProductObject product, OnVegaIdPaymentListener listener) {
        Context context = AppState.getInstance().appContext;
        // The listener, product name and price are kept in AppState for the billing screen to read
        // after it opens.
        AppState.getInstance().paymentListener = listener;
        AppState.getInstance().currentProductName = product.getProductName();
        // The price must be plain integer text: "20000" gives 20000, while text such as "20.000"
        // throws NumberFormatException before the screen opens.
        AppState.getInstance().totalPayAmount = Integer.parseInt(product.getProductRequestPrice());
        // The activity is named by string, so renaming it means updating BILLING_ACTIVITY.
        Intent intent = new Intent().setClassName(context, BILLING_ACTIVITY);
        intent.putExtra("flag", "thanh toán gói cước");
        intent.putExtra("package amount", product.getProductRequestPrice());
        // The product object itself travels as an extra, so SDKProductObject must be a type that
        // putExtra accepts.
        intent.putExtra("amount", product);
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setTokenExpiredListener(OnTokenExpiredListener listener) {
        AppState.getInstance().tokenListener = listener;
    }

    public static void setShowAccountInfoListener(OnVegaIDShowAccountInfoListener listener) {
        AppState.getInstance().accountChangeListener = listener;
    }

    public static void setCloseSdkListener(OnCloseSDKListener listener) {
        closeSdkListener = listener;
    }

    public static void setLoginType(int loginType) {
        AppState.getInstance().loginType = loginType;
    }

    public static void setEditionType(AppEditionType type) {
        AppState.getInstance().appEdition = type;
    }

    public static void setHomeEnabled(boolean enabled) {
        homeEnabled = enabled;
    }

    public static boolean isHomeEnabled() {
        return homeEnabled;
    }

    /** Closes the library's open screens and tells the app. */
    public static void onClose() {
        // The flag is set first, so it is already true when either listener runs.
        AppState.getInstance().closeSdkFlag = true;
        // The internal close listener runs before the app's own; either may be null and is then
        // skipped.
        if (AppState.getInstance().closeListener != null) {
            AppState.getInstance().closeListener.onClose();
        }
        if (closeSdkListener != null) {
            closeSdkListener.onClose();
        }
    }

    /** Handles an "inapp://" payment action url after a finished payment: records it. */
    public static void processPaymentUrl2(String url, String token, String amount) {
        // The url becomes the event's action, and the token and amount are joined into its label.
        trackPayment(url, token, amount);
    }

    public static void trackPayment(String method, String time, String amount) {
        // For example, trackPayment("ATM", "123", "50000") logs action "ATM" with label "123 -
        // 50000".
        AnalyticsFacade.trackEvent("THANH TOÁN SDK", method, time + " - " + amount);
    }
}
