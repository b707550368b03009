/*
 * First step of phone login: reads a phone number, checks it and asks the server to send an OTP to
 * it. The request is a two-call chain: a salt request signed over the number, then the OTP request
 * whose signature includes that salt. On a success code it opens OtpFragment with the number under
 * the "mobile" key, which that screen reads to build its own requests. phoneNumber is written by
 * validatePhoneInput and read again when the success response arrives.
 */
package vn.com.mimenix.cliptvsdk.login;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import vn.com.mimenix.cliptvsdk.e.DeviceUtils;

public class PhoneLoginFragment extends BaseSdkFragment {

    EditText phoneInput;

    ImageView clearButton;

    Button continueButton;

    RelativeLayout container;

    private String phoneNumber;

    /**
     * The number passed to requestOtp is the value validation has just stored.
     */
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validatePhoneInput()) {
                activity.showProgressDialogWithListener(getString(R.string.loading), null);
                requestOtp(phoneNumber);
            }
        }
    };

    /**
     * Done or an Enter key-down is routed through performClick so the same validation runs.
     * Returning true consumes every editor action.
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
     * The ids must exist in sdk_login_fragment, or the listener setup in setupViews throws on a
     * null view.
     */
    private void findViews() {
        phoneInput = (EditText) rootView.findViewById(R.id.et_register_phone);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_text_phone);
        continueButton = (Button) rootView.findViewById(R.id.btn_continue);
        container = (RelativeLayout) rootView.findViewById(R.id.show_email_or_phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sdk_login_fragment;
    }

    @Override
    protected void setupViews() {
        findViews();
        // This is the entry screen, so back navigation is hidden here and again in onResume.
        activity.hideBackNavigation();
        activity.bindClearButton(phoneInput, clearButton);
        // The keyboard is raised immediately here, with no delay.
        activity.focusAndShowKeyboard(phoneInput);
        continueButton.setOnClickListener(continueClickListener);
        phoneInput.setOnEditorActionListener(editorActionListener);
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.login_title_bar);
    }

    /**
     * The OTP call is sent only after the salt response arrives, and its params embed that salt.
     * Any failure lands in onError, which shows a toast but does not call the host callback.
     */
    private void requestOtp(String username) {
        final RequestAPI service = new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptvsdk.auth.url", "https://auth.example/"))
                .logging(true)
                .build()
                .create(RequestAPI.class);

        // fetch a salt first, then request the OTP signed with it
        final Observable observable = service.getSalt(buildSaltParams(username))
                .flatMap(new Func1<VegaObject<String>, Observable<VegaObject<String>>>() {
                    @Override
                    public Observable<VegaObject<String>> call(VegaObject<String> salt) {
                        return service.getOtp(buildOtpParams(username, salt.getData()));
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
                        // Only code 0 advances to the OTP screen; any other code leaves the user
                        // here with the server's message shown.
                        if (response.getCode() == 0){
                            // go to otp screen
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", phoneNumber);
                            activity.openSubScreen(new OtpFragment(), bundle);
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Signs "<number>|" with buildSign(..., true) as data and with buildSignWithTime under one
     * timestamp as sign; the same timestamp is sent as request_time.
     */
    private HashMap<String, String> buildSaltParams(String username) {
        String usernamePrams = username + "|";
        String timestamp = DeviceUtils.currentTimestamp();

        HashMap<String, String> params = new HashMap<>();
        params.put("client_key", getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(getContext(), usernamePrams, true));
        params.put("sign", DeviceUtils.buildSignWithTime(getContext(), usernamePrams, timestamp));
        params.put("request_time", timestamp);
        return params;
    }

    /**
     * data matches the salt request, but sign covers buildSign(..., false) of "<number>|" followed
     * by "|<salt>|"; for example, salt s1 gives "<signed>|s1|".
     */
    private HashMap<String, String> buildOtpParams(String username, String salt) {
        String usernamePrams = username + "|";
        String timestamp = DeviceUtils.currentTimestamp();
        String encodedData = DeviceUtils.buildSign(getContext(), usernamePrams, false) + "|" + salt + "|";

        HashMap<String, String> params = new HashMap<>();
        params.put("client_key", getString(R.string.client_key));
        params.put("data", DeviceUtils.buildSign(getContext(), usernamePrams, true));
        params.put("sign", DeviceUtils.buildSignWithTime(getContext(), encodedData, timestamp));
        params.put("request_time", timestamp);
        return params;
    }

    /**
     * The trimmed value is stored in phoneNumber before either check. Empty input and input
     * rejected by DeviceUtils.isValidPassword each show their own toast and refocus the field
     * after 300 ms.
     */
    private boolean validatePhoneInput() {
        phoneNumber = phoneInput.getText().toString().trim();

        if (phoneNumber.isEmpty()) {
            activity.showToast2(getString(R.string.phone_empty));
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneInput.requestFocus();
                    activity.focusAndShowKeyboard(phoneInput);
                }
            }, 300);
            return false;
        } else if (!DeviceUtils.isValidPassword(phoneNumber)) {
            activity.showToast2(getString(R.string.phone_format_error));
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    phoneInput.requestFocus();
                    activity.focusAndShowKeyboard(phoneInput);
                }
            }, 300);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the activity's touchable views with this screen's container and Continue button;
     * the cast requires the host to be an SDKHomeActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        activity.hideBackNavigation();
        ArrayList<View> touchableViews = new ArrayList<>();
        touchableViews.add(container);
        touchableViews.add(continueButton);
        ((SDKHomeActivity) getActivity()).clearTouchableViews();
        ((SDKHomeActivity) getActivity()).setTouchableViews(touchableViews);
    }
}
