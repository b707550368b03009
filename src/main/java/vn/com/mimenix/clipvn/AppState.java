/*
 * Keeps one lazily created, process-wide instance whose public fields the account library reads
 * and writes directly: configuration, the session, the payment in progress and the app's
 * callbacks. getInstance is synchronized, so concurrent first callers get the same object, but
 * field reads and writes are not synchronized.
 */
package vn.com.mimenix.clipvn;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnClickPayClipCodeListener;
import vn.com.mimenix.clipvn.object.OnCloseScreenListener;
import vn.com.mimenix.clipvn.object.OnLoginListener;
import vn.com.mimenix.clipvn.object.OnOrientationListener;
import vn.com.mimenix.clipvn.object.OnRechargeListener;
import vn.com.mimenix.clipvn.object.OnTokenExpiredListener;
import vn.com.mimenix.clipvn.object.OnVegaGameLoginListener;
import vn.com.mimenix.clipvn.object.OnVegaIDShowAccountInfoListener;
import vn.com.mimenix.clipvn.object.OnVegaIdPaymentListener;
import vn.com.mimenix.clipvn.object.SDKProductObject;
import vn.com.mimenix.clipvn.object.SDKRecharseCoinObject;
import vn.com.mimenix.clipvn.object.ServiceOTT;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;

/**
 * The account library's state: keys and settings from the resources, the logged-in account, the running
 * payment and the listeners that the app registers through {@link HomeConstants}.
 */
public class AppState {

    /**
     * The instance is created on the first getInstance call and is never replaced, so field values
     * last for the life of the process.
     */
    private static AppState instance;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    // settings from the resources (ApplicationBaseVegaID)
    public Context appContext;
    /**
     * String settings start as empty strings rather than null, so readers can compare or
     * concatenate them before they are set.
     */
    public String clientKey = "";
    public String secretKey = "";
    public String merchantId = "";
    public String appId = "";
    public String refCode = "";
    public String partnerId = "";
    public String adsChannelId = "";
    public String adsCampaignId = "";
    public String appNameService = "";
    public String serviceName = "";
    public String agencyId = "";
    public String extraInfo = "";
    public String extraNote = "";
    public String defaultFlag = "";
    /**
     * platform is preset to android, while the other string settings start empty.
     */
    public String platform = "android";
    public String iosVersion = "";
    public String versionName = "";
    public String versionCode = "";
    public String appVersion = "";
    /**
     * The three rates default to 1, so multiplying or dividing amounts by them leaves the amounts
     * unchanged until real values are set.
     */
    public int rateConvertClientToServer = 1;
    public int rateRecharge = 1;
    public int vegaGameRate = 1;
    public int reviewPercent;
    /**
     * timeoutSeconds starts at 30. reviewPercent and the int fields below start at 0, and the
     * booleans start at false.
     */
    public int timeoutSeconds = 30;
    public boolean iapAutoCheck;
    public boolean quickLogin;
    public boolean showPopupAutoPayment;
    public boolean foreignCountry;
    public boolean sandboxOverridden;
    public boolean sandboxEnabled;
    /**
     * The enum settings default to the CLIP service, the VEGAID account and normal registration.
     * quickRegisterType, verifyType and appEdition start null, so readers have to allow for null.
     */
    public ServiceOTT serviceOtt = ServiceOTT.CLIP;
    public HomeConstants.AccountType accountType = HomeConstants.AccountType.VEGAID;
    public HomeConstants.RegisterMode registerMode = HomeConstants.RegisterMode.NORMAL_REGISTER;
    public HomeConstants.QuickRegisterType quickRegisterType;
    public HomeConstants.VerifyType verifyType;
    public HomeConstants.AppEditionType appEdition;
    public int editionType;
    public int walletEnabled;
    public int loginType;
    public boolean subscriptionEnabled;
    public boolean subscriptionMode;
    public boolean isVip;
    public boolean skipRegister;
    public boolean useLoggedInFragment;
    public boolean shouldNavigateAfterLogin;
    public boolean isBackToPrevious;
    public boolean showBillingTab;
    public boolean overlayGranted;
    public boolean resumed;
    public boolean closeSdkFlag;
    public boolean needsReload;

    // the account
    public VegaIDAccountObject vegaIdAccount;
    public boolean isLoggedIn;
    public String accessToken = "";
    public String accountId = "";
    public String accountName = "";
    public String username = "";
    public String sessionId = "";
    public String sessionToken = "";
    /**
     * balance starts as the numeric text "0", so it can be parsed as a number before any account
     * data arrives.
     */
    public String balance = "0";

    // the running payment
    public Activity currentActivity;
    /**
     * currentActivity and cachedFragment stay held by the singleton until they are overwritten or
     * set to null.
     */
    public Fragment cachedFragment;
    public String cachedPaywayJson = "";
    public String currentProductName = "";
    public String packageAmount = "";
    public String paymentFlag = "";
    public String extGame = "";
    /**
     * Payment amounts start at 0 and paymentSucceeded at false.
     */
    public int rechargeAmount;
    public int totalPayAmount;
    public boolean paymentSucceeded;
    public SDKProductObject selectedProduct;
    public SDKRecharseCoinObject rechargeCoinObject;

    // listeners
    public OnVegaIdPaymentListener paymentListener;
    /**
     * Every listener starts null until the app registers one, so callers check for null before
     * invoking it.
     */
    public OnRechargeListener rechargeListener;
    public OnVegaIDShowAccountInfoListener accountChangeListener;
    public OnTokenExpiredListener tokenListener;
    public OnLoginListener loginListener;
    public OnVegaGameLoginListener vegaGameLoginListener;
    public OnOrientationListener orientationListener;
    public OnCloseScreenListener closeListener;
    public OnClickPayClipCodeListener payClipCodeListener;
}
