/*
 * Application subclass that prepares the SDK when the process starts and retries a pending Google
 * Play purchase confirmation. onCreate starts the Facebook SDK and copies keys, IDs and flags from
 * resources into the AppState singleton. It also turns integer and boolean resources into
 * HomeConstants and ServiceOTT choices, records the app version and initialises PrefsStore.
 * checkBillingGoogle then checks PrefsStore for a cached confirmation signature and, if one is
 * present, sends the cached purchase to PurchaseConfirmer once
 * UrlAndNetworkUtils.notifyTimeListener calls back. The callback built by detectDeviceClass
 * reports the outcome to analytics, updates AppState and calls any registered payment listener.
 */
package vn.com.mimenix.clipvn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.account.PurchaseConfirmer;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.clipvn.object.OnCheckReviewListener;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.ServiceOTT;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class ApplicationBaseVegaID extends ApplicationBase {

    /**
     * Shared Facebook CallbackManager, created in onCreate and null before that.
     */
    public static CallbackManager callbackManager;
    public static String sdkTag = "VegaIDSDK";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first so that the Facebook SDK is initialised before activateApp and the callback
        // manager use it.
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        AppState.getInstance().clientKey = getString(R.string.client_key);
        // secretKey is filled from the client_secret resource, while the cliptvsdk signing helpers
        // read secret_key.
        AppState.getInstance().secretKey = getString(R.string.client_secret);
        AppState.getInstance().merchantId = getString(R.string.merchant_id);
        AppState.getInstance().appId = getString(R.string.app_id);
        AppState.getInstance().refCode = getString(R.string.refcode);
        AppState.getInstance().partnerId = getString(R.string.partner_id);
        AppState.getInstance().adsChannelId = getString(R.string.ads_channel_id);
        AppState.getInstance().adsCampaignId = getString(R.string.ads_campaign_id);
        AppState.getInstance().appNameService = getString(R.string.app_name_service);
        AppState.getInstance().rateConvertClientToServer = getResources().getInteger(R.integer.rate_convert_client_to_server);
        AppState.getInstance().serviceName = getString(R.string.service_name);
        AppState.getInstance().agencyId = getString(R.string.agency_id);
        // reviewPercent changes only when the review check calls back; until then it keeps its
        // previous value.
        HomeConstants.checkReview(new OnCheckReviewListener() {

            @Override
            public void onResultReview(int code, String content, int percent) {
                AppState.getInstance().reviewPercent = percent;

            }
        });
        AppState.getInstance().extraInfo = "";
        AppState.getInstance().extraNote = "";
        AppState.getInstance().defaultFlag = "1";
        AppState.getInstance().iapAutoCheck = getResources().getBoolean(R.bool.iap_autocheck);

        // Values other than 0, 1 and 2 leave serviceOtt unchanged; for example, service_ott 1
        // selects CLIP.
        int service_ott = getApplicationContext().getResources().getInteger(R.integer.service_ott);
        if(service_ott == 0) {
            AppState.getInstance().serviceOtt = ServiceOTT.WAKA;
        }else if(service_ott == 1) {
            AppState.getInstance().serviceOtt = ServiceOTT.CLIP;
        }else if(service_ott == 2) {
            AppState.getInstance().serviceOtt = ServiceOTT.NHAC;
        }
        AppState.getInstance().platform = "android";

        // Version name and code come from the installed package. If the lookup fails, only
        // appVersion is set, to "", and versionName and versionCode keep their earlier values.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionNumber = pinfo.versionCode;
            String versionName = pinfo.versionName;
            AppState.getInstance().versionName = versionName;
            AppState.getInstance().versionCode = versionNumber + "";
            Log.e("version code + number", versionName + "-" + versionNumber);
            AppState.getInstance().appVersion = versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            AppState.getInstance().appVersion = "";
            e.printStackTrace();
        }
        AppState.getInstance().rateRecharge = getResources().getInteger(R.integer.rate_recharge);
        AppState.getInstance().quickLogin = getResources().getBoolean(R.bool.is_quick_login);
        // Maps 0 to 4 onto VEGAID, VEGAGAME, ZENID, GABAID and GAME_OFFLINE in that order; other
        // values leave accountType unchanged.
        int service_login = getResources().getInteger(R.integer.service_type);
        if(service_login == 0) {
            AppState.getInstance().accountType = HomeConstants.AccountType.VEGAID;
        }else if(service_login == 1) {
            AppState.getInstance().accountType = HomeConstants.AccountType.VEGAGAME;
        }else if(service_login == 2) {
            AppState.getInstance().accountType = HomeConstants.AccountType.ZENID;
        }else if(service_login == 3) {
            AppState.getInstance().accountType = HomeConstants.AccountType.GABAID;
        }else if(service_login == 4) {
            AppState.getInstance().accountType = HomeConstants.AccountType.GAME_OFFLINE;
        }


        // true selects normal registration and false selects quick registration.
        if(getResources().getBoolean(R.bool.first_register_way)){
            AppState.getInstance().registerMode = HomeConstants.RegisterMode.NORMAL_REGISTER;
        } else {
            AppState.getInstance().registerMode = HomeConstants.RegisterMode.QUICK_REGISTER;
        }



        // 0 to 3 select a quick-register type; other values leave it unchanged.
        int register_type = getResources().getInteger(R.integer.quick_register_type);
        if(register_type == 0) {
            AppState.getInstance().quickRegisterType = HomeConstants.QuickRegisterType.GONE_REGISTER_VIA_MAIL_PHONE;
        }else if(register_type == 1) {
            AppState.getInstance().quickRegisterType = HomeConstants.QuickRegisterType.PHONE_REGISTER;
        }else if(register_type == 2) {
            AppState.getInstance().quickRegisterType = HomeConstants.QuickRegisterType.EMAIL_REGISTER;
        }else if(register_type == 3) {
            AppState.getInstance().quickRegisterType = HomeConstants.QuickRegisterType.PHONEORMAIL_REGISTER;
        }



        // 0 means phone, 1 email and 2 email or phone; other values leave verifyType unchanged.
        int verify_type = getResources().getInteger(R.integer.verify_type);
        if(verify_type == 0) {
            AppState.getInstance().verifyType = HomeConstants.VerifyType.PHONE;
        }else if(verify_type == 1) {
            AppState.getInstance().verifyType = HomeConstants.VerifyType.EMAIL;
        }else if(verify_type == 2) {
            AppState.getInstance().verifyType = HomeConstants.VerifyType.EMAIL_OR_PHONE;
        }

        AppState.getInstance().showPopupAutoPayment = getBaseContext().getResources().getBoolean(R.bool.show_popup_auto_payment);
        UrlAndNetworkUtils.checkForeignCountry(getBaseContext());
        PrefsStore.initialize(getApplicationContext());
        // Called last, once AppState and PrefsStore are set up, because the confirmation flow and
        // its callback read both.
        checkBillingGoogle();
    }

    /**
     * Resends a purchase confirmation that PrefsStore still holds from an earlier session. An
     * empty cached signature means nothing is pending, and the method returns at once.
     */
    public void checkBillingGoogle() {
        final String TAG = "GoogleBilling";
        Log.e(TAG, "checkBillingGoogle - start");


        final String confirmOrderId = PrefsStore.getConfirmOrderId(getBaseContext());
        final String confirmProductId = PrefsStore.getConfirmProductId(getBaseContext());
        final String confirmAccountName = PrefsStore.getConfirmAccountName(getBaseContext());
        final String confirmSignature = PrefsStore.getConfirmSignature(getBaseContext());
        final String confirmData = PrefsStore.getConfirmData(getBaseContext());


        if (confirmSignature.isEmpty()){
            return;
        }

        // The time callback's result is ignored; it only decides when the confirmation is sent.
        UrlAndNetworkUtils.notifyTimeListener(getBaseContext(), new OnTimeListener() {
            @Override
            public void onResult(String result) {
                PurchaseConfirmer purchaseMoneyIn = new PurchaseConfirmer(getApplicationContext());
                purchaseMoneyIn.setAccountName(confirmAccountName);
                purchaseMoneyIn.setProductId(confirmProductId);
                purchaseMoneyIn.setOrderId(confirmOrderId);
                // Signature and purchase data are URL-encoded before being passed on, while
                // account name, product ID and order ID are passed as stored.
                purchaseMoneyIn.setSignature(URLEncoder.encode(confirmSignature));
                purchaseMoneyIn.setPurchaseData(URLEncoder.encode(confirmData));
                purchaseMoneyIn.setCallback(detectDeviceClass());
                purchaseMoneyIn.execute();


            }
        });

    }
    /**
     * Builds the confirmation callback. The in-app account, order and product IDs are read once
     * here and used only in analytics labels.
     */
    private PaymentCallback detectDeviceClass() {
        final String inapporderid = PrefsStore.getInappOrderId(getBaseContext());
        final String inappproductid = PrefsStore.getInappProductId(getBaseContext());
        final String inappaaccountid = PrefsStore.getInappAccountId(getBaseContext());

        return new PaymentCallback() {
            @Override
            public void onError(String message) {
                //TRACKING GA
                Log.e("VEGA", "CONFIRM GG FAIL");
                // The error label marks the failure with 404 followed by the message.
                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - SAU KHI GỌI API", inappaaccountid + " - "+ inapporderid +" - " + inappproductid + "- - 404 - " + message);

            }

            @Override
            public void onResult(boolean success, ApiError apiError, JsonResponse jsonResponse) {
                Log.e("google confirm",jsonResponse.toString());

                // On success both caches are cleared, so on the next launch checkBillingGoogle
                // finds an empty signature and sends nothing.
                if (success) {
                    // clear cached in-app purchase
                    PrefsStore.saveConfirmInapp("", "", "", "", "");
                    //TRACKING GA
                    Log.e("VEGA", "CONFIRM GG SUCCESS");
                    PrefsStore.saveInappBilling("","");
                    AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - SAU KHI GỌI API", inappaaccountid + " - "+ inapporderid +" - " + inappproductid + " - Google - 0 -" + jsonResponse.errorMessage);

                    AppState.getInstance().paymentSucceeded = true;
                    Log.e("VEGA", "PURCHASE GOOGLE SUCCESS! (CODE 0)");
                    try {
                         if(AppState.getInstance().accountType == HomeConstants.AccountType.ZENID){
                        // For ZENID accounts the balance string is parsed, increased by 10 divided
                        // by rateRecharge, and stored back as text.
                        double fraud = Double.parseDouble(AppState.getInstance().balance) + (10/ AppState.getInstance().rateRecharge) ;
                        AppState.getInstance().balance = "" + fraud;
                         }

                        //Callback
                        Log.e("VEGA", "CODE 0 CALLBACK PAYMENT");
                        // The listener receives code 0, the "message" field parsed from the
                        // response JSON, the Google method and rechargeAmount. If that parse
                        // throws JSONException, the listener is skipped silently.
                        if (AppState.getInstance().paymentListener != null) {
                            Log.e("VEGA", "CALLBACK PAYMENT IS CALLED!");
                            AppState.getInstance().paymentListener.onPayment(0, new JSONObject(jsonResponse.toString()).getString("message"), HomeConstants.PaymentMethod2.GOOGLE, AppState.getInstance().rechargeAmount);
                        }
                    } catch (JSONException ex) {

                    }


                } else {
                    //TRACKING GA
                    AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - SAU KHI GỌI API", inappaaccountid + " - "+ inapporderid +" - " + inappproductid + " - " + jsonResponse.status + " -" + jsonResponse.errorMessage);


                    // Status -1 is also treated as a paid purchase, with the same balance and
                    // listener steps but reported with code -1. The confirmation cache is not
                    // cleared here, so the next launch sends the same confirmation again.
                    if (jsonResponse.status == -1 ) {

                        //TRACKING GA
                        Log.e("VEGA", "CONFIRM GG SUCCESS");

                        AppState.getInstance().paymentSucceeded = true;
                        Log.e("VEGA", "PURCHASE GOOGLE SUCCESS! (CODE -1)");
                        try {

                            if(AppState.getInstance().accountType == HomeConstants.AccountType.ZENID){
                                double fraud = Double.parseDouble(AppState.getInstance().balance) + (10/ AppState.getInstance().rateRecharge) ;
                                AppState.getInstance().balance = "" + fraud;
                            }

                            //Callback
                            Log.e("VEGA", "CODE -1 CALLBACK PAYMENT");
                            if (AppState.getInstance().paymentListener != null) {
                                Log.e("VEGA", "CALLBACK PAYMENT IS CALLED!");
                                AppState.getInstance().paymentListener.onPayment(-1, new JSONObject(jsonResponse.toString()).getString("message"), HomeConstants.PaymentMethod2.GOOGLE, AppState.getInstance().rechargeAmount);
                            }

                            Log.e("VEGA", "CODE -1 CALLBACK RECHARGE");

                        } catch (JSONException ex) {
                            Log.e("VEGA", "CRASH CODE -1: " + ex.toString());
                        }


                    } else {
                        // Any other failure clears the confirmation cache, which ends retries; the
                        // in-app ID cache is left as it is in this branch.
                        PrefsStore.saveConfirmInapp("", "", "", "", "");
                    }


                }
            }

        };
    }

    /**
     * MultiDex.install after super.attachBaseContext loads the secondary dex files before other
     * app classes are needed, which matters on platforms without native multidex.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }
}
