/*
 * show opens a dialog with a masked password field. Its login button hashes the text and calls
 * login, which sends a type 0 ApiRequest with its own callback. On success the renewed account is
 * saved, and repeat sends the request named by type again. Set callback and time before show,
 * because repeat and login read them only when the user confirms.
 */
package vn.com.mimenix.clipvn.account;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.google.gson.Gson;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.payment.BalanceRequest;
import vn.com.mimenix.clipvn.payment.PaywayListRequest;
import vn.com.mimenix.clipvn.payment.TopupRequest;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * Shown when the session was taken over by a newer login (-103): asks for the password, logs the
 * account in again and repeats the request that failed ("get balance", "recharge type" for the
 * payment methods, "popup" for a card top-up), handing its answer to the callback.
 */
public class PopupPaymentDialog {

    private final NativeActivityBase activity;
    /**
     * Empty or any unlisted value makes repeat send nothing after a successful re-login.
     */
    private String type = "";
    /**
     * Read only by the "popup" top-up.
     */
    private String itemId, description, itemType, userId;
    /**
     * Passed to the login request as its timestamp; null lets ApiRequest use the current time.
     */
    private String time;
    private PaymentCallback callback;

    public PopupPaymentDialog(NativeActivityBase activity) {
        this.activity = activity;
    }

    public PopupPaymentDialog(NativeActivityBase activity, NetworkClient client, String type) {
        this(activity);
        this.type = type;
    }

    public PopupPaymentDialog(NativeActivityBase activity, NetworkClient client, String amount, String type) {
        // The amount is not stored, so this behaves like the three-argument form.
        this(activity, client, type);
    }

    public PopupPaymentDialog(NativeActivityBase activity, NetworkClient client, String itemId, String description,
                              String itemType, String userId, String type) {
        this(activity, client, type);
        this.itemId = itemId;
        this.description = description;
        this.itemType = itemType;
        this.userId = userId;
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void show() {
        final EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint(R.string.login_error_pass);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.phienlamviechethan)
                .setView(password)
                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed password is trimmed and hashed here, so ApiRequest signs the
                        // hash rather than the clear text.
                        login(CryptoUtil.encryptPassword(password.getText().toString().trim()));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void login(String passwordMd5) {
        final VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;
        // With no stored account nothing is sent, and the dialog simply closes.
        if (account == null) {
            return;
        }
        ApiRequest request = new ApiRequest(activity);
        // The account's stored name serves as both username and account name for a plain login.
        request.setType(0);
        request.setUsername(account.mName);
        request.setAccountName(account.mName);
        request.setPassword(passwordMd5);
        request.setTimestamp(time);
        // A callback of its own keeps ApiRequest's ownResult from running. There is no navigation,
        // no finish and no login listener call, and isLoggedIn and the saved login type are left
        // unchanged.
        request.setCallback(new PaymentCallback() {
            @Override
            public void onError(String message) {
                activity.showToastWithCode(-404, message);
            }

            @Override
            public void onResult(boolean success, ApiError item, JsonResponse response) {
                if (!success) {
                    // On failure the error is shown and the failed request is not repeated.
                    activity.showToastWithCode(response.status, response.errorMessage);
                    return;
                }
                VegaIDAccountObject renewed = new Gson().fromJson(response.rawJson, VegaIDAccountObject.class);
                AppState.getInstance().vegaIdAccount = renewed;
                // Saved before repeat so that requests reading the stored access token pick up the
                // renewed one.
                PrefsStore.saveAccessToken(activity, renewed);
                PrefsStore.saveRefreshToken(activity, renewed.mRefresh_Token);
                PrefsStore.saveAccountInformation(activity, response.rawJson);
                repeat();
            }
        });
        request.send();
    }

    private void repeat() {
        if ("get balance".equals(type)) {
            BalanceRequest balance = new BalanceRequest();
            balance.setCallback(callback);
            // The balance request gets a request time taken now, at repeat, not the dialog's time.
            balance.setRequestTime(CryptoUtil.getRequestTime());
            balance.send();
        } else if ("recharge type".equals(type)) {
            PaywayListRequest payways = new PaywayListRequest(activity, null);
            payways.setCallback(callback);
            payways.execute();
        } else if ("popup".equals(type)) {
            // The top-up is sent without the dialog's callback, so its answer never reaches that
            // callback.
            new TopupRequest(activity, null, itemId, description, itemType, userId).send();
        }
    }
}
