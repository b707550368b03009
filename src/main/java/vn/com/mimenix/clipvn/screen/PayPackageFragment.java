/*
 * Shows the payment method screen for buying a package. On resume it fetches the list of payment
 * methods, or uses the JSON copy cached in AppState when the fetch fails, and shows a header, a
 * step indicator and one row per method in a RecyclerView. Tapping a row switches on its URL to a
 * MoMo, card, ATM, Visa, wallet, Vxu or Google in-app flow; most of these first get a server time
 * through UrlAndNetworkUtils.notifyTimeListener and then send an ApiRequest. The Google flow loads
 * product packages, sorts them by VND price and picks the cheapest one-time or subscription
 * product that covers the amount. MoMo results come back through onActivityResult and
 * onMomoResult, which read fields such as amountText, accessCode and orderNo filled in earlier by
 * initViews and the callbacks.
 */
package vn.com.mimenix.clipvn.screen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.adapter.ItemAdapter;
import vn.com.mimenix.clipvn.analytic.AnalyticsLogger;
import vn.com.mimenix.clipvn.account.ApiRequest;
import vn.com.mimenix.clipvn.account.PopupPaymentDialog;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.customview.CustomLinearLayoutManager;
import vn.com.mimenix.clipvn.google.billing.VegaIDRechargeGoogleActivity;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.home.VegaIDActivityBilling;
import vn.com.mimenix.clipvn.momo.MomoPaymentStarter;
import vn.com.mimenix.clipvn.momo.MomoPaymentTask;
import vn.com.mimenix.clipvn.momo.PaymentType;
import vn.com.mimenix.clipvn.object.CoinPackageListener;
import vn.com.mimenix.clipvn.object.HandleOnClick;
import vn.com.mimenix.clipvn.object.OnBackPressNavigationButtonClick;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.PaywayObject;
import vn.com.mimenix.clipvn.object.RechargeTypeObject;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.object.VegaObjectBase;
import vn.com.mimenix.clipvn.payment.GooglePurchaseRequest;
import vn.com.mimenix.clipvn.payment.PaywayListRequest;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.clipvn.util.ValueUtils;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Implements MomoPaymentTask.MomoResultListener because onActivityResult passes this fragment to
 * the MomoPaymentTask it starts, and the task reports back through onMomoResult.
 */
public class PayPackageFragment extends NativeFragmentBase implements MomoPaymentTask.MomoResultListener {

    /**
     * Rows given to the list adapter, in display order: header, step indicator, then payment
     * methods or Google products. loadPaywayList replaces it with a new list, and the click
     * handlers clear and refill it. Each setupRecyclerView call wraps the current list in a fresh
     * adapter.
     */
    private ArrayList<VegaObjectBase> payItems;
    private ItemAdapter<PaywayObject> paywayAdapter;
    private RecyclerView paywayList;

    /**
     * Rebuilt by every addHeaderItem call, so it always reflects the title, amount and balance at
     * the time the list was last rebuilt.
     */
    private PaywayObject headerItem;
    /**
     * Scratch slot for the Google product row being built in the non-subscription branch of the
     * product callback; each loop pass overwrites it after the previous row is already in
     * payItems.
     */
    private PaywayObject selectedPayway;
    /**
     * Scratch object reused while parsing; each array element replaces it. The click handlers read
     * their rechargeType argument rather than this field, so a later replacement does not change
     * which flow a row starts.
     */
    private RechargeTypeObject currentRechargeType;

    private String packageTitle;
    /**
     * Package price as a decimal string. It starts as "0" so the many Integer.parseInt calls never
     * get null before initViews runs. For example, a totalPayAmount of 50000 becomes "50000".
     */
    private String amountText = "0";
    /**
     * Set together with orderNo from the raw body of a successful MoMo order response.
     * onActivityResult passes it as the third MomoPaymentTask parameter, and onMomoResult sends
     * orderNo in the confirmation request.
     */
    private String orderCode;
    private String accessCode;
    private String orderNo;
    private String userName;
    /**
     * Copied from AppState.accessToken in initViews and passed to MomoPaymentStarter when the MoMo
     * app is launched.
     */
    private String accountToken;

    /**
     * Filled only in the subscription-mode branch of the Google product callback, split on each
     * product's issub value. Because the split runs after the sort, both lists keep ascending VND
     * price order.
     */
    private ArrayList<PaywayObject> subscriptionPackages = new ArrayList<>();
    private ArrayList<PaywayObject> oneTimePackages = new ArrayList<>();


    /**
     * Identifier sent with analytics events: the account's mobile number when present and
     * non-empty, otherwise its id. Stays empty if initViews returns early.
     */
    private String accountId = "";
    /**
     * Mirrors the switch in the auto-pay dialog. Its initial true matches the switch being checked
     * when the dialog opens.
     */
    private boolean autoPayEnabled = true;

    /**
     * Every destroyed view marks the shared AppState as needing a reload before the base class
     * tears the view down.
     */
    @Override
    public void onDestroyView() {
        AppState.getInstance().needsReload = true;
        Log.e("PayPackageFragment", "onDestroyView");
        super.onDestroyView();
    }

    /**
     * Handles the response to the type 18 order request sent by startMomoPayment. On success it
     * launches the MoMo payment with the converted amount; on failure it either closes the
     * activity or shows the server message.
     */
    private PaymentCallback paymentCallback = new PaymentCallback() {
        @Override
        public void onError(String errorMessage) {
            // The request can finish after the fragment has lost its activity. The loading spinner
            // is hidden before the isAdded check so it is dismissed even when the fragment is
            // detached.
            if (activity == null) return;
            activity.hideLoading();
            showMessage(errorMessage);
        }

        @Override
        public void onResult(boolean isSuccess, ApiError errorCode, JsonResponse response) {
            if (activity == null) return;
            activity.hideLoading();
            if (!isAdded()) return;

            if (isSuccess) {
                // Both order fields take the whole raw response body; nothing here parses it
                // further.
                orderCode = response.rawJson;
                orderNo = response.rawJson;
                // The amount is multiplied by AppState.rateConvertClientToServer before launch.
                // For example, amountText "50000" with a rate of 2 sends 100000. amountText must
                // parse as an int or this throws NumberFormatException.
                MomoPaymentStarter.startPayment(activity, accessCode, Integer.parseInt(amountText) * AppState.getInstance().rateConvertClientToServer, PaymentType.MOMO, accountToken, AppState.getInstance().vegaIdAccount.mFullName);

            } else {
                // Status -102 shows the accesstoken_error string and -103 shows
                // phienlamviechethan; both then finish the host activity, so the user leaves the
                // payment screen.
                if (response.status == -102) {
                    showMessage(activity.getString(R.string.accesstoken_error));
                    activity.finish();
                } else if (response.status == -103) {
                    showMessage(activity.getString(R.string.phienlamviechethan));
                    activity.finish();
                } else {
                    // Any other failure re-parses the response's toString output as JSON and shows
                    // its "message". If that text is not JSON or has no message key, only a stack
                    // trace is printed and the user sees nothing.
                    JSONObject jsonResp = null;
                    try {
                        jsonResp = new JSONObject(response.toString());
                        showMessage(jsonResp.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Handles the payment method list from PaywayListRequest. A success renders the list and
     * caches its raw JSON in AppState. Any failure renders the cached JSON if some exists, so the
     * screen still shows methods when offline, and shows an error only when the cache is empty.
     */
    private PaymentCallback billingCallback = new PaymentCallback() {
        @Override
        public void onError(String errorMessage) {
            Log.e("error", errorMessage);
            if (activity == null) return;
            activity.hideLoading();
            // Transport errors with no cached list show an API error with code -404 and log a
            // failure event.
            if (AppState.getInstance().cachedPaywayJson.isEmpty()) {
                showApiError(-404, errorMessage);
                AnalyticsFacade.trackEvent("LAY DANH SACH THANH TOAN", "ERROR", -404 + errorMessage);
                activity.logSelectContent("74", "LAY DANH SACH THANH TOAN", "BILLING");
            } else {
                // With a cached list the user sees the last known methods; the event is still
                // recorded as a success, with -404 and the error text attached.
                parseRechargeTypes(AppState.getInstance().cachedPaywayJson);
                AnalyticsFacade.trackEvent("LAY DANH SACH THANH TOAN", "SUCCESS", -404 + " " + errorMessage);
                activity.logSelectContent("73", "LAY DANH SACH THANH TOAN", "BILLING");
            }
        }

        @Override
        public void onResult(boolean isSuccess, ApiError errorCode, JsonResponse response) {
            if (activity == null) return;
            activity.hideLoading();
            if (!isAdded()) return;

            if (isSuccess) {
                // Parsing runs before caching, and parseRechargeTypes swallows JSONException, so
                // the body is cached even when it could not be fully parsed.
                parseRechargeTypes(response.rawJson);
                AppState.getInstance().cachedPaywayJson = response.rawJson;
                activity.logSelectContent("75", "LAY DANH SACH THANH TOAN", "BILLING");
                AnalyticsFacade.trackEvent("LAY DANH SACH THANH TOAN", "SUCCESS", response.status + response.errorMessage);
            } else {
                // Failed response and nothing cached: the status code decides what is shown, and
                // no rows beyond the header and step are added.
                if (AppState.getInstance().cachedPaywayJson.isEmpty()) {
                    activity.logSelectContent("76", "LAY DANH SACH THANH TOAN", "BILLING");
                    AnalyticsFacade.trackEvent("LAY DANH SACH THANH TOAN", "ERROR", response.status + response.errorMessage);
                    if (response.status == -102) {
                        showApiError(-102, activity.getString(R.string.accesstoken_error));
                        // screenState is set to -102 on the host after the error view is shown;
                        // its use is outside this class.
                        activity.screenState = -102;
                    } else if (response.status == -103) {
                        // Status -103 gets a fresh server time and opens PopupPaymentDialog with
                        // this same callback, so a retry from the popup is handled again here,
                        // including the cache fallback.
                        UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                            @Override
                            public void onResult(String time) {
                                PopupPaymentDialog dialog = new PopupPaymentDialog(activity);
                                dialog.setCallback(billingCallback);
                                dialog.setTime(time);
                                dialog.setType("recharge type");
                                dialog.show();
                            }
                        });
                    } else {
                        // Other statuses show the JSON "message" from the response text; a parse
                        // failure leaves only a stack trace.
                        JSONObject jsonResp;
                        try {
                            jsonResp = new JSONObject(response.toString());
                            showApiError(response.status, jsonResp.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Failed response with a cached list: the cached methods are rendered and
                    // logged as a success, as in the onError fallback.
                    parseRechargeTypes(AppState.getInstance().cachedPaywayJson);
                    activity.logSelectContent("75", "LAY DANH SACH THANH TOAN", "BILLING");
                    AnalyticsFacade.trackEvent("LAY DANH SACH THANH TOAN", "SUCCESS", response.status + response.errorMessage);
                }
            }
        }
    };

    /**
     * Another recharge-list handler. A success renders the methods, -102 finishes the activity,
     * and -103 opens PopupPaymentDialog with fixed arguments and no callback set. Any other status
     * shows the response's errorMessage.
     */
    private PaymentCallback rechargeCallback = new PaymentCallback() {
        @Override
        public void onError(String errorMessage) {
            if (activity == null) return;
            activity.hideLoading();
        }

        @Override
        public void onResult(boolean isSuccess, ApiError errorCode, JsonResponse response) {
            if (activity == null) return;
            activity.hideLoading();
            if (!isAdded()) return;

            if (isSuccess) {
                parseRechargeTypes(response.rawJson);
            } else {
                if (response.status == -102) {
                    showMessage(activity.getString(R.string.accesstoken_error));
                    activity.finish();
                } else if (response.status == -103) {
                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                        @Override
                        public void onResult(String time) {
                            PopupPaymentDialog dialog = new PopupPaymentDialog(activity, null, "1000000", "recharge type");
                            dialog.setTime(time);
                            dialog.show();
                        }
                    });
                } else {
                    showMessage(response.errorMessage);
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.native_fragment_payway;
    }

    /**
     * Copies account and order values from AppState into fields used by later requests. Each guard
     * returns early and leaves the fields at their defaults, for example amountText stays "0" and
     * accountId stays "", when there is no activity, no content view, the fragment is not added,
     * or there is no logged-in account.
     */
    @Override
    protected void initViews() {
        if (activity == null || getActivity() == null) {
            return;
        }
        if (contentView == null) return;
        if (!isAdded()) return;
        if (AppState.getInstance().vegaIdAccount == null) return;
        VegaIDAccountObject accountInfo = AppState.getInstance().vegaIdAccount;

        // Example: with mMobile "0900000000" that number becomes accountId; with mMobile null or
        // "" the account's mId is used instead.
        if (accountInfo.mMobile != null && !accountInfo.mMobile.isEmpty()) {
            accountId = accountInfo.mMobile;
        } else {
            accountId = accountInfo.mId;
        }

        activity.setBackButtonVisibility(View.GONE);
        packageTitle = AppState.getInstance().serviceName;
        // The total is turned into a string by concatenation. Several later steps parse it back
        // with Integer.parseInt, so it must be a whole number within int range.
        amountText = AppState.getInstance().totalPayAmount + "";
        accessCode = "123456";
        userName = AppState.getInstance().vegaIdAccount.mName;
        accountToken = AppState.getInstance().accessToken;
    }

    /**
     * Starts a fresh method list: it shows the spinner, replaces payItems, sends the method
     * request, and then adds the header and step 0 rows. When billingCallback later appends
     * methods they follow these two rows, which the Google row's insert at index 2 depends on.
     */
    private void loadPaywayList() {
        activity.showLoading(getString(R.string.loading_please), null);

        payItems = new ArrayList<>();

        PaywayListRequest request = new PaywayListRequest(activity, null);
        request.setCallback(billingCallback);
        request.execute();

        addHeaderItem();
        addStepItem(0);

        ((VegaIDActivityBilling) getActivity()).setBackPressListener(new OnBackPressNavigationButtonClick() {
            @Override
            public void onClick() {
                payItems.clear();

                activity.showLoading(getString(R.string.loading_please), null);
                ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(true);
                PaywayListRequest request = new PaywayListRequest(activity, null);
                request.setCallback(billingCallback);
                request.execute();
                addHeaderItem();
                addStepItem(0);
            }
        });
    }

    /**
     * Adds nothing when there is no logged-in account. In that case payItems holds only the step
     * row, and the Google row's insert at index 2 in parseRechargeTypes throws
     * IndexOutOfBoundsException.
     */
    private void addHeaderItem() {
        if (AppState.getInstance().vegaIdAccount == null) {
            return;
        }
        // The header shows the package title, the amount string and the account's mTotal_Pay
        // balance, which becomes a string by concatenation.
        headerItem = new PaywayObject(packageTitle, amountText, AppState.getInstance().vegaIdAccount.mTotal_Pay + "");
        headerItem.setViewType(R.string.type_header_item_payway);
        payItems.add(headerItem);
    }

    /**
     * Turns a JSON array of methods into clickable rows and applies the edition and amount
     * filters. Each element must have string icon, url, type and name keys. A missing key throws
     * JSONException and stops the loop; rows already added stay, and the list is still shown.
     */
    private void parseRechargeTypes(String content) {
        try {
            String icon;
            JSONArray payways = new JSONArray(content);
            for (int i = 0; i < payways.length(); i++) {
                currentRechargeType = new RechargeTypeObject();

                JSONObject jsonObjectItem = payways.getJSONObject(i);

                icon = jsonObjectItem.getString("icon");
                currentRechargeType.mIcon = icon;
                currentRechargeType.mUrl = jsonObjectItem.getString("url");
                currentRechargeType.mType = jsonObjectItem.getString("type");
                String name = jsonObjectItem.getString("name");
                currentRechargeType.mName = name;

                // Each row's click handler switches on the URL of the clicked method, so every row
                // starts only the flow for its own URL; unknown URLs do nothing.
                PaywayObject payObject = new PaywayObject(currentRechargeType, new HandleOnClick() {
                    @Override
                    public void onClickCallback(RechargeTypeObject rechargeType) {

                        switch (rechargeType.mUrl) {
                            case "inapp://?action=momo_addpackage":
                                startMomoPayment();
                                break;
                            // Visa: it logs analytics events, lets the fragment handle back again,
                            // shows the spinner, gets the server time and then sends an ApiRequest
                            // with the account name, session credentials, service name, amount,
                            // "visa" and 10.
                            case "inapp://?action=visa_addpackage":
                                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "NGÂN HÀNG QUỐC TẾ - TRƯỚC KHI GỌI API", accountId);
                                AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent(
                                        "OTT payment",
                                        "Ngân hàng Quốc Tế - Trước khi gọi API",
                                        AppState.getInstance().vegaIdAccount.mId,
                                        1006
                                );

                                ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(true);
                                activity.logSelectContent("67", "VISA-PAYMENT", "BILLING");
                                activity.showLoading(getString(R.string.loading_please), null);
                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                    @Override
                                    public void onResult(String time) {
                                        ApiRequest requestPayViaVisa = new ApiRequest(activity, null, AppState.getInstance().vegaIdAccount.mName, AppState.getInstance().sessionId, AppState.getInstance().sessionToken, AppState.getInstance().serviceName, amountText, "visa", 10);
                                        requestPayViaVisa.setTimestamp(time);
                                        requestPayViaVisa.send();
                                    }
                                });
                                break;

                            // Wallet: same pattern as Visa with "wallet" and 11, but it does not
                            // show the loading spinner before the request.
                            case "inapp://?action=wallet_addpackage":
                                ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(true);
                                activity.logSelectContent("68", "WALLET-PAYMENT", "BILLING");
                                AnalyticsFacade.trackEvent("PAY_NOIDIA", "START", "");
                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                    @Override
                                    public void onResult(String time) {
                                        ApiRequest requestPayViaNoida = new ApiRequest(activity, null, AppState.getInstance().vegaIdAccount.mName, AppState.getInstance().sessionId, AppState.getInstance().sessionToken, AppState.getInstance().serviceName, amountText, "wallet", 11);
                                        requestPayViaNoida.setTimestamp(time);
                                        requestPayViaNoida.send();
                                    }
                                });
                                break;
                            case "inapp://?action=vxu_addpackage":

                                // The analytics label is the mobile number, or the id when the
                                // mobile is null or empty, joined to the current balance with a
                                // dash.
                                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "VXU - TRƯỚC KHI GỌI API", (AppState.getInstance().vegaIdAccount.mMobile != null && !AppState.getInstance().vegaIdAccount.mMobile.isEmpty() ? AppState.getInstance().vegaIdAccount.mMobile : AppState.getInstance().vegaIdAccount.mId) + "-" + AppState.getInstance().vegaIdAccount.mTotal_Pay);
                                AnalyticsLogger.getInstance(getActivity()).trackEvent("OTT payment",
                                        "Vxu - Trước khi gọi API",
                                        AppState.getInstance().vegaIdAccount.mId,
                                        1000);

                                // Compares the amount converted by integer division against the
                                // Vxu balance. Example: amountText "50000" with a rate of 10 gives
                                // 5000, which proceeds with a balance of 5000 and opens the
                                // insufficient-balance dialog with 4999. The division truncates,
                                // so "50009" also gives 5000.
                                if (Integer.parseInt(amountText) / AppState.getInstance().rateConvertClientToServer <= AppState.getInstance().vegaIdAccount.mTotal_Pay) {
                                    ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(true);
                                    activity.showLoading(getString(R.string.loading_please), null);
                                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                        @Override
                                        public void onResult(String time) {
                                            // This constructor takes the numeric 6 first and the
                                            // user name last, the reverse of the order used by the
                                            // Visa, wallet and ATM requests.
                                            ApiRequest rechargeByVxu = new ApiRequest(activity, null, 6, AppState.getInstance().sessionId, AppState.getInstance().sessionToken, AppState.getInstance().serviceName, amountText, "vxu", AppState.getInstance().vegaIdAccount.mName);
                                            rechargeByVxu.setTimestamp(time);
                                            rechargeByVxu.send();
                                        }
                                    });
                                } else {
                                    showVxuInsufficientDialog();
                                }
                                break;
                            // ATM: same pattern as Visa with "atm" and 12, plus its own content
                            // and analytics events.
                            case "inapp://?action=atm_addpackage":
                                ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(true);
                                activity.logSelectContent("69", "ATM-PAYMENT", "BILLING");
                                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "ATM - TRƯỚC KHI GỌI API", accountId);
                                AnalyticsLogger.getInstance(AppState.getInstance().appContext).trackEvent("OTT payment",
                                        "Ngân hàng ATM - Trước khi gọi API",
                                        AppState.getInstance().vegaIdAccount.mId,
                                        1004);
                                activity.showLoading(getString(R.string.loading_please), null);
                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                    @Override
                                    public void onResult(String time) {
                                        ApiRequest requestPayViaAtm = new ApiRequest(activity, null, AppState.getInstance().vegaIdAccount.mName, AppState.getInstance().sessionId, AppState.getInstance().sessionToken, AppState.getInstance().serviceName, amountText, "atm", 12);
                                        requestPayViaAtm.setTimestamp(time);
                                        requestPayViaAtm.send();
                                    }
                                });
                                break;
                            // Card: no request is sent. The list is rebuilt locally as header,
                            // step 1 and a card entry form, and the fragment's own back handling
                            // is turned off on the host.
                            case "inapp://?action=card_addpackage":
                                activity.logSelectContent("70", "CARD-PAYMENT", "BILLING");
                                AnalyticsFacade.trackEvent("THANH TOÁN SDK", "CARD - TRƯỚC KHI GỌI API", accountId);

                                ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(false);
                                payItems.clear();
                                addHeaderItem();
                                addStepItem(1);
                                addCardPayItem();
                                // Removes the old child views before setupRecyclerView attaches a
                                // new adapter over the rebuilt payItems.
                                paywayList.removeAllViewsInLayout();
                                setupRecyclerView();
                                break;
                            // Google: the rows are cleared before the product request. In
                            // non-subscription mode the product callback adds a new header, step 1
                            // and one row per product.
                            case "inapp://?action=google_addpackage":
                                payItems.clear();
                                activity.logSelectContent("71", "GOOGLE-PAYMENT", "BILLING");
                                startGooglePayment();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Decides which methods appear. For the clip app with editionType other than 1:
                // the Google row is inserted at index 2, directly after header and step, so it
                // comes first whatever its position in the JSON. ATM and Visa appear only when the
                // amount is at least 20000, so at 15000 both are left out. Every other method is
                // appended.
                if (ValueUtils.isClipApp(getActivity())) {
                    if (AppState.getInstance().editionType != 1) {

                        if (currentRechargeType.mUrl.equals("inapp://?action=google_addpackage")) {
                            payObject.setViewType(R.string.type_content_payway);
                            payItems.add(2, payObject);
                        } else if (currentRechargeType.mUrl.equals("inapp://?action=atm_addpackage") || currentRechargeType.mUrl.equals("inapp://?action=visa_addpackage")) {
                            if (Integer.parseInt(amountText) >= 20000) {
                                payObject.setViewType(R.string.type_content_payway);
                                payItems.add(payObject);
                            }
                        } else {
                            payObject.setViewType(R.string.type_content_payway);
                            payItems.add(payObject);
                        }
                        // For the VGSDK_EN_CLIPK edition an extra "pay by clip code" row is
                        // appended after the first element is handled. It reuses that element's
                        // icon and type with the synthetic URL TYPE_PAY_CLIP.
                        if (AppState.getInstance().appEdition == HomeConstants.AppEditionType.VGSDK_EN_CLIPK && i == 0) {
                            currentRechargeType = new RechargeTypeObject();
                            currentRechargeType.mIcon = jsonObjectItem.getString("icon");
                            currentRechargeType.mUrl = "TYPE_PAY_CLIP";
                            currentRechargeType.mType = jsonObjectItem.getString("type");
                            currentRechargeType.mName = getString(R.string.pay_by_clip_code);
                            PaywayObject clipCodeButton = new PaywayObject(currentRechargeType, new HandleOnClick() {
                                @Override
                                public void onClickCallback(RechargeTypeObject rechargeType) {
                                    // Tapping the clip-code row calls AppState.payClipCodeListener
                                    // when one is registered and does nothing otherwise.
                                    switch (rechargeType.mUrl) {
                                        case "TYPE_PAY_CLIP":
                                            if (AppState.getInstance().payClipCodeListener != null) {
                                                AppState.getInstance().payClipCodeListener.onClick();
                                            }
                                            break;
                                    }
                                }
                            });
                            clipCodeButton.setViewType(R.string.type_content_payway);
                            payItems.add(clipCodeButton);
                        }
                    } else {
                        // Clip app with editionType 1: only the Google method is shown; every
                        // other method is dropped.
                        if (currentRechargeType.mUrl.equals("inapp://?action=google_addpackage")) {
                            payObject.setViewType(R.string.type_content_payway);
                            payItems.add(payObject);
                        }

                    }
                } else {
                    // Other apps: with walletEnabled 1 and editionType 1 only Google is shown.
                    // Otherwise every method is shown, with the same 20000 minimum for ATM and
                    // Visa.
                    if (AppState.getInstance().walletEnabled == 1 && AppState.getInstance().editionType == 1) {
                        if (currentRechargeType.mUrl.equals("inapp://?action=google_addpackage")) {
                            payObject.setViewType(R.string.type_content_payway);
                            payItems.add(payObject);
                        }
                    } else {
                        payObject.setViewType(R.string.type_content_payway);
                        if (currentRechargeType.mUrl.equals("inapp://?action=atm_addpackage") || currentRechargeType.mUrl.equals("inapp://?action=visa_addpackage")) {
                            if (Integer.parseInt(amountText) >= 20000) {
                                payItems.add(payObject);
                            }
                        } else if (currentRechargeType.mUrl.equals("inapp://?action=vxu_addpackage")) {
                            payItems.add(payObject);
                        } else {
                            payItems.add(payObject);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so the list is shown even after a JSON error stopped parsing
        // partway.
        setupRecyclerView();
    }

    /**
     * Shown when the Vxu balance does not cover the package. The negative button opens
     * VxuRechargeFragment as the new root with SHOW_FROM_PAYMENT_PACKAGE set to true in its
     * arguments; the neutral button only closes the dialog.
     */
    private void showVxuInsufficientDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Thông báo")
                .setMessage("Số vxu của bạn không đủ để thanh toán gói cước. Bạn có muốn nạp thêm vxu để tiếp tục thực hiện giao dịch?")
                .setNegativeButton("Nạp Vxu", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("SHOW_FROM_PAYMENT_PACKAGE", true);
                        activity.showFragmentAsRoot(new VxuRechargeFragment(), bundle);
                    }
                }).setNeutralButton("Hủy", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();

        alertDialogBuilder.show();
    }

    /**
     * Creates the MoMo order on the server. It clears paymentInProgress on the host, shows the
     * spinner and sends a type 18 request once the server time arrives; paymentCallback then
     * launches the MoMo payment.
     */
    private void startMomoPayment() {
        ((VegaIDActivityBilling) getActivity()).paymentInProgress = false;
        activity.showLoading(getString(R.string.loading_please), null);
        UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
            @Override
            public void onResult(String time) {
                ApiRequest request = new ApiRequest(activity);
                request.setType(18);
                request.setTimestamp(time);
                request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                // VEGAID accounts send amountText unchanged. VEGAGAME accounts send amount ×
                // rateConvertClientToServer / vegaGameRate in integer arithmetic; for example
                // "50000" with rates 1 and 100 sends "500". Any other account type sends no
                // amount.
                if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAID) {
                    request.setAmount(amountText);
                } else if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME) {
                    request.setAmount(Integer.parseInt(amountText) * AppState.getInstance().rateConvertClientToServer / AppState.getInstance().vegaGameRate + "");
                }
                request.setQuantity("1");

                request.setCredentials(AppState.getInstance().sessionId, AppState.getInstance().sessionToken, AppState.getInstance().serviceName);
                request.setCallback(paymentCallback);
                request.send();
            }
        });


    }

    /**
     * Looks up the list view and creates a new layout manager and adapter each time. The adapter
     * wraps payItems itself, so changes made to payItems after this call only show up after
     * another call or an adapter refresh.
     */
    private void setupRecyclerView() {
        paywayList = (RecyclerView) rootView.findViewById(R.id.listMenu);
        paywayList.setLayoutManager(new CustomLinearLayoutManager(getFragmentContext()));
        paywayAdapter = new ItemAdapter<>(getFragmentContext(), payItems);
        if (paywayList != null && paywayAdapter != null) {
            paywayList.setAdapter(paywayAdapter);
        }
    }

    /**
     * Appends the step indicator row. Step 0 hides the activity's back button, steps 1 and 2 show
     * it, and any other value only adds the row.
     */
    private void addStepItem(int statusStep) {
        PaywayObject stepObject = new PaywayObject();
        stepObject.setStepStatus(statusStep);
        stepObject.setViewType(R.string.type_step_pay);
        payItems.add(stepObject);

        switch (statusStep) {
            case 0:
                if (activity != null) {
                    activity.setBackButtonVisibility(View.GONE);
                }
                break;
            case 1:
                if (activity != null) {
                    activity.setBackButtonVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (activity != null) {
                    activity.setBackButtonVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends the card entry row used in the card step; its fields are handled by the adapter's
     * view type.
     */
    private void addCardPayItem() {
        PaywayObject cardPayObject = new PaywayObject();
        cardPayObject.setViewType(R.string.type_pay_by_card);
        payItems.add(cardPayObject);
    }

    /**
     * Starts the Google in-app flow: spinner on, fragment back handling off, then a request for
     * the product catalogue. The Google method URL is bound into the callback and later sent as
     * the url argument of each type 17 request.
     */
    private void startGooglePayment() {
        activity.showLoading(getString(R.string.loading_please), null);
        ((VegaIDActivityBilling) getActivity()).setFragmentBackEnabled(false);
        activity.logSelectContent("72", "INAPP_GG", "BILLING");
        final GooglePurchaseRequest requestForProductId = new GooglePurchaseRequest(activity);
        requestForProductId.setCallback(createGoogleProductCallback("inapp://?action=google_addpackage"));
        requestForProductId.send();
    }

    /**
     * Builds the handler for the Google product catalogue. In normal mode the user picks a product
     * from the list. In subscription mode the product is chosen automatically, by price, from the
     * sorted one-time and subscription lists.
     */
    private PaymentCallback createGoogleProductCallback(final String url) {
        return new PaymentCallback() {
            @Override
            public void onStart() {
                activity.showLoading(getString(R.string.loading_please), null);
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("error", errorMessage);
                if (activity == null) return;
                activity.hideLoading();
                showApiError(-404, errorMessage);
            }

            @Override
            public void onResult(boolean isSuccess, ApiError errorCode, JsonResponse response) {
                if (activity == null) return;
                activity.hideLoading();
                if (!isAdded()) return;
                if (isSuccess) {
                    // Non-subscription mode: header and step 1 are appended to the rows cleared by
                    // the click handler, then one tappable row per product. VEGAID accounts see
                    // only products whose issub is "0"; other account types see every product.
                    if (!AppState.getInstance().subscriptionMode) {
                        addHeaderItem();
                        addStepItem(1);
                        try {
                            JSONArray payways = new JSONArray(response.rawJson);
                            if (payways.length() != 0) {
                                for (int i = 0; i < payways.length(); i++) {
                                    JSONObject jsonObjectItem = payways.getJSONObject(i);
                                    selectedPayway = new PaywayObject();
                                    // Every product must carry id, product_id, product_name,
                                    // price_usa, price_vega and issub as strings and price_vnd as
                                    // an int. The price is stored as a string so later
                                    // Integer.parseInt calls can read it back.
                                    selectedPayway.mIDGoogle = jsonObjectItem.getString("id");
                                    selectedPayway.mProductIDGoogle = jsonObjectItem.getString("product_id");
                                    selectedPayway.mProductNameGoogle = jsonObjectItem.getString("product_name");
                                    selectedPayway.mPriceUSAGoogle = jsonObjectItem.getString("price_usa");
                                    selectedPayway.mPriceVNDGoogle = jsonObjectItem.getInt("price_vnd") + "";
                                    selectedPayway.mPriceVegaGoogle = jsonObjectItem.getString("price_vega");
                                    selectedPayway.isSub = jsonObjectItem.getString("issub");

                                    if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAID) {
                                        if (selectedPayway.isSub.equals("0")) {
                                            // Tapping a product sends a type 17 request for that
                                            // product id with quantity "1" and the package amount.
                                            // Its response goes to createGoogleRechargeCallback,
                                            // which opens the Google purchase activity.
                                            selectedPayway.mListenerGoogle = new CoinPackageListener() {
                                                @Override
                                                public void onCoinPackageListener(final String productId) {
                                                    activity.showLoading(activity.getString(R.string.loading_please), null);
                                                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                        @Override
                                                        public void onResult(String time) {
                                                            ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, url, productId, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(productId));
                                                            requestBeforeInapp.setTimestamp(time);
                                                            requestBeforeInapp.send();
                                                        }
                                                    });

                                                }
                                            };
                                            selectedPayway.setViewType(R.string.pay_by_google);
                                            payItems.add(selectedPayway);
                                        }
                                    } else {
                                        selectedPayway.mListenerGoogle = new CoinPackageListener() {
                                            @Override
                                            public void onCoinPackageListener(final String productId) {
                                                activity.showLoading(activity.getString(R.string.loading_please), null);
                                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, url, productId, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(productId));
                                                        requestBeforeInapp.setTimestamp(time);
                                                        requestBeforeInapp.send();
                                                    }
                                                });
                                            }
                                        };
                                        selectedPayway.setViewType(R.string.pay_by_google);
                                        payItems.add(selectedPayway);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Replaces the list's views and adapter so the new product rows are shown.
                        paywayList.removeAllViewsInLayout();
                        setupRecyclerView();
                    } else {
                        // Subscription mode: no product rows are added. The catalogue is parsed
                        // into a local list, sorted, split by issub, and a product is then picked
                        // automatically or through the auto-pay dialog.
                        try {
                            PaywayObject object;

                            JSONArray payways = new JSONArray(response.rawJson);
                            ArrayList<PaywayObject> packages = new ArrayList<>();
                            if (payways.length() != 0) {
                                for (int i = 0; i < payways.length(); i++) {
                                    object = new PaywayObject();
                                    JSONObject jsonObjectItem = payways.getJSONObject(i);
                                    object.mIDGoogle = jsonObjectItem.getString("id");
                                    object.mProductIDGoogle = jsonObjectItem.getString("product_id");
                                    object.mProductNameGoogle = jsonObjectItem.getString("product_name");
                                    object.mPriceUSAGoogle = jsonObjectItem.getString("price_usa");
                                    object.mPriceVNDGoogle = jsonObjectItem.getInt("price_vnd") + "";
                                    object.mPriceVegaGoogle = jsonObjectItem.getString("price_vega");
                                    object.isSub = jsonObjectItem.getString("issub");
                                    packages.add(object);
                                }
                            }

                            // sort packages by VND price, ascending
                            int j, i;
                            // Exchange sort by VND price, ascending: each position i is swapped
                            // with any later, cheaper item, so it ends up holding the minimum of
                            // the rest. Example: 30000, 10000, 20000 becomes 10000, 30000, 20000
                            // after i=0 and 10000, 20000, 30000 after i=1.
                            for (i = 0; i < packages.size() - 1; i++) {
                                j = i + 1;
                                for (; j < packages.size(); j++) {
                                    int view_type_1 = Integer.parseInt(packages.get(i).mPriceVNDGoogle);
                                    int view_type_2 = Integer.parseInt(packages.get(j).mPriceVNDGoogle);
                                    PaywayObject temp = new PaywayObject();

                                    if (view_type_1 > view_type_2) {
                                        temp = packages.get(i);
                                        packages.set(i, packages.get(j));
                                        packages.set(j, temp);
                                    }

                                }

                            }

                            // An empty catalogue skips the whole selection, and the spinner stays
                            // up because hideLoading is only reached inside this branch.
                            if (packages.size() > 0) {
                                for (i = 0; i < packages.size(); i++) {
                                    if (packages.get(i).isSub.equals("0")) {
                                        oneTimePackages.add(packages.get(i));
                                    } else {
                                        subscriptionPackages.add(packages.get(i));
                                    }
                                }
                                if (activity == null) return;
                                activity.hideLoading();

                                if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAID) {
                                    // VEGAID with a session token that is neither empty nor "1":
                                    // only one-time packages are considered, even when
                                    // subscriptions exist.
                                    if (!AppState.getInstance().sessionToken.isEmpty() && !AppState.getInstance().sessionToken.equals("1")) {
                                        if (oneTimePackages == null || oneTimePackages.size() == 0) {
                                            return;
                                        }
                                        // Picks the first, and so cheapest, one-time package
                                        // priced at or above the amount. Example: amount 25000
                                        // with 10000, 20000, 50000 picks 50000. The break leaves i
                                        // below the size, which skips the fallback that follows.
                                        for (i = 0; i < oneTimePackages.size(); i++) {
                                            if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                final String productId = url;
                                                final int index = i;
                                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                        requestBeforeInapp.setTimestamp(time);
                                                        requestBeforeInapp.send();
                                                    }
                                                });
                                                break;
                                            }
                                        }

                                        // No package covers the amount: the loop ended with i
                                        // equal to the size, so the last and most expensive
                                        // package is bought instead. Example: amount 90000 with
                                        // 10000, 50000 buys 50000.
                                        if (i == oneTimePackages.size()) {
                                            final String productId = url;
                                            final int index = i - 1;
                                            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                @Override
                                                public void onResult(String time) {
                                                    ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                    requestBeforeInapp.setTimestamp(time);
                                                    requestBeforeInapp.send();
                                                }
                                            });
                                        }
                                    } else if (AppState.getInstance().subscriptionEnabled) {
                                        if (subscriptionPackages != null && subscriptionPackages.size() > 0) {
                                            for (i = 0; i < subscriptionPackages.size(); i++) {
                                                if (Integer.parseInt(subscriptionPackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                    showAutoPayDialog(url);
                                                    break;
                                                }
                                            }
                                            // Reached only when the loop found no covering
                                            // subscription, because the dialog branch breaks
                                            // early. Reusing i is what makes this test work.
                                            if (i == subscriptionPackages.size()) {
                                                if (oneTimePackages == null || oneTimePackages.size() == 0) {
                                                    return;
                                                }
                                                for (i = 0; i < oneTimePackages.size(); i++) {
                                                    if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                        final String productId = url;
                                                        final int index = i;
                                                        UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                            @Override
                                                            public void onResult(String time) {
                                                                ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                                requestBeforeInapp.setTimestamp(time);
                                                                requestBeforeInapp.send();
                                                            }
                                                        });
                                                        break;
                                                    }
                                                }

                                                if (i == oneTimePackages.size()) {
                                                    final String productId = url;
                                                    final int index = i - 1;
                                                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                        @Override
                                                        public void onResult(String time) {
                                                            ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                            requestBeforeInapp.setTimestamp(time);
                                                            requestBeforeInapp.send();
                                                        }
                                                    });

                                                }
                                            }
                                        } else {
                                            if (oneTimePackages == null || oneTimePackages.size() == 0) {
                                                return;
                                            }
                                            for (i = 0; i < oneTimePackages.size(); i++) {
                                                if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                    final String productId = url;
                                                    final int index = i;
                                                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                        @Override
                                                        public void onResult(String time) {
                                                            ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                            requestBeforeInapp.setTimestamp(time);
                                                            requestBeforeInapp.send();
                                                        }
                                                    });
                                                    break;
                                                }
                                            }

                                            if (i == oneTimePackages.size()) {
                                                final String productId = url;
                                                final int index = i - 1;
                                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                        requestBeforeInapp.setTimestamp(time);
                                                        requestBeforeInapp.send();
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        if (oneTimePackages == null || oneTimePackages.size() == 0) {
                                            return;
                                        }
                                        for (i = 0; i < oneTimePackages.size(); i++) {
                                            if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                final String productId = url;
                                                final int index = i;
                                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                        requestBeforeInapp.setTimestamp(time);
                                                        requestBeforeInapp.send();
                                                    }
                                                });
                                                break;
                                            }
                                        }

                                        if (i == oneTimePackages.size()) {
                                            final String productId = url;
                                            final int index = i - 1;
                                            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                @Override
                                                public void onResult(String time) {
                                                    ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                    requestBeforeInapp.setTimestamp(time);
                                                    requestBeforeInapp.send();
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    if (subscriptionPackages != null && subscriptionPackages.size() > 0) {
                                        for (i = 0; i < subscriptionPackages.size(); i++) {
                                            if (Integer.parseInt(subscriptionPackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                showAutoPayDialog(url);
                                                break;
                                            }
                                        }
                                        if (i == subscriptionPackages.size()) {
                                            if (oneTimePackages == null || oneTimePackages.size() == 0) {
                                                return;
                                            }
                                            for (i = 0; i < oneTimePackages.size(); i++) {
                                                if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                    final String productId = url;
                                                    final int index = i;
                                                    UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                        @Override
                                                        public void onResult(String time) {
                                                            ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                            requestBeforeInapp.setTimestamp(time);
                                                            requestBeforeInapp.send();
                                                        }
                                                    });
                                                    break;
                                                }
                                            }

                                            if (i == oneTimePackages.size()) {
                                                final String productId = url;
                                                final int index = i - 1;
                                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                        requestBeforeInapp.setTimestamp(time);
                                                        requestBeforeInapp.send();
                                                    }
                                                });

                                            }
                                        }
                                    } else {
                                        if (oneTimePackages == null || oneTimePackages.size() == 0) {
                                            return;
                                        }
                                        for (i = 0; i < oneTimePackages.size(); i++) {
                                            if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                                                final String productId = url;
                                                final int index = i;
                                                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                    @Override
                                                    public void onResult(String time) {
                                                        ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                        requestBeforeInapp.setTimestamp(time);
                                                        requestBeforeInapp.send();
                                                    }
                                                });
                                                break;
                                            }
                                        }

                                        if (i == oneTimePackages.size()) {
                                            final String productId = url;
                                            final int index = i - 1;
                                            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                                @Override
                                                public void onResult(String time) {
                                                    ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId, oneTimePackages.get(index).mProductIDGoogle, "1", "" + amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                                    requestBeforeInapp.setTimestamp(time);
                                                    requestBeforeInapp.send();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A failed catalogue request sets screenState to -102 for both -102 and -103,
                    // each with its own error text; other statuses show the JSON message from the
                    // response text.
                    if (response.status == -102) {
                        showApiError(-102, activity.getString(R.string.accesstoken_error));
                        activity.screenState = -102;
                    } else if (response.status == -103) {
                        showApiError(-103, activity.getString(R.string.phienlamviechethan));
                        activity.screenState = -102;
                    } else {
                        JSONObject jsonResp;
                        try {
                            jsonResp = new JSONObject(response.toString());
                            showApiError(response.status, jsonResp.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Lets the user confirm the price and choose between auto-renewing and one-time purchase.
     * productId holds the Google method URL from the product callback and is passed in the url
     * position of the type 17 request, not as the product id.
     */
    private void showAutoPayDialog(final String productId) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_auto_pay_package);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView btnAccept = (TextView) dialog.findViewById(R.id.btnAccept);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        Switch swAutoPayment = (Switch) dialog.findViewById(R.id.swAutoPayment);
        final TextView tvNotice = (TextView) dialog.findViewById(R.id.tvNotice);
        // The message shows the package title and the amount formatted by ValueUtils, for example
        // "50000" formatted as the package price in VND.
        tvMessage.setText("Bạn đang thanh toán cho " + packageTitle + " giá " + ValueUtils.formatNumber(Integer.parseInt(amountText)) + " VNĐ");

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-pay on: the dialog closes and the cheapest subscription package priced at
                // or above the amount is requested. If none qualifies nothing is sent and the
                // dialog stays open.
                if (autoPayEnabled) {
                    if (subscriptionPackages == null || subscriptionPackages.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < subscriptionPackages.size(); i++) {
                        if (Integer.parseInt(subscriptionPackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                            dialog.dismiss();
                            final String productId1 = productId;
                            final int index = i;
                            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                @Override
                                public void onResult(String time) {
                                    ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId1, subscriptionPackages.get(index).mProductIDGoogle, "1", amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(subscriptionPackages.get(index).mProductIDGoogle));
                                    requestBeforeInapp.setTimestamp(time);
                                    requestBeforeInapp.send();
                                }
                            });
                            break;
                        }
                    }
                } else {
                    if (oneTimePackages == null || oneTimePackages.size() == 0) {
                        return;
                    }
                    // Auto-pay off: the dialog is dismissed on the first loop pass, before any
                    // price check. The cheapest covering one-time package is then requested, and
                    // if none covers the amount the dialog closes with no request.
                    for (int i = 0; i < oneTimePackages.size(); i++) {
                        dialog.dismiss();
                        if (Integer.parseInt(oneTimePackages.get(i).mPriceVNDGoogle) >= Integer.parseInt(amountText)) {
                            final String productId1 = productId;
                            final int index = i;
                            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                                @Override
                                public void onResult(String time) {
                                    ApiRequest requestBeforeInapp = new ApiRequest(activity, 17, null, productId1, oneTimePackages.get(index).mProductIDGoogle, "1", amountText, AppState.getInstance().vegaIdAccount.mName, createGoogleRechargeCallback(oneTimePackages.get(index).mProductIDGoogle));
                                    requestBeforeInapp.setTimestamp(time);
                                    requestBeforeInapp.send();
                                }
                            });
                            break;
                        }
                    }
                }

            }
        });
        // The listener is attached after setChecked, so this initial check does not fire it and
        // does not write autoPayEnabled. Later toggles update the field and show or hide the
        // notice text.
        swAutoPayment.setChecked(true);
        swAutoPayment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoPayEnabled = isChecked;
                if (isChecked) {
                    tvNotice.setVisibility(View.VISIBLE);
                } else {
                    tvNotice.setVisibility(View.GONE);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns no title; the base class decides what a null title means.
     */
    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Handles the type 17 pre-purchase request for one Google product id. A success opens
     * VegaIDRechargeGoogleActivity with that product id and the raw response as the order extra;
     * failures map -102 and -103 to their error texts and screenState -102.
     */
    private PaymentCallback createGoogleRechargeCallback(final String productId) {

        return new PaymentCallback() {
            @Override
            public void onError(String errorMessage) {
                // Both the base activity reference and getActivity must be present, because the
                // error view and the Intent depend on a live host.
                if (activity == null || getActivity() == null) return;
                Log.e("error", errorMessage);
                showApiError(-404, errorMessage);
                if (activity == null) return;
                activity.hideLoading();
            }

            @Override
            public void onResult(boolean isSuccess, ApiError errorCode, JsonResponse response) {
                if (activity == null || getActivity() == null) return;
                activity.hideLoading();
                if (isSuccess) {
                    Intent intent = new Intent(getActivity(), VegaIDRechargeGoogleActivity.class);
                    intent.putExtra("product id recharge package", productId);
                    intent.putExtra("no order", response.rawJson);
                    getActivity().startActivity(intent);
                } else {
                    if (response.status == -102) {
                        showApiError(-102, activity.getString(R.string.accesstoken_error));
                        activity.screenState = -102;
                    } else if (response.status == -103) {
                        showApiError(-103, activity.getString(R.string.phienlamviechethan));
                        activity.screenState = -102;
                    } else {
                        JSONObject jsonResp;
                        try {
                            jsonResp = new JSONObject(response.toString());
                            showApiError(response.status, jsonResp.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    /**
     * Receives the MomoPaymentTask result as JSON text. Status is read with -1 as the default, but
     * transid is required: a missing transid throws, and the catch path shows the failure toast.
     */
    @Override
    public void onMomoResult(String result) {
        Log.d("MoMo - receiveResult", result);
        try {
            JSONObject object = new JSONObject(result);
            final int status = object.optInt("status", -1);
            final String transId = object.getString("transid");
            // Status 0 sends a type 19 confirmation with the order number, MoMo transaction id,
            // amount and status once the server time arrives, and shows the result's message or
            // the generic success string right away.
            if (status == 0) {
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {

                        ApiRequest request = new ApiRequest(activity);
                        request.setUsername(AppState.getInstance().vegaIdAccount.mName);
                        request.setOrderNo(orderNo);
                        request.setTimestamp(time);
                        request.setTransId(transId);
                        request.setAmount(amountText);
                        request.setType(19);
                        request.setStatus(status + "");
                        request.send();

                    }
                });
                Toast.makeText(activity, !object.optString("message").equals("") ? object.optString("message") : getString(R.string.txt_success), Toast.LENGTH_SHORT).show();
            } else {
                // Non-zero statuses hide the spinner and show the result's message, or the generic
                // failure string when the message is empty or missing.
                if (activity == null) return;
                activity.hideLoading();
                Toast.makeText(activity, !object.optString("message").equals("") ? object.optString("message") : getString(R.string.txt_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity == null) return;
            activity.hideLoading();
            Toast.makeText(activity, getString(R.string.txt_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every resume with an activity present hides the back button and rebuilds the method list
     * from a new request. Returning from the Google purchase activity or the Vxu recharge screen
     * therefore refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity == null) return;
        if (activity != null) {
            activity.setBackButtonVisibility(View.GONE);
        }
        loadPaywayList();

    }

    /**
     * Handles the result of the MoMo app hand-off. Only request code 1 with RESULT_OK, a data
     * Intent, status 0 and a non-empty "data" token goes on to MomoPaymentTask; every other
     * combination ends in a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activity == null) return;
        if (requestCode == 1) {
            if (resultCode == activity.RESULT_OK) {
                if (data != null) {
                    int status = data.getIntExtra("status", -1);
                    if (status == 0) {
                        String token = data.getStringExtra("data");
                        if (token != null && !token.equals("")) {
                            activity.showLoading(getString(R.string.loading_please), null);
                            // Task parameters in order: MoMo token, accessCode, orderCode,
                            // userName, amountText. All but the token were filled by initViews and
                            // paymentCallback before the MoMo app was launched.
                            String[] params = new String[5];
                            params[0] = token;
                            params[1] = accessCode;
                            params[2] = orderCode;
                            params[3] = userName;
                            params[4] = amountText;

                            // On API 11 and later the task runs on the thread pool executor, so it
                            // is not queued behind other AsyncTasks. Older versions use execute
                            // with only the token.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new MomoPaymentTask(activity, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                            } else {
                                new MomoPaymentTask(activity, this).execute(token);
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.not_receive_info), Toast.LENGTH_SHORT).show();
                        }
                    } else if (status == -1) {
                        // Status -1, the default when no status extra is present, shows the prompt
                        // to update the MoMo app; other non-zero statuses show the Intent's
                        // message or not_receive_info.
                        Toast.makeText(activity, getString(R.string.txt_please_update_app_momo), Toast.LENGTH_SHORT).show();
                    } else {
                        String message = data.getStringExtra("message") != null ? data.getStringExtra("message") : getString(R.string.not_receive_info);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, getString(R.string.not_receive_info), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.not_receive_info), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.not_receive_info), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides any spinner left by a pending request so it does not stay over the next screen while
     * this fragment is paused.
     */
    @Override
    public void onPause() {
        if (activity != null) {
            activity.hideLoading();
        }
        super.onPause();
    }

    /**
     * Hides the spinner again on destroy, because callbacks still in flight call showLoading in
     * some flows without a matching hide.
     */
    @Override
    public void onDestroy() {
        if (activity != null) activity.hideLoading();
        super.onDestroy();
    }
}
