/*
 * Second step of phone login: collects the OTP sent to the number passed in the "mobile" argument,
 * then either confirms it or asks for a new one. Confirm and resend both run the same two-call
 * chain: a salt request signed over the phone number, then a second request whose signature folds
 * in that salt. A successful confirm stores the returned access token, refresh token and raw
 * account JSON, reports the account through the activity callback and finishes the activity. The
 * otpCode field is filled only by validateOtpInput, so confirmOtp must run after validation has
 * passed.
 */
package vn.com.mimenix.cliptvsdk.login;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.net.ClientFactory;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

import vn.com.mimenix.cliptvsdk.R;
import vn.com.mimenix.cliptvsdk.activity.SDKHomeActivity;
import vn.com.mimenix.cliptvsdk.api.RequestAPI;
import vn.com.mimenix.cliptvsdk.fragment.BaseSdkFragment;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.e.DeviceUtils;
import vn.com.mimenix.cliptvsdk.e.TokenStorage;

public class OtpFragment extends BaseSdkFragment {

    EditText otpInput;

    ImageView clearButton;

    Button continueButton;

    RelativeLayout container;

    TextView resendButton;

    TextView messageView;

    /**
     * otpCode is rewritten on each validation; phoneNumber is read once from the arguments in
     * setupViews and reused by every request builder.
     */
    private String otpCode;
    private String phoneNumber;

    /**
     * Validation must pass before the progress dialog is shown; on an empty code the listener only
     * toasts and refocuses, so no dialog is left open.
     */
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateOtpInput()) {
                activity.showProgressDialogWithListener(getString(R.string.loading), null);
                confirmOtp();
            }
        }
    };

    /**
     * Treats the keyboard Done action or an Enter key-down as a tap on Continue, so both paths go
     * through the same validation. Returns true for every action, including ones it ignores, so
     * the keyboard's default handling never runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                continueButton.performClick();
            }
            return true;
        }
    };

    /**
     * Resend skips OTP validation because it only needs the phone number; the progress dialog
     * shown here is dismissed by requestOtp's callbacks.
     */
    private View.OnClickListener resendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            activity.showToast2("send gì mà nhiều thế. đợi tí nhá.");

            activity.showProgressDialogWithListener(getString(R.string.loading), null);
            requestOtp();
        }
    };

    /**
     * The ids must exist in sdk_confirm_fragment; a missing id leaves its field null, and
     * setupViews then throws when it attaches listeners.
     */
    private void findViews() {
        otpInput = (EditText) rootView.findViewById(R.id.et_otp);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_register_username);
        continueButton = (Button) rootView.findViewById(R.id.btn_continue);
        container = (RelativeLayout) rootView.findViewById(R.id.relative_otp);
        resendButton = (TextView) rootView.findViewById(R.id.btn_resendotp);
        messageView = (TextView) rootView.findViewById(R.id.message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sdk_confirm_fragment;
    }

    @Override
    protected void setupViews() {
        findViews();
        activity.showBackNavigation();
        // Arguments are supplied by PhoneLoginFragment under the "mobile" key; getArguments() must
        // be non-null here.
        phoneNumber = getArguments().getString("mobile");
        activity.bindClearButton(otpInput, clearButton);
        // The 300 ms delay lets the layout settle before the field takes focus and the keyboard is
        // raised.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                otpInput.requestFocus();
                activity.focusAndShowKeyboard(otpInput);
            }
        }, 300);
        // The header shows the number only through DeviceUtils.maskString, not as the raw value.
        messageView.setText(getString(R.string.header_message) + " " + DeviceUtils.maskString(phoneNumber, 2));

        otpInput.setOnEditorActionListener(editorActionListener);
        continueButton.setOnClickListener(continueClickListener);
        resendButton.setOnClickListener(resendClickListener);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.login_title_bar);
    }

    /**
     * A new client is built on each call. flatMap sends confirm only after a salt arrives, and
     * builds its params at that moment from the salt's data; a failure in either call goes to
     * onError.
     */
    private void confirmOtp() {
        final RequestAPI service = new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptvsdk.auth.url", "https://auth.example/"))
                .logging(true)
                .build()
                .create(RequestAPI.class);

        // fetch a salt first, then send the OTP signed with it
        final Observable observable = service.getSalt(buildSaltParams())
                .flatMap(new Func1<VegaObject<String>, Observable<VegaObject<String>>>() {
                    @Override
                    public Observable<VegaObject<String>> call(VegaObject<String> salt) {
                        return service.confirm(buildConfirmParams(salt.getData()));
                    }
                });
        new ApiRequest.Builder()
                .observable(observable)
                .callback(new ApiRequest.ApiCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        // The chained observable emits the confirm response, which is why the
                        // result is cast to VegaObject<String>.
                        handleResponse((VegaObject<String>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        activity.dismissProgressDialog();
                        Log.e("error", t.toString());
                        // Connection failures reach the host callback with code -1 as well as
                        // showing a toast.
                        activity.callback.onResult(-1, getString(R.string.error_to_connect_server), null);
                        activity.showToast2(getString(R.string.error_to_connect_server));
                    }

                    public void handleResponse(VegaObject<String> response) {
                        activity.dismissProgressDialog();
                        Log.e("data - code", String.valueOf(response.getCode()));
                        activity.showToast2(response.getMessage());
                        // Code 0 means success: the data string is JSON for SDKAccountObject,
                        // parsed here for the tokens and also stored unparsed as account info. Any
                        // other code goes to the callback with a null account, and the screen
                        // stays open for another try.
                        if (response.getCode() == 0){
                            Gson gson = new Gson();
                            SDKAccountObject objAccount = gson.fromJson(response.getData(), SDKAccountObject.class);
                            TokenStorage.saveAccessToken(activity, objAccount.mAccessToken);
                            TokenStorage.saveRefreshToken(activity, objAccount.mRefreshToken);
                            TokenStorage.saveAccountInfo(activity, response.getData());
                            activity.callback.onResult(0, response.getMessage(), objAccount);
                            // The activity is finished only after the callback has received the
                            // account.
                            activity.finish();
                        }else {
                            activity.callback.onResult(response.getCode(), response.getMessage(), null);
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Signs "<phone>|" twice: buildSign with true gives data, and buildSignWithTime over the same
     * string and a fresh timestamp gives sign; that timestamp is also sent as request_time. For
     * example, phone 0901234567 becomes the string 0901234567|.
     */
    private HashMap<String, String> buildSaltParams() {
        String username = phoneNumber + "|";
        String timestamp = DeviceUtils.currentTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("client_key", getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(getContext(), username, true));
        params.put("sign", DeviceUtils.buildSignWithTime(getContext(), username, timestamp));
        params.put("request_time", timestamp);
        return params;
    }

    /**
     * Signs a different string from the salt request. data is built from "<phone>|<otp>|", while
     * sign covers buildSign(..., false) of that string followed by "|<salt>|", so the salt enters
     * only through sign. The remaining entries identify device and app from string resources and
     * the Android id.
     */
    private HashMap<String, String> buildConfirmParams(String salt) {
        HashMap<String, String> params = new HashMap<>();
        String username = phoneNumber + "|" + otpCode + "|";
        String encodedData = DeviceUtils.buildSign(getContext(), username, false) + "|" + salt + "|";
        String timestamp = DeviceUtils.currentTimestamp();

        params.put("client_key", getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(getContext(), username, true));
        params.put("sign", DeviceUtils.buildSignWithTime(getContext(), encodedData, timestamp));
        params.put("request_time", timestamp);

        params.put("DeviceId", DeviceUtils.getAndroidId(activity));
        params.put("PartnerId", getString(R.string.partnerid));
        params.put("Refcode", getString(R.string.refcode));
        params.put("AppId", getString(R.string.appid));

        params.put("MerchanrId", getString(R.string.merchantid));
        params.put("Ads_CampaignId", getString(R.string.ads_campaignid));
        params.put("Ads_ChannelId", getString(R.string.ads_channelid));
        params.put("Platform", getString(R.string.platform));
        params.put("IosVersion", getString(R.string.iosversion));

        return params;
    }

    /**
     * Uses the same salt-then-request chain as confirmOtp but ends with getOtp. It only toasts the
     * server message and never calls the host callback or leaves the screen.
     */
    private void requestOtp() {
        final RequestAPI service = new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptvsdk.auth.url", "https://auth.example/"))
                .logging(true)
                .build()
                .create(RequestAPI.class);

        // fetch a salt first, then request a new OTP signed with it
        Observable observable = service.getSalt(buildSaltParams())
                .flatMap(new Func1<VegaObject<String>, Observable<VegaObject<String>>>() {
                    @Override
                    public Observable<VegaObject<String>> call(VegaObject<String> salt) {
                        return service.getOtp(buildResendParams(salt.getData()));
                    }
                });
        new ApiRequest.Builder()
                .observable(observable)
                .callback(new ApiRequest.ApiCallback() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(Object result) {
                        handleResponse((VegaObject<String>) result);
                    }

                    @Override
                    public void onError(Throwable t) {
                        activity.dismissProgressDialog();
                        Log.e("error", t.toString());
                        activity.showToast2(getString(R.string.error_to_connect_server));
                    }

                    public void handleResponse(VegaObject<String> response) {
                        activity.dismissProgressDialog();
                        Log.e("data - code", response.getData()+"|"+response.getCode());
                        activity.showToast2(response.getMessage());
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Follows the confirm signing scheme without the OTP: data covers "<phone>|", and sign covers
     * buildSign(..., false) of it plus "|<salt>|" under a new timestamp.
     */
    private HashMap<String, String> buildResendParams(String salt) {
        String username = phoneNumber + "|";
        String timestamp = DeviceUtils.currentTimestamp();
        String encodedData = DeviceUtils.buildSign(getContext(), username, false) + "|" + salt + "|";

        HashMap<String, String> params = new HashMap<>();
        params.put("client_key", getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(getContext(), username, true));
        params.put("sign", DeviceUtils.buildSignWithTime(getContext(), encodedData, timestamp));
        params.put("request_time", timestamp);
        return params;
    }


    /**
     * Stores the trimmed text in otpCode as a side effect. Only emptiness is checked, so any
     * non-blank text passes; for example " 12 " becomes "12".
     */
    private boolean validateOtpInput() {
        otpCode = otpInput.getText().toString().trim();

        if (otpCode.isEmpty()) {
            activity.showToast2(getString(R.string.otp_empty));
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otpInput.requestFocus();
                    activity.focusAndShowKeyboard(otpInput);
                }
            }, 300);
            return false;
        }
        return true;
    }

    /**
     * Each time the screen returns, clears the previous screen's touchable views and registers
     * this screen's set. getActivity() must be an SDKHomeActivity, or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.showBackNavigation();
        ArrayList<View> touchableViews = new ArrayList<>();
        touchableViews.add(container);
        touchableViews.add(continueButton);
        touchableViews.add(resendButton);
        ((SDKHomeActivity) getActivity()).clearTouchableViews();
        ((SDKHomeActivity) getActivity()).setTouchableViews(touchableViews);
    }
}
