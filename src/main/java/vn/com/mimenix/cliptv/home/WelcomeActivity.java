/*
 * Runs the launch screen's startup: it validates the device with the server, then shows a welcome
 * or login fragment, or logs a saved account back in and moves on to the home screen. initData
 * hides the main layout and calls validateDevice, and that call's success runs checkLoginState. A
 * saved account leads to autoLogin, whose success stores tokens, checks push registration, caches
 * payment methods and calls checkForceUpdate(true), which ends in showHome or the update dialog.
 * The trace field is shared: validateDevice and autoLogin each replace it with a new trace of the
 * same name before their request. The saved account is kept in preferences under "vega_user", and
 * login results are published through static fields of ClipApplication.
 */
package vn.com.mimenix.cliptv.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.vn.mimenix.base.fragment.FragmentTransactionBuilder;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.net.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.auth.AuthActivity;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.FragmentFactory;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.ForceUpdate;
import vn.com.mimenix.cliptv.model.PaymentMethod;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.util.Md5Utils;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.projectbase.gcm.GcmUtil;

/**
 * Welcome Screen
 */

public class WelcomeActivity extends BaseActivity {

    /**
     * Timing trace for the auth request in progress; validateDevice and autoLogin each overwrite
     * it with a fresh trace before sending.
     */
    private Trace trace;
    private String TAG = WelcomeActivity.class.getName();
    /**
     * Root container, kept hidden until the user must act: no saved account, a failed auto login
     * or a network error.
     */
    @BindView(R.id.activity_main_view)
    FrameLayout mainLayout;
    /**
     * Payment methods from the last successful non-empty fetch during auto login, also stored as
     * JSON in preferences and on ClipApplication.
     */
    private ArrayList<PaymentMethod> paymentMethods;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    /**
     * Reports this screen to BaseActivity as a root screen.
     */
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Display display = getWindowManager().getDefaultDisplay();
        // Stores the default display's height in pixels on the application object.
        ClipApplication.getInstance().setScreenHeight(display.getHeight());
        // Hidden so nothing shows while the device check and a possible auto login run.
        mainLayout.setVisibility(View.GONE);
        // The login state is only examined after device validation succeeds, from that request's
        // success callback, or later from a network retry event.
        validateDevice();
    }

    private void checkLoginState() {
        SDKAccountObject sdkAccountObject = getSavedAccount();
        // The saved account, or null, is published before branching, so the rest of the app sees
        // the same account this screen acted on.
        ClipApplication.sdkAccount = sdkAccountObject;
        if (sdkAccountObject == null) {
            mainLayout.setVisibility(View.VISIBLE);
            // With no saved account, ClipApplication.showWelcome picks the first page: the welcome
            // fragment when true, the login fragment otherwise.
            if (ClipApplication.showWelcome) {
                new FragmentTransactionBuilder(R.id.main_view, getSupportFragmentManager(), FragmentFactory.createFragment(FragmentFactory.PageType.WELCOME)).commit();
            } else {
                new FragmentTransactionBuilder(R.id.main_view, getSupportFragmentManager(), FragmentFactory.createFragment(FragmentFactory.PageType.LOGIN)).commit();
            }
        } else {
            // A saved account skips the UI entirely and logs in again with its stored phone
            // number.
            autoLogin(sdkAccountObject);
        }
    }

    /**
     * Parses the account JSON saved under "vega_user" with Gson; a null string gives null, which
     * checkLoginState treats as no saved account.
     */
    private SDKAccountObject getSavedAccount() {
        String sdkAccountObject = PreferenceUtils.getString(this, "vega_user");
        if (sdkAccountObject == null) return null;
        Gson gson = new Gson();
        SDKAccountObject sdkAccountObject1 = gson.fromJson(sdkAccountObject, SDKAccountObject.class);
        return sdkAccountObject1;
    }

    private void validateDevice() {

        // Both the request fields and the signature put "xxx" in place of a null device id, so the
        // server sees the same value in each.
        final String deviceId = AppUtils.getDeviceId(this);
        final EndPoints endPoints = ClipApplication.getEndPoints();

        // The trace times the whole chain, from the random-key request to the validation response.
        trace = FirebasePerformance.getInstance().newTrace("app/account/auth");
        trace.start();
        // fetch a random key first, then validate the device with a signature built from it
        Observable<VegaObject<Account>> requestRandomKey = endPoints.getRandomKey()
                .flatMap((Func1<VegaObject<String>, Observable<VegaObject<Account>>>) response ->
                        (Observable) endPoints.validateDevice(ClipApplication.language, "smart_phone", deviceId == null ? "xxx" : deviceId,
                                "1.0", Md5Utils.md5Joined("YOUR_SECRET_KEY", deviceId == null ? "xxx" : deviceId, "android", "smart_phone", "1.0", response.getData()),
                                "android"));
        // Runs the chained observable as one request; the callback sees only the validateDevice
        // response, and an error in either call ends the chain.
        new ApiRequest.Builder<VegaObject<Account>>()
                .observable(requestRandomKey)
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<Account> result) {
                        trace.stop();
                        // Only a non-null result with code 0 counts as valid; for example code 1
                        // with a server message shows that message and the main layout stays
                        // hidden.
                        if (result != null && result.getCode() == 0) {
                            // success
                            checkLoginState();
                        } else {
                            // A null result falls back to the validate_device_fail string;
                            // otherwise the server's own message is shown.
                            showToast(result == null ? getString(R.string.validate_device_fail) :
                                    result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        trace.stop();
                        showToast(getString(R.string.validate_device_fail));
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Logs in with type auto using the saved phone and this device's id; a code of 0 finishes
     * session setup and goes on to the update check, any other code clears the saved account and
     * opens AuthActivity.
     */
    private void autoLogin(final SDKAccountObject sdkAccountObject) {
        final String deviceId = AppUtils.getDeviceId(this);
        HashMap<String, String> hashMap = new HashMap<>();
        // A null or empty phone is sent as an empty string, so the phone key is always present in
        // the request.
        if (!(sdkAccountObject.phone == null) && sdkAccountObject.phone.length() > 0)
            hashMap.put("phone", sdkAccountObject.phone);
        else {
            hashMap.put("phone", "");
        }

        // A null device id is sent as an empty string here, unlike the "xxx" used during device
        // validation.
        hashMap.put("device_id", deviceId == null ? "" : deviceId);
        hashMap.put("platform", "smart_phone");
        hashMap.put("type", "auto");
        EndPoints endPoints = ClipApplication.getEndPoints();
        // Starts a new trace under the same name as the device check, replacing the field;
        // onFinish stops it after handling the result.
        trace = FirebasePerformance.getInstance().newTrace("app/account/auth");
        trace.start();
        new ApiRequest.Builder<VegaObject<Account>>()
                .observable(endPoints.doLogin(hashMap))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {
                        // The loading indicator stays up until checkForceUpdate or showHome hides
                        // it, or a failed login or network error does.
                        showLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Account> result) {
                        // The account is written back to "vega_user" before the code is checked; a
                        // non-zero code then overwrites it with null.
                        String accountObject = new Gson().toJson(sdkAccountObject);
                        PreferenceUtils.putString(WelcomeActivity.this, "vega_user", accountObject);
                        if (result.getCode() == 0) {
                            ClipApplication.account = result.getData();
                            // The new access token from the login response goes into the account
                            // object before it is handed to AppUtils.saveAccount.
                            sdkAccountObject.mAccessToken = result.getData().getAccessToken();
                            AppUtils.saveAccount(sdkAccountObject);

                            // Both tokens come from AppState's vegaIdAccount, not from the login
                            // response handled here.
                            PrefsStore.saveAccessToken(WelcomeActivity.this, AppState.getInstance().vegaIdAccount);
                            PrefsStore.saveRefreshToken(WelcomeActivity.this, AppState.getInstance().vegaIdAccount.mRefresh_Token);
                            GcmUtil.register(WelcomeActivity.this);
                            // When Firebase returns no token, null or empty, the push registration
                            // check is skipped for this launch.
                            String refreshToken = FirebaseInstanceId.getInstance().getToken();
                            Log.e(TAG, "=========>token firebase : " + refreshToken);
                            if (refreshToken != null && !refreshToken.isEmpty()) {
                                checkPushNotification(refreshToken);
                            }

                            // Payment methods load alongside the update check and do not hold back
                            // navigation; an error or an empty list leaves earlier cached values
                            // untouched.
                            AppUtils.fetchPaymentMethods(WelcomeActivity.this, new ApiRequest.ApiCallback<VegaObject<ArrayList<PaymentMethod>>>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish(VegaObject<ArrayList<PaymentMethod>> result) {
                                    // Requires a non-null result, a non-empty list and code 0; a
                                    // code-0 response with an empty list stores nothing.
                                    if (result != null && result.getData() != null && result.getData().size() > 0 && result.getCode() == 0) {
                                        paymentMethods = result.getData();
                                        Gson gson = new Gson();
                                        String json = gson.toJson(paymentMethods);
                                        // Cached as JSON under VEGA_PAYMENT_METHOD and also set on
                                        // ClipApplication for in-memory use.
                                        PreferenceUtils.putString(WelcomeActivity.this, "VEGA_PAYMENT_METHOD", json);
                                        ClipApplication.paymentMethods = result.getData();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });


                            // Passing true means that with no update, or after an optional update
                            // is skipped, the user goes on to HomeActivity.
                            checkForceUpdate(true);

                        } else {
                            // Clearing the saved account means the next launch shows the welcome
                            // or login fragment instead of trying auto login again.
                            PreferenceUtils.putString(WelcomeActivity.this, "vega_user", null);
                            hideLoading();
                            mainLayout.setVisibility(View.VISIBLE);
                            showToast(getString(R.string.error_end_session));

                            // A rejected auto login ends here: AuthActivity takes over and this
                            // screen finishes.
                            Intent login = new Intent(WelcomeActivity.this, AuthActivity.class);
                            startActivity(login);
                            finish();
                        }
                        // Reached for both codes, so the trace covers the login request plus the
                        // setup done above.
                        trace.stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        hideLoading();
                        // The user stays on this screen; a NO_NETWORK_RETRY_CLICK event while
                        // online reruns checkLoginState through handleEvent.
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                })
                .context(this)
                .execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives a menu with no items.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With more than one back-stack entry super.onBackPressed handles the back press.
     */
    @Override
    public void onBackPressed() {
        // click back -> show dialog confirmation
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            // create dialog
            final Dialog dialog = new android.app.Dialog(this, R.style.Theme_Dialog);
            // The exit confirmation uses its own layout with no title bar.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exit_app);
            // When detectDeviceClass returns true, the dialog width is set to the
            // dialog_logout_acc dimension and centered; otherwise the theme's size applies.
            if (ClipApplication.getInstance().detectDeviceClass()) {
                // tablet
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = dialog.getWindow();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) getResources().getDimension(R.dimen.dialog_logout_acc);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
            // In this order the platform Dialog makes itself cancelable again when touch-outside
            // cancelling is turned on, so both back and an outside touch close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            TextView confirm = (TextView) dialog.findViewById(R.id.btn_accept_logout);
            TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel_logout);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel
                    dialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Confirming finishes this activity, which is how the user leaves from the
                    // root of its back stack.
                    finish();
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Shows the update prompt; the first button quits when blockScreen is true or calls
     * showHome(showHome) when false, and the update button opens the store page with update_link
     * as the fallback.
     */
    public void showForceUpdateDialog(final String update_link, String message, boolean blockScreen, boolean showHome){
        // create dialog
        final Dialog dialog = new android.app.Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_force_update);
        // Neither back nor an outside touch closes it, so the user has to choose a button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        Button btn_quit = (Button) dialog.findViewById(R.id.btn_force_close);
        Button btn_update = (Button) dialog.findViewById(R.id.btn_force_update);
        // Appending "" turns a null message into the text "null" before Html.fromHtml parses it.
        tv_message.setText(Html.fromHtml(message+""));

        // A blocking update labels the first button as quitting the app; an optional one labels it
        // as skipping.
        if (blockScreen){
            btn_quit.setText(getString(R.string.force_dialog_quit_app_label));
        }else{
            btn_quit.setText(getString(R.string.force_dialog_pass_label));
        }

        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blockScreen){
                    // quit app
                    dialog.dismiss();
                    finish();
                }else{
                    // back home
                    dialog.dismiss();
                    // Skipping continues the normal flow; with showHome false this only hides the
                    // loading indicator.
                    showHome(showHome);
                }
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: URI is tried first; if no installed app handles it,
                // ActivityNotFoundException falls back to opening update_link. The dialog stays
                // open either way.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update_link + "")));
                }
            }
        });

        dialog.show();
    }

    /**
     * Either opens HomeActivity with RECOVERY_MODE false and finishes, so back does not return
     * here, or only hides the loading indicator and stays.
     */
    private void showHome(boolean openHome) {
        Log.e(TAG, "===>Show home");
        if (openHome) {
            Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("RECOVERY_MODE", false);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }else{
            hideLoading();
        }
    }

    /**
     * Sends this build's versionName to the server; the answer's update and required flags decide
     * between the update dialog and going straight to showHome(openHome).
     */
    public void checkForceUpdate(final boolean openHome){
        try {
            // If the package lookup fails, no request is made and the flow goes on as if no update
            // were needed.
            String versionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // call check force update
            new ApiRequest.Builder<VegaObject<ForceUpdate>>()
                    .observable(ClipApplication.getEndPoints().checkForceUpdate(versionName, "android"))
                    .callback(new ApiRequest.ApiCallback<VegaObject<ForceUpdate>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish(VegaObject<ForceUpdate> result) {
                            hideLoading();
                            // An update value of 0 or missing data means no update; for example
                            // update 1 with required 0 gives a skippable dialog, while update 1
                            // with required 1 gives a blocking one.
                            if (result == null || result.getData() == null || result.getData().getUpdate() == 0) {
                                showHome(openHome);
                            } else {
                                if (result != null && result.getData() != null) {
                                    // A null message is replaced with the fixed text "message
                                    // null" before display.
                                    if (result.getData().getMessage() == null){
                                        result.getData().setMessage("message null");
                                    }
                                    if (result.getData().getRequired() == 0){
                                        // optional -> next
                                        showForceUpdateDialog(result.getData().getUrl_update(), result.getData().getMessage(), false, openHome);
                                    } else {
                                        // required -> block
                                        showForceUpdateDialog(result.getData().getUrl_update(), result.getData().getMessage(), true, openHome);
                                    }
                                }else{
                                    // no data -> goto home
                                    showHome(openHome);
                                }
                            }
                        }

                        // A failed check never blocks the user: it goes on as if no update were
                        // found.
                        @Override
                        public void onError(Throwable e) {
                            // goto home
                            showHome(openHome);
                            hideLoading();
                        }
                    })
                    .context(this)
                    .execute();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // not find app info
            showHome(openHome);
        }
    }


    @Override
    public void handleEvent(Object object) {
        // The base handling runs first; then only a NO_NETWORK_RETRY_CLICK while the network is up
        // restores content and reruns checkLoginState, without repeating device validation.
        super.handleEvent(object);
        // retry get login data when network is connected
        if (object instanceof UiEvent
                && ((UiEvent) object).getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK
                && NetworkUtils.isNetworkAvailable(this)) {
            showContent();
            checkLoginState();
        }
    }

    /**
     * Register push notification for this device and member
     */
    private void registerPushNotification(final String token) {
        // With no logged-in account there is no member id to attach, so nothing is sent.
        if (ClipApplication.account == null) return;
        HashMap<String, String> keys = new HashMap<>();
        // Sends this device's id, the Firebase token, the OS and push type, and the account's id
        // with type auto.
        keys.put("device_id", AppUtils.getDeviceId(getApplicationContext()));
        keys.put("push_id", token);
        keys.put("os", "ANDROID");
        keys.put("push_type", "firebase");
        keys.put("member_id", ClipApplication.account.getAccountId());
        keys.put("type", "auto");

        new ApiRequest.Builder<VegaObject>()
                .observable(ClipApplication.getEndPoints().registerPushNotification(keys))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        result.getCode();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                })
                .context(getApplicationContext())
                .execute();
    }

    /**
     * Check push notification is registered for this device
     */
    private void checkPushNotification(final String token) {
        // Any non-zero code is treated as not registered and triggers registration. An error
        // registers nothing. The answer may come after showHome has closed this screen, so the
        // call belongs to the application, as the registration does.
        if (ClipApplication.account == null) return;
        // The check sends the device id, the token and the member id; the returned code decides
        // whether registerPushNotification runs.
        HashMap<String, String> keys = new HashMap<>();
        keys.put("device_id", AppUtils.getDeviceId(this));
        keys.put("push_id", token);
        keys.put("member_id", ClipApplication.account.getAccountId());

        new ApiRequest.Builder()
                .observable(ClipApplication.getEndPoints().checkPushNotification(keys))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject result) {
                        if (result.getCode() != 0) {
                            // register
                            registerPushNotification(token);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                })
                .context(getApplicationContext())
                .execute();
    }

}
