/*
 * Runs one top-up through Google Play in-app billing and reports the result back to the app
 * through AppState. onCreate either takes a product id and order number straight from the
 * launching intent, or first asks the server for a package list through GooglePurchaseRequest,
 * picks a package by price (sometimes through a confirmation dialog) and asks the server for an
 * order. In both cases creating a BillingProcessor leads to onBillingInitialized, which starts the
 * purchase. onProductPurchased then sends the receipt to the server, and the confirm callback
 * updates AppState, calls the payment and recharge listeners and closes the activity. The fields
 * rechargeProductId, orderId and amount carry the state between these asynchronous steps.
 */
package vn.com.mimenix.clipvn.google.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.account.ApiRequest;
import vn.com.mimenix.clipvn.analytic.AnalyticsLogger;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.PaywayObject;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.payment.GooglePurchaseRequest;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.clipvn.util.ValueUtils;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Acts as both the screen and the IBillingHandler for its own BillingProcessor, so every billing
 * callback below reads and writes this instance's fields.
 */
public class VegaIDRechargeGoogleActivity extends NativeActivityBase implements BillingProcessor.IBillingHandler {


    /**
     * Product id given to the billing library. It is set from the intent extra or, after a package
     * is chosen, by createRechargeCallback, and it is read by onBillingInitialized and by the
     * analytics events.
     */
    private String rechargeProductId;
    /**
     * Order number passed to purchase as the developer payload and sent with the confirm request.
     * On the package-list path it becomes the raw body of the order response.
     */
    private String orderId;
    private String TEST_PURCHASE = "android.test.purchased";
    /**
     * Read from a string resource in onCreate before any BillingProcessor is built, because each
     * processor is constructed with it.
     */
    private String licenseKey = "";
    /**
     * Holds the purchase signature once onProductPurchased runs, so the confirm analytics events
     * can include it.
     */
    private String transactionRef = "";
    /**
     * Amount kept as a decimal string, because every price comparison runs Integer.parseInt on it.
     * Only the non-ZENID branch of loginType 2 replaces the default, using
     * AppState.rechargeAmount.
     */
    private String amount = "0";

    /**
     * Created only on the direct-purchase paths and in a successful recharge callback, so it stays
     * null while the package list is loading. onDestroy releases whichever instance is current.
     */
    private BillingProcessor billingHelper;

    /**
     * Filled by paymentCallback with server rows whose issub is not "0", in ascending VND price.
     * The VIP branch and the auto-pay dialog scan it.
     */
    private ArrayList<PaywayObject> subscriptionPackages = new ArrayList<>();
    /**
     * Holds server rows whose issub equals "0", also in ascending VND price. When no row reaches
     * the amount, the last entry, the most expensive one, is used.
     */
    private ArrayList<PaywayObject> oneTimePackages = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops setup if the activity is already finishing after super.onCreate, so no billing
        // connection is opened for a closing screen.
        if (isFinishing()) {
            return;
        }

        licenseKey = getString(R.string.licensekey_google);
        setContentView(R.layout.activity_native_recharge_google);

        // Without an intent there are no extras to read. The short delay lets the toast show
        // before the screen closes.
        if (this.getIntent() == null) {
            showToast("Có lỗi xảy ra. Bạn vui lòng thử lại một lần nữa!");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
            return;
        }

        // Later steps read the account name, id or mobile from AppState, so with no signed-in
        // account the screen closes after the same delay without a message.
        VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;

        if (account == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
            return;
        }


        // loginType 2 with a ZENID account, and any other loginType, buy directly with the product
        // id and order number from the extras. Only loginType 2 with a non-ZENID account fetches
        // the package list first.
        if(AppState.getInstance().loginType == 2){
            if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                // getExtras() is read with no null check, so callers must put both extras on the
                // intent.
                rechargeProductId = this.getIntent().getExtras().getString("product id recharge package");
                orderId = this.getIntent().getExtras().getString("no order");

                // The constructor starts binding to the billing service. When binding completes,
                // the library calls onBillingInitialized, which uses the two fields set just
                // above, so they must be assigned first.
                billingHelper = new BillingProcessor(this, licenseKey, this);

                // Identifies the user by phone number when the account has one, otherwise by
                // account id, together with order and product, before the purchase starts.
                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - TRƯỚC KHI GỌI API",
                    (account.mMobile != null && !account.mMobile.isEmpty() ? account.mMobile : account.mId) +
                        " - " +
                        orderId + " - " +
                        rechargeProductId);

                String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" + orderId + "_" + rechargeProductId;
                AnalyticsLogger.getInstance(this).trackEvent("OTT payment", "In App Purchase - Trước khi gọi API", strTrackEvent, 1008);

            } else {
                // Keeps the requested amount as a string, which the package list arriving in
                // paymentCallback is compared against. Example: rechargeAmount 50000 becomes
                // "50000".
                amount = AppState.getInstance().rechargeAmount + "";
                // paymentCallback handles the request's start, error and result: it shows the
                // loading indicator, picks a package and requests an order.
                GooglePurchaseRequest request = new GooglePurchaseRequest(this);
                request.setCallback(paymentCallback);
                request.send();
            }

        }else {
            rechargeProductId = this.getIntent().getExtras().getString("product id recharge package");
            orderId = this.getIntent().getExtras().getString("no order");

            // Same flow as the ZENID branch above, except the analytics logger gets the
            // application context from AppState instead of this activity.
            billingHelper = new BillingProcessor(this, licenseKey, this);

            if (account == null)
                return;

            AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - TRƯỚC KHI GỌI API",
                    (account.mMobile != null && !account.mMobile.isEmpty() ? account.mMobile : account.mId) +
                            " - " +
                            orderId + " - " +
                            rechargeProductId);
            String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" + orderId + "_" + rechargeProductId;
            AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment",
                    "In App Purchase - Trước khi gọi API",
                    strTrackEvent, 1008);
        }
    }

    /**
     * Asks the user to confirm a payment, with a switch choosing between a subscription package
     * and a one-time package, then sends a type 17 order request for the url passed in. The chosen
     * package is the first, and so the cheapest, one in its list whose VND price reaches amount;
     * the list order comes from the sort in paymentCallback.
     */
    private void showAutoPayDialog(final String url){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_auto_pay_package);

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView btnAccept = (TextView) dialog.findViewById(R.id.btnAccept);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        Switch swAutoPayment = (Switch) dialog.findViewById(R.id.swAutoPayment);
        TextView tvNotice = (TextView) dialog.findViewById(R.id.tvNotice);

        // amount must be a decimal integer string here, because Integer.parseInt throws on
        // anything else. ValueUtils formats the price before it is displayed.
        tvMessage.setText("Bạn đang thanh toán cho "+AppState.getInstance().currentProductName+" giá "+ValueUtils.formatNumber(Integer.parseInt(amount))+" VNĐ");

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoPayEnabled mirrors the switch, which starts checked, so without user
                // interaction the subscription list is used.
                if (autoPayEnabled){
                    // With an empty list the tap does nothing and the dialog stays open, because
                    // it is not cancelable.
                    if (subscriptionPackages == null || subscriptionPackages.size() == 0)
                        return;
                    for (int x=0;x<subscriptionPackages.size();x++){
                        // Example: subscription prices 20000, 50000, 100000 with amount "60000"
                        // pick index 2 (100000). If no price reaches the amount, the loop ends
                        // without sending anything.
                        if (Integer.parseInt(subscriptionPackages.get(x).mPriceVNDGoogle) >= Integer.parseInt(amount)){
                            dialog.dismiss();
                            // pos is copied into a final local so the anonymous listener can read
                            // it after the loop has moved on.
                            final int pos = x;
                            // Each order request waits for a time value from notifyTimeListener
                            // and is stamped with it before sending.
                            UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                @Override
                                public void onResult(String time) {
                                    PaymentCallback callback = createRechargeCallback(subscriptionPackages.get(pos).mProductIDGoogle);
                                    ApiRequest request = new ApiRequest(
                                            VegaIDRechargeGoogleActivity.this,
                                            17,
                                            null,
                                            url,
                                            subscriptionPackages.get(pos).mProductIDGoogle,
                                            "1",
                                            amount,
                                            AppState.getInstance().vegaIdAccount.mName,
                                            callback);
                                    request.setTimestamp(time);
                                    request.send();
                                }
                            });
                            // Returning after the first match means each tap sends at most one
                            // order request.
                            return;
                        }
                    }

                }else{
                    if (oneTimePackages == null || oneTimePackages.size() == 0)
                        return;
                    // Same selection over the one-time packages, with the same request shape and
                    // url.
                    for (int x=0;x<oneTimePackages.size();x++){
                        dialog.dismiss();
                        if (Integer.parseInt(oneTimePackages.get(x).mPriceVNDGoogle) >= Integer.parseInt(amount)){
                            final int pos = x;
                            UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                @Override
                                public void onResult(String time) {
                                    PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                    ApiRequest request = new ApiRequest(
                                            VegaIDRechargeGoogleActivity.this,
                                            17,
                                            null,
                                            url,
                                            oneTimePackages.get(pos).mProductIDGoogle,
                                            "1",
                                            amount,
                                            AppState.getInstance().vegaIdAccount.mName,
                                            callback);
                                    request.setTimestamp(time);
                                    request.send();
                                }
                            });

                            return;
                        }
                    }

                }
            }
        });

        // Set before the listener is attached, so no callback fires; the value matches
        // autoPayEnabled's initial true.
        swAutoPayment.setChecked(true);
        swAutoPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // tvNotice is visible only while auto-pay is on.
                autoPayEnabled = isChecked;
                if (isChecked)
                    tvNotice.setVisibility(View.VISIBLE);
                else
                    tvNotice.setVisibility(View.GONE);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes both the dialog and the activity; no BillingProcessor exists yet
                // on this path.
                dialog.dismiss();
                finish();
            }
        });

        // Back presses and outside taps are ignored, so only the two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Starts as true to match the switch's checked state. The accept button reads it, and only the
     * switch listener writes it.
     */
    private boolean autoPayEnabled = true;

    @Override
    public void onProductPurchased(String productID, TransactionDetails transactionDetails) {
        String transactionSignature = transactionDetails.purchaseInfo.signature;
        String purchaseData = transactionDetails.purchaseInfo.responseData;
        // An empty receipt leaves nothing to send to the server, so only a failure toast is shown
        // and the screen stays open.
        if (!purchaseData.isEmpty()) {
            transactionRef = transactionSignature;
            // Both saves happen before the network call, so the receipt is already stored if the
            // confirm request never returns. The confirm success branch resets these records.
            PrefsStore.saveInappBilling(purchaseData, transactionDetails.purchaseInfo.signature);

            PrefsStore.saveConfirmInapp(orderId, productID, AppState.getInstance()
                    .vegaIdAccount.mName, purchaseData, transactionDetails.purchaseInfo.signature);

            UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                @Override
                public void onResult(String time) {
                    PaymentCallback callback = createConfirmCallback();
                    ApiRequest request = new ApiRequest(VegaIDRechargeGoogleActivity.this);
                    request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                    request.setType(30);
                    request.setProductId(productID);
                    request.setTimestamp(time);
                    request.setOrderId(orderId);
                    // URL-encoding lets reserved characters in the receipt JSON and the signature
                    // travel intact as parameter values.
                    request.setEncodedReceipt(URLEncoder.encode(purchaseData));
                    request.setEncodedSignature(URLEncoder.encode(transactionDetails.purchaseInfo.signature));

                    request.setCallback(callback);
                    request.send();
                }
            });
        } else {
            Toast.makeText(VegaIDRechargeGoogleActivity.this,
                    getString(R.string.payment_google_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Resets both stored pending-purchase records when the library reports that purchase
        // history was restored.
        PrefsStore.saveInappIntent(0, 0, null);
        PrefsStore.saveInapp("", "", "", "");
    }

    @Override
    public void onBillingError(int errorCodeValue, Throwable error) {
        VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;

        AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - TRƯỚC KHI GỌI API",
            (account.mMobile != null && !account.mMobile.isEmpty() ? account.mMobile : account.mId) + " - " +
                orderId + " - " +
                rechargeProductId + " - " +
                errorCodeValue + " - " +
                error.getMessage());

        String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" +
            orderId + "_" +
            rechargeProductId + "_" +
            errorCodeValue + "_" +
            error.getMessage();
        AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment", "In App Purchase - Sau khi gọi API", strTrackEvent, 1010);

        // The toast and log are wrapped so an exception there cannot stop the reset and finish
        // below.
        try {
            Toast.makeText(this, getString(R.string.payment_google_fail), Toast.LENGTH_SHORT).show();

            Log.e("CONTOSO", "GOOGLE-IAP:onBillingError:" + (error != null ? error.toString()
                    : " Không xác định được lỗi"));
        }catch (Exception ex){
            Log.e("CONTOSO", ex.toString());
        }

        // Resets both records to zero and empty values, the same reset used on restore and on a
        // confirmed success.
        PrefsStore.saveInappIntent(0, 0, null);
        PrefsStore.saveInapp("", "", "", "");

        // finish is posted rather than called directly, so it runs after this callback has
        // returned to the billing library.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onBillingInitialized() {
        if (billingHelper.isInitialized()) {
            billingHelper.consumePurchase(rechargeProductId);
        }

        billingHelper.purchase(this, rechargeProductId, orderId);
        VegaIDAccountObject userInfor = AppState.getInstance().vegaIdAccount;
        //OderID productID Acc_name  acc_ID
        PrefsStore.saveInapp(orderId, rechargeProductId, userInfor.mName, userInfor.mId);
        Log.e("product ID", rechargeProductId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result reaches the billing library. handleActivityResult returns false
        // for requests it did not start, and those go to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        } else {
            // Any other result code, such as the user backing out of the purchase sheet, closes
            // the screen without calling the billing library.
            Log.e("CONTOSO", "GOOGLE-IAP:onActivityResult:CANCEL");
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The processor is null on the package-list path until an order request succeeds, hence
        // the check. release unbinds the billing service.
        if (billingHelper != null)
            billingHelper.release();

        super.onDestroy();
    }


    /**
     * Handles the package-list request from onCreate. On success it parses the rows, sorts them by
     * VND price, splits them into subscription and one-time lists, and picks what to buy against
     * amount. VIP users with a subscription that covers the amount get the auto-pay dialog.
     * Otherwise the first one-time package that covers the amount is ordered, or the most
     * expensive one when none does.
     */
    private PaymentCallback paymentCallback = new PaymentCallback() {
        @Override
        public void onStart() {
            showLoading(getString(R.string.loading_please), null);
        }

        @Override
        public void onError(String error) {
            hideLoading();
            // A network error leaves the screen open after the toast; the code -404 is passed
            // along with the message.
            showToastWithCode(-404, error);
        }

        @Override
        public void onResult(boolean success, ApiError apiError, JsonResponse response) {
            if (success) {

                try {

                    // The body is expected to be a JSON array of package objects. A parse error
                    // drops to the catch and no package is chosen, but the analytics below still
                    // run.
                    JSONArray array = new JSONArray(response.rawJson);

                    ArrayList<PaywayObject> packages = new ArrayList<>();
                    if (array.length() != 0){
                        for (int i = 0; i < array.length(); i++) {
                            PaywayObject item = new PaywayObject();
                            JSONObject obj = array.getJSONObject(i);
                            // Each of these getters throws JSONException if its field is missing,
                            // which abandons the whole list.
                            item.mIDGoogle = obj.getString("id");
                            item.mProductIDGoogle = obj.getString("product_id");
                            item.mProductNameGoogle = obj.getString("product_name");
                            item.mPriceUSAGoogle = obj.getString("price_usa");
                            // price_vnd is read as a number and turned into a decimal string, so
                            // the later Integer.parseInt calls get a valid value.
                            item.mPriceVNDGoogle = obj.getInt("price_vnd") + "";
                            item.mPriceVegaGoogle = obj.getString("price_vega");
                            item.isSub = obj.getString("issub");
                            packages.add(item);
                        }
                    }

                    // sort packages by VND price, ascending
                    for (int x = 0 ; x < packages.size()-1 ; x++) {
                        // Swaps any later, cheaper item into slot x, so after pass x the first x+1
                        // slots hold the smallest prices in order. Example: 50000, 20000, 100000
                        // becomes 20000, 50000, 100000 after the first pass, and the second pass
                        // swaps nothing.
                        for (int y = x+1 ; y < packages.size(); y++) {
                            int i = Integer.parseInt(packages.get(x).mPriceVNDGoogle);
                            int j = Integer.parseInt(packages.get(y).mPriceVNDGoogle);
                            PaywayObject t = new PaywayObject();
                            if (i > j) {
                                t = packages.get(x);
                                packages.set(x, packages.get(y));
                                packages.set(y, t);
                            }
                        }
                    }

                    if (packages.size() > 0){
                        for (int x=0;x<packages.size();x++){
                            // Only the exact string "0" counts as one-time; any other issub value
                            // goes to the subscription list.
                            if (packages.get(x).isSub.equals("0")){
                                oneTimePackages.add(packages.get(x));
                            }else{
                                subscriptionPackages.add(packages.get(x));
                            }
                        }

                        // The loading indicator is hidden here only when at least one package was
                        // returned.
                        hideLoading();
                        if (AppState.getInstance().isVip){

                            if (subscriptionPackages != null && subscriptionPackages.size() > 0){
                                // x is declared outside the loop, so x == size afterwards means no
                                // subscription reached the amount.
                                int x=0;
                                for (;x<subscriptionPackages.size();x++){
                                    if (Integer.parseInt(subscriptionPackages.get(x).mPriceVNDGoogle) >= Integer.parseInt(amount)){
                                        // The dialog sends its own order request when the user
                                        // accepts, so this path sends none here.
                                        showAutoPayDialog("inapp://?action=google_addpackage");
                                        break;
                                    }
                                }

                                // No subscription covers the amount, so selection falls back to
                                // the one-time list.
                                if (x == subscriptionPackages.size()){
                                    if (oneTimePackages != null && oneTimePackages.size() != 0){
                                        int y=0;
                                        for (;y<oneTimePackages.size();y++){
                                            if (Integer.parseInt(oneTimePackages.get(y).mPriceVNDGoogle) >= Integer.parseInt(amount)){
                                                // ZENID accounts order with a type 16 request that
                                                // carries only product, username and time. Other
                                                // accounts use the type 17 constructor with the
                                                // add-package url, the string "1" and amount.
                                                if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                                                    final int pos = y;
                                                    UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                        @Override
                                                        public void onResult(String time) {
                                                            PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                            ApiRequest request = new ApiRequest(VegaIDRechargeGoogleActivity.this);
                                                            request.setProductId(oneTimePackages.get(pos).mProductIDGoogle);
                                                            request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                                                            request.setType(16);
                                                            request.setTimestamp(time);
                                                            request.setCallback(callback);
                                                            request.send();
                                                        }
                                                    });

                                                } else {
                                                    final int pos = y;
                                                    UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                        @Override
                                                        public void onResult(String time) {
                                                            PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                            ApiRequest request = new ApiRequest(
                                                                    VegaIDRechargeGoogleActivity.this,
                                                                    17,
                                                                    null,
                                                                    "inapp://?action=google_addpackage",
                                                                    oneTimePackages.get(pos).mProductIDGoogle,
                                                                    "1",
                                                                    amount + "",
                                                                    AppState.getInstance().vegaIdAccount.mName,
                                                                    callback);
                                                            request.setTimestamp(time);
                                                            request.send();
                                                        }
                                                    });
                                                }
                                                break;
                                            }
                                        }

                                        // When y reaches the list size, no one-time package covers
                                        // the amount, so z = y-1 picks the last and most expensive
                                        // one. Example: prices 20000, 50000 with amount "80000"
                                        // give y = 2 and z = 1, the 50000 package.
                                        if (y == oneTimePackages.size()){
                                            int z = y-1;
                                            if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                                                final int pos = z;
                                                UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                        ApiRequest request = new ApiRequest(VegaIDRechargeGoogleActivity.this);
                                                        request.setProductId(oneTimePackages.get(pos).mProductIDGoogle);
                                                        request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                                                        request.setType(16);
                                                        request.setTimestamp(time);
                                                        request.setCallback(callback);
                                                        request.send();
                                                    }
                                                });

                                            } else {
                                                final int pos = z;
                                                UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                        ApiRequest request = new ApiRequest(
                                                                VegaIDRechargeGoogleActivity.this,
                                                                17,
                                                                null,
                                                                "inapp://?action=google_addpackage",
                                                                oneTimePackages.get(pos).mProductIDGoogle,
                                                                "1",
                                                                amount + "",
                                                                AppState.getInstance().vegaIdAccount.mName,
                                                                callback);
                                                        request.setTimestamp(time);
                                                        request.send();
                                                    }
                                                });
                                            }
                                        }
                                    }

                                }

                            }else{
                                // A VIP user with an empty subscription list takes the one-time
                                // path. Here a covering package is always ordered with the type 17
                                // request, while the fallback below still branches on ZENID.
                                if (oneTimePackages != null && oneTimePackages.size() != 0){
                                    int y=0;
                                    for (;y<oneTimePackages.size();y++){
                                        if (Integer.parseInt(oneTimePackages.get(y).mPriceVNDGoogle) >= Integer.parseInt(amount)){
                                            final int pos = y;
                                            UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                @Override
                                                public void onResult(String time) {
                                                    PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                    ApiRequest request = new ApiRequest(
                                                            VegaIDRechargeGoogleActivity.this,
                                                            17,
                                                            null,
                                                            "inapp://?action=google_addpackage",
                                                            oneTimePackages.get(pos).mProductIDGoogle,
                                                            "1",
                                                            amount + "",
                                                            AppState.getInstance().vegaIdAccount.mName,
                                                            callback);
                                                    request.setTimestamp(time);
                                                    request.send();
                                                }
                                            });
                                            break;
                                        }
                                    }
                                    if (y == oneTimePackages.size()){
                                        int z = y-1;
                                        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                                            final int pos = z;
                                            UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                @Override
                                                public void onResult(String time) {
                                                    PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                    ApiRequest request = new ApiRequest(VegaIDRechargeGoogleActivity.this);
                                                    request.setProductId(oneTimePackages.get(pos).mProductIDGoogle);
                                                    request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                                                    request.setType(16);
                                                    request.setTimestamp(time);
                                                    request.setCallback(callback);
                                                    request.send();
                                                }
                                            });

                                        } else {
                                            final int pos = z;
                                            UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                                @Override
                                                public void onResult(String time) {
                                                    PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                    ApiRequest request = new ApiRequest(
                                                            VegaIDRechargeGoogleActivity.this,
                                                            17,
                                                            null,
                                                            "inapp://?action=google_addpackage",
                                                            oneTimePackages.get(pos).mProductIDGoogle,
                                                            "1",
                                                            amount + "",
                                                            AppState.getInstance().vegaIdAccount.mName,
                                                            callback);
                                                    request.setTimestamp(time);
                                                    request.send();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }else{
                            // Non-VIP users never see subscriptions. The same one-time selection
                            // runs, using the type 17 request for a covering package and splitting
                            // on ZENID only in the fallback.
                            if (oneTimePackages != null && oneTimePackages.size() != 0){
                                int y=0;
                                for (;y<oneTimePackages.size();y++){
                                    if (Integer.parseInt(oneTimePackages.get(y).mPriceVNDGoogle) >= Integer.parseInt(amount)){
                                        final int pos = y;
                                        UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                            @Override
                                            public void onResult(String time) {
                                                PaymentCallback callback = createRechargeCallback(oneTimePackages.get(pos).mProductIDGoogle);
                                                ApiRequest request = new ApiRequest(
                                                        VegaIDRechargeGoogleActivity.this,
                                                        17,
                                                        null,
                                                        "inapp://?action=google_addpackage",
                                                        oneTimePackages.get(pos).mProductIDGoogle,
                                                        "1",
                                                        amount + "",
                                                        AppState.getInstance().vegaIdAccount.mName,
                                                        callback);
                                                request.setTimestamp(time);
                                                request.send();
                                            }
                                        });
                                        break;
                                    }
                                }
                                if (y == oneTimePackages.size()){
                                    int z = y-1;
                                    if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                                        // z is never reassigned, so these listeners capture it
                                        // directly instead of copying it into pos.
                                        UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                            @Override
                                            public void onResult(String time) {
                                                PaymentCallback callback = createRechargeCallback(oneTimePackages.get(z).mProductIDGoogle);
                                                ApiRequest request = new ApiRequest(VegaIDRechargeGoogleActivity.this);
                                                request.setProductId(oneTimePackages.get(z).mProductIDGoogle);
                                                request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                                                request.setType(16);
                                                request.setTimestamp(time);
                                                request.setCallback(callback);
                                                request.send();
                                            }
                                        });

                                    } else {
                                        UrlAndNetworkUtils.notifyTimeListener(VegaIDRechargeGoogleActivity.this, new OnTimeListener() {
                                            @Override
                                            public void onResult(String time) {
                                                PaymentCallback callback = createRechargeCallback(oneTimePackages.get(z).mProductIDGoogle);
                                                ApiRequest request = new ApiRequest(
                                                        VegaIDRechargeGoogleActivity.this,
                                                        17,
                                                        null,
                                                        "inapp://?action=google_addpackage",
                                                        oneTimePackages.get(z).mProductIDGoogle,
                                                        "1",
                                                        amount + "",
                                                        AppState.getInstance().vegaIdAccount.mName,
                                                        callback);
                                                request.setTimestamp(time);
                                                request.send();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These analytics run on every successful response, whether or not parsing
                // succeeded or a package was chosen. On this path rechargeProductId and orderId
                // have not been set yet.
                final VegaIDAccountObject userInfor = AppState.getInstance().vegaIdAccount;

                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - TRƯỚC KHI GỌI API",
                        (userInfor.mMobile != null && !userInfor.mMobile.isEmpty() ? userInfor.mMobile : userInfor.mId) + " - " +
                                orderId + " - " +
                                rechargeProductId);

                String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" +
                        orderId + "_" +
                        rechargeProductId;
                AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment",
                        "In App Purchase - Trước khi gọi API",
                        strTrackEvent, 1008);
            } else {
                // Statuses -102 and -103 get a fixed session message instead of the server text;
                // in every case the screen closes.
                if (response.status != -102 && response.status != -103) {
                    showToast(response.errorMessage);
                } else {
                    showToast("Phiên làm việc hết hạn. Bạn vui lòng đăng nhập lại để thanh toán!");
                }
                finish();
            }
        }
    };

    /**
     * Builds the callback for an order request for productId. On success, the order number is the
     * raw response body. A new BillingProcessor is created only after both fields are set, because
     * its onBillingInitialized reads them to start the purchase.
     */
    private PaymentCallback createRechargeCallback(final String productId) {
        PaymentCallback callback = new PaymentCallback() {
            @Override
            public void onError(String error) {
                Log.e("error", error);
                showToastWithCode(-404, error);
                hideLoading();
            }

            @Override
            public void onResult(boolean success, ApiError apiError, JsonResponse response) {
                hideLoading();
                if (success) {
                    rechargeProductId = productId;
                    // The whole raw body is used as the order number, with no JSON parsing.
                    orderId = response.rawJson;

                    billingHelper = new BillingProcessor(VegaIDRechargeGoogleActivity.this, licenseKey, VegaIDRechargeGoogleActivity.this);
                } else {
                    //Kiểm tra acess_error
                    if (response.status == -102) {
                        // -102 and -103 show different messages but both set the inherited
                        // screenState to -102. Unlike the confirm callback, this callback does not
                        // finish the screen.
                        showToastWithCode(-102,
                                getString(R.string.accesstoken_error));
                        screenState = -102;
                    } else if (response.status == -103) {
                        showToastWithCode(-103,
                                getString(R.string.phienlamviechethan));
                        screenState = -102;

                    } else {
                        try {
                            // Other statuses take the message field from the response's string
                            // form. If that string is not JSON with a message, only a stack trace
                            // is printed.
                            JSONObject restResponse = new JSONObject(response.toString());
                            String message = restResponse.getString("message");
                            showToastWithCode(response.status, message);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        };
        return callback;
    }

    /**
     * Builds the callback for the type 30 confirm request sent from onProductPurchased. A status 0
     * success and status -1 both count as a completed payment and notify the listeners with that
     * code. -102, -103 and other failures show a message and close the screen.
     */
    private PaymentCallback createConfirmCallback() {
        PaymentCallback callback = new PaymentCallback() {

            @Override
            public void onError(String error) {
                // A transport failure is logged with a 404 marker and the screen closes, with the
                // stored receipt records left in place.
                Log.e("CONTOSO", "CONFIRM GG FAIL");
                showToast(error);
                VegaIDAccountObject userInfor = AppState.getInstance().vegaIdAccount;
                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - SAU KHI GỌI API",
                    (userInfor.mMobile != null && !userInfor.mMobile.isEmpty() ? userInfor.mMobile : userInfor.mId) + " - " +
                        orderId + " - " +
                        rechargeProductId + "- " +
                        transactionRef + "- - 404 - " + error);


                String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" +
                        orderId + "_" +
                        rechargeProductId + "_404_" +
                        error;
                AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment", "In App Purchase - Sau khi gọi API", strTrackEvent, 1010);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onResult(boolean success, ApiError apiError, JsonResponse response) {
                Log.e("google confirm", response.toString());
                if (success) { // Confirm google successfull
                    // On success the receipt, intent and inapp records are all reset, so nothing
                    // stored remains for this order.
                    PrefsStore.saveInappBilling("", "");
                    Log.e("CONTOSO", "CONFIRM GG SUCCESS");

                    PrefsStore.saveInappIntent(0, 0, null);
                    PrefsStore.saveInapp("", "", "", "");

                    VegaIDAccountObject userInfor = AppState.getInstance().vegaIdAccount;


                    AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - SAU KHI GỌI API",
                        (userInfor.mMobile != null && !userInfor.mMobile.isEmpty() ? userInfor.mMobile : userInfor.mId) +
                            " - " +
                            orderId + " - " +
                            rechargeProductId + " - " +
                            transactionRef + " - Google - 0 -" +
                            response.errorMessage);

                    String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" +
                            orderId + "_" +
                            rechargeProductId + "_" +
                            "Google" + "_" +
                            "0" + "_" +
                            response.errorMessage;
                    AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment", "In App Purchase - Sau khi gọi API", strTrackEvent, 1010);

                    // codeReturn 0 is the value passed to both listeners for a confirmed purchase.
                    int codeReturn = 0;
                    AppState.getInstance().paymentSucceeded = true;

                    Log.e("CONTOSO", "PURCHASE GOOGLE SUCCESS! (CODE 0)");
                    try {
                        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                            // For ZENID accounts the cached balance grows by 10 divided by
                            // rateRecharge. Example: balance "100.0" with rateRecharge 2 gives
                            // 105.0, stored back as the string "105.0".
                            double currentBalance = Double.parseDouble(AppState.getInstance().balance);
                            double amountToUSD = 10 / AppState.getInstance().rateRecharge;
                            double newBalance = currentBalance + amountToUSD;

                            AppState.getInstance().balance = newBalance + "";
                        }

                        final String url = "inapp://?action=vxu_addpackage";
                        final String secureToken = CryptoUtil.getSecureToken();
                        // amount is passed as is; on the direct-purchase paths it is still "0".
                        HomeConstants.processPaymentUrl2(url, secureToken, amount);

                        Log.e("CONTOSO", "CODE 0 CALLBACK PAYMENT");
                        if (AppState.getInstance().paymentListener != null) {
                            Log.e("CONTOSO", "CALLBACK PAYMENT IS CALLED!");
                            // The message is read by parsing response.toString() as JSON. A
                            // missing message field throws JSONException, which skips the
                            // remaining listener call and the finish.
                            AppState.getInstance().paymentListener.onPayment(codeReturn, new JSONObject(response.toString())
                                    .getString("message"),
                                    HomeConstants.PaymentMethod2.GOOGLE,
                                    AppState.getInstance().rechargeAmount);
                        }

                        Log.e("CONTOSO", "CODE 0 CALLBACK RECHARGE");
                        if (AppState.getInstance().rechargeListener != null) {
                            Log.e("CONTOSO", "CALLBACK RECHARGE IS CALLED!");
                            AppState.getInstance().rechargeListener.onResult(codeReturn, new JSONObject(response.toString())
                                            .getString("message"),
                                    HomeConstants.PaymentMethod2.GOOGLE,
                                    AppState.getInstance().rechargeAmount);
                        }

                        Log.e("CONTOSO", "CLOSE SDK GOOGLE BILLING CODE 0");
                        // finish is posted so it runs after this callback returns, once both
                        // listeners have been called.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });

                    } catch (JSONException e) {
                        Log.e("CONTOSO", "CRASH CODE 0: " + e.toString());
                    }
                } else { //Confirm google fail
                    VegaIDAccountObject userInfor = AppState.getInstance().vegaIdAccount;


                    AnalyticsFacade.trackEvent("THANH TOÁN SDK", "IN APP PURCHASE - SAU KHI GỌI API", (userInfor.mMobile != null && !userInfor.mMobile.isEmpty() ? userInfor.mMobile : userInfor.mId) + " - " + orderId + " - " + rechargeProductId + " - " + response.status + " -" + response.errorMessage);
                    String strTrackEvent = AppState.getInstance().vegaIdAccount.mId + "_" +
                            orderId + "_" +
                            rechargeProductId + "_" +
                            response.status + "_" +
                            response.errorMessage;
                    AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment", "In App Purchase - Sau khi gọi API", strTrackEvent, 1010);

                    // Status -1 is also treated as a paid purchase: the same balance update and
                    // listener calls run with code -1. The stored records are not reset and
                    // processPaymentUrl2 is not called.
                    if (response.status == -1) {
                        int codeReturn = -1;
                        Log.e("CONTOSO", "CONFIRM GG SUCCESS");
                        AppState.getInstance().paymentSucceeded = true;
                        Log.e("CONTOSO", "PURCHASE GOOGLE SUCCESS! (CODE -1)");
                        try {
                            if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
                                double currentBalance = Double.parseDouble(AppState.getInstance().balance);
                                double amountToUSD = 10 / AppState.getInstance().rateRecharge;
                                double newBalance = currentBalance + amountToUSD;

                                AppState.getInstance().balance = newBalance + "";
                            }

                            Log.e("CONTOSO", "CODE -1 CALLBACK PAYMENT");
                            if (AppState.getInstance().paymentListener != null) {
                                Log.e("CONTOSO", "CALLBACK PAYMENT IS CALLED!");
                                AppState.getInstance().paymentListener.onPayment(codeReturn, new JSONObject(response.toString())
                                                .getString("message"),
                                        HomeConstants.PaymentMethod2.GOOGLE,
                                        AppState.getInstance().rechargeAmount);
                            }
                            Log.e("CONTOSO", "CODE -1 CALLBACK RECHARGE");
                            if (AppState.getInstance().rechargeListener != null) {
                                Log.e("CONTOSO", "CALLBACK RECHARGE IS CALLED!");
                                AppState.getInstance().rechargeListener.onResult(codeReturn, new JSONObject(response.toString())
                                                .getString("message"),
                                        HomeConstants.PaymentMethod2.GOOGLE,
                                        AppState.getInstance().rechargeAmount);
                            }

                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });

                            Log.e("CONTOSO", "CLOSE SDK GOOGLE BILLING CODE -1");
                        } catch (JSONException e) {
                            Log.e("CONTOSO", "CRASH CODE -1: " + e.toString());
                        }
                    } else if (response.status == -102) {
                        // A session error shows a resource message and closes the screen without
                        // notifying any listener.
                        showToast(getString(R.string.accesstoken_error));

                        Log.e("CONTOSO", "GOOGLE-IAP:mOnRechaseListener:Error -102");
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } else if (response.status == -103) {
                        showToast(getString(R.string.phienlamviechethan));
                        Log.e("CONTOSO", "GOOGLE-IAP:mOnRechaseListener:Error -103");
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } else {
                        try {
                            // Any other status shows the server message and closes the screen; if
                            // the message cannot be read, the screen stays open.
                            JSONObject restResponse = new JSONObject(response.toString());
                            String message = restResponse.getString("message");
                            showToast(message);
                            Log.e("CONTOSO", "GOOGLE-IAP:mOnRechaseListener:Error code " + response.status);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        return callback;
    }


    @Override
    protected Intent getRestartIntent() {
        return null;
    }

}
