/*
 * Runs the screen where a user types the four-digit code sent to a phone number, verifies it with
 * the server and, on success, stores the account and opens the home screen. Keystrokes go to one
 * hidden text field. onTextChanged copies its characters into four visible boxes, onKey trims it
 * on delete, and onFocusChange sends any focus on a box back to the hidden field. A fourth
 * character presses Continue, which passes through the submitting guard and isOtpComplete into
 * verifyOtp. A Handler-driven countdown, posted on resume and removed on pause, keeps the resend
 * link inactive for sixty seconds.
 */
package vn.com.mimenix.cliptv.auth.mobi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.auth.AuthActivity;
import vn.com.mimenix.cliptv.auth.mobi.presenter.MobiAuthPresenter;
import vn.com.mimenix.cliptv.auth.mobi.view.MobiAuthView;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentMethod;
import vn.com.mimenix.cliptvsdk.e.AnalyticsEvents;
import vn.com.mimenix.cliptvsdk.callback.StatusCallback;
import vn.com.mimenix.cliptvsdk.helper.PhoneLoginHelper;
import vn.com.mimenix.projectbase.gcm.GcmPrefs;

/**
 * Acts as its own TextWatcher, focus listener and key listener, so one instance of each callback
 * serves the hidden field and all four boxes; where it matters, the view that fired is read from
 * the callback arguments.
 */
public class VerifyLoginFragment extends BaseFragment implements
        TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, MobiAuthView {
    @BindView(R.id.btnContinue)
    ImageView btnContinue;
    @BindView(R.id.btnResend)
    TextView btnResend;
    @BindView(R.id.footer)
    LinearLayout footer;
    private EditText otpDigit1;
    private EditText otpDigit2;
    private EditText otpDigit3;
    private EditText otpDigit4;
    private EditText pinHiddenEditText;
    private TextView messageText;
    private String message;
    private ArrayList<PaymentMethod> paymentMethods;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private Account account;

    /**
     * Set while a verification is in flight, so a second Continue (a tap or the automatic click at
     * four digits) is ignored. It is cleared on request error, on a refused code and on incomplete
     * input.
     */
    boolean submitting = false;
    /**
     * Rebuilt by isOtpComplete from the four boxes and sent by verifyOtp, so it holds whatever the
     * boxes held at the last Continue press.
     */
    private String otpCode = "";
    private String phoneNumber = "";
    private String tempOtp = "";
    private String tempPhone = "";
    private String tempCode = "";
    private String tempMessage = "";
    private String tempAccountId = "";

    private String className = VerifyLoginFragment.class.getName();
    private MobiAuthPresenter presenter;

    @Override
    protected int getLayoutResId() {
        // Picks the tablet layout when the application reports a tablet device class; either
        // layout must contain every view id bound above and looked up in findViews, since the
        // results are cast and used without null checks.
        boolean isTablet = ClipApplication.getInstance().detectDeviceClass();
        if (isTablet) {
            return R.layout.fragment_verify_login_tablet;
        } else {
            return R.layout.fragment_verify_login;
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Stops before any view work when the fragment is detached, since every step below casts
        // or reads the activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        presenter = new MobiAuthPresenter();
        presenter.attachView(this);

        message = getArguments().getString("message");
        // Stored as given: Bundle.getString returns null for a missing key, replacing the empty
        // default, and this value feeds the sent message, verification and resend.
        phoneNumber = getArguments().getString("phone number");

        footer.setVisibility(View.GONE);


        configureAuthActivity();
        // Back pops this fragment when the activity's back stack has an entry; with an empty stack
        // the tap does nothing. An IllegalStateException from registering the listener is
        // swallowed so the rest of setup still runs.
        try {
            ((AuthActivity) getActivity()).setBackButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }

                    if (getActivity().getSupportFragmentManager() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } catch (IllegalStateException e) {

        }

        // Order matters: views must be looked up before listeners are attached to them and before
        // the message is written into messageText.
        findViews();

        bindInputListeners();

        bindIconClicks();

        showOtpSentMessage();
    }

    /**
     * Every input view gets this fragment as focus and key listener, but only the hidden field
     * gets the text watcher, so the boxes change only through onTextChanged and onKey.
     */
    private void bindInputListeners() {
        pinHiddenEditText.addTextChangedListener(this);
        pinHiddenEditText.setOnFocusChangeListener(this);
        pinHiddenEditText.setOnKeyListener(this);

        otpDigit1.setOnFocusChangeListener(this);
        otpDigit2.setOnFocusChangeListener(this);
        otpDigit3.setOnFocusChangeListener(this);
        otpDigit4.setOnFocusChangeListener(this);

        otpDigit1.setOnKeyListener(this);
        otpDigit2.setOnKeyListener(this);
        otpDigit3.setOnKeyListener(this);
        otpDigit4.setOnKeyListener(this);
    }

    /**
     * Called at setup and again on every resume, so these header settings are applied each time
     * the screen returns to the foreground.
     */
    private void configureAuthActivity() {
        ((AuthActivity) getActivity()).setLogoVisible(false);
        ((AuthActivity) getActivity()).setBackButtonVisible(true);
        ((AuthActivity) getActivity()).setCloseButtonVisible(false);
        ((AuthActivity) getActivity()).setBackButtonIcon(R.drawable.icon_back_new);
    }

    /**
     * The prefix is gray and the phone number white through HTML font tags; those spans take
     * precedence over any text colour left on messageText by showError, so calling this after an
     * error restores the normal look.
     */
    private void showOtpSentMessage() {
        messageText.setText(
                Html.fromHtml("<font color='#999999'>"
                        + getActivity().getResources().getString(R.string.message_sent_otp)
                        + "</font> <font color='#FFFFFF'>"
                        + phoneNumber + "</font>"));
    }


    private void bindIconClicks() {
        icon1.setOnClickListener(icon1ClickListener);
        icon2.setOnClickListener(icon2ClickListener);
        icon3.setOnClickListener(icon3ClickListener);

        btnContinue.setOnClickListener(continueClickListener);
    }

    /**
     * Besides looking views up, puts the screen in its starting state: Continue disabled, resend
     * gray with a 60s label and no click listener until the countdown ends.
     */
    private void findViews() {
        otpDigit1 = (EditText) rootView.findViewById(R.id.et_no1);
        otpDigit2 = (EditText) rootView.findViewById(R.id.et_no2);
        otpDigit3 = (EditText) rootView.findViewById(R.id.et_no3);
        otpDigit4 = (EditText) rootView.findViewById(R.id.et_no4);
        icon1 = (ImageView) rootView.findViewById(R.id.icon1);
        icon2 = (ImageView) rootView.findViewById(R.id.icon2);
        icon3 = (ImageView) rootView.findViewById(R.id.icon3);
        pinHiddenEditText = (EditText) rootView.findViewById(R.id.pin_hidden_edittext);
        messageText = (TextView) rootView.findViewById(R.id.logo);

        btnContinue.setEnabled(false);

        btnResend.setText(getActivity().getResources().getString(R.string.resend_otp_code) + " (60s)");
        btnResend.setTextColor(getActivity().getResources().getColor(R.color.gray));

        // Focus and the keyboard are requested 200 ms later rather than at once, after the new
        // view has had time to be laid out.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (pinHiddenEditText == null) {
                    return;
                }
                pinHiddenEditText.requestFocus();
                showKeyboard(pinHiddenEditText);
            }
        }, 200);

        // Registers the touch views here and again in onResume.
        setupFocusableViews();
    }


    private View.OnClickListener icon1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openClipTvStore();
        }
    };

    private View.OnClickListener icon2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openNhacVnStore();
        }
    };


    private View.OnClickListener icon3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openWakaStore();
        }
    };

    /**
     * Tries the market scheme first; when no app handles it, ActivityNotFoundException falls back
     * to the same package id on the Play Store web page. openNhacVnStore and openWakaStore repeat
     * this with their own package id strings.
     */
    private void openClipTvStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getResources().getString(R.string.url_cliptv))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getResources().getString(R.string.url_cliptv))));
        }
    }

    private void openNhacVnStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getResources().getString(R.string.url_nhacvn))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getResources().getString(R.string.url_nhacvn))));
        }
    }

    private void openWakaStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getResources().getString(R.string.url_waka))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getResources().getString(R.string.url_waka))));
        }
    }

    /**
     * Finishes the hosting activity after starting home, so going back from home does not return
     * to code entry; the bundle adds no extras.
     */
    private void goToHome() {
        if (getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);

        getActivity().finish();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; its runnable touches views,
     * so that has to be the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before resend is allowed; kept across pause and resume, and set back to 60 only
     * after a resend.
     */
    private int countdownSeconds = 60;
    /**
     * Each run lowers the count before showing it, so posting at 60 shows 59 at once. Runs one
     * second apart reach 0 after 59 seconds, and the next run swaps in the resend label, white
     * colour and click listener, about 60 seconds after the first post. It re-posts only while the
     * count is above zero, so the chain stops by itself.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) {
                return;
            }

            try {
                if (countdownSeconds > 0) {
                    countdownSeconds -= 1;
                    if (isAdded()) {
                        btnResend.setText(getActivity().getResources().getString(R.string.resend_otp_code) + " (" + countdownSeconds + "s)");
                    }
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    if (isAdded()) {
                        btnResend.setText(getActivity().getResources().getString(R.string.resend_code));
                        btnResend.setTextColor(getActivity().getResources().getColor(R.color.white));
                        btnResend.setOnClickListener(resendClickListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPause() {
        // Removes the pending tick so the countdown pauses with the screen; onResume posts it
        // again and it carries on from the remaining count, its first run taking one second off at
        // once.
        handler.removeCallbacks(countdownRunnable);

        super.onPause();
    }

    /**
     * Requests a new code for the same number; whatever code the helper reports, the inputs are
     * cleared and the 60 second countdown starts over.
     */
    private android.view.View.OnClickListener resendClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            PhoneLoginHelper.requestOtpLogin(getActivity(), phoneNumber, new StatusCallback() {
                @Override
                public void onResult(int code, String message) {
                    hideLoading();
                    pinHiddenEditText.setText("");
                    otpDigit1.setText("");
                    otpDigit2.setText("");
                    otpDigit3.setText("");
                    otpDigit4.setText("");

                    // Focusing the first box fires onFocusChange, which moves focus on to the
                    // hidden field that actually receives typing.
                    otpDigit1.requestFocus();
                    if (getActivity() == null) {
                        return;
                    }
                    ((AuthActivity) getActivity()).focusAndShowKeyboard(otpDigit1);

                    countdownSeconds = 60;
                    btnResend.setText(getActivity().getResources().getString(R.string.resend_otp_code) + " (" + countdownSeconds + "s)");
                    btnResend.setTextColor(getActivity().getResources().getColor(R.color.gray));
                    showOtpSentMessage();

                    // The listener is removed before the countdown restarts, so resend cannot be
                    // tapped again until the run that reaches zero sets it back.
                    btnResend.setOnClickListener(null);
                    handler.post(countdownRunnable);
                }
            });
        }
    };

    /**
     * Null or empty text is ignored and the current message stays; otherwise the message line
     * turns pink-red and shows the text until showOtpSentMessage rewrites it.
     */
    private void showError(String code) {
        if (!isAdded()) return;
        if (messageText == null) return;
        if (code == null || code.isEmpty()) {
            return;
        }

        messageText.setTextColor(getResources().getColor(R.color.pink_red));
        messageText.setText(code);
    }

    private void verifyOtp() {
        if (getActivity() == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Loading is shown here and again in onStart; the error path and both outcomes of onFinish
        // call hideLoading.
        showLoading();
        new ApiRequest.Builder<VegaObject<Account>>()
                .observable(endPoints.verifyOTP(phoneNumber, otpCode))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed request shows a generic check-your-code message and reopens the
                        // keyboard on the hidden field for retyping; clearing submitting lets
                        // Continue work again.
                        hideLoading();
                        if (isAdded()) {

                            showError(getResources().getString(R.string.check_your_otp));
                            showKeyboard(pinHiddenEditText);
                        }
                        submitting = false;
                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {
                        hideLoading();
                        // Success needs both code 0 and non-null data. Any other response shows
                        // the server's message and lets the user submit again.
                        if (response.getCode() == 0 && response.getData() != null) {
                            account = response.getData();

                            // The analytics label joins phone number, network type, account id,
                            // response code and response message with " - ".
                            String query = phoneNumber + " - " +
                                    NetworkUtils.getNetworkType(getActivity()) + " - " +
                                    account.getAccountId() + " - " +
                                    response.getCode() + " - " +
                                    response.getMessage();

                            AnalyticsEvents.trackEvent(getContext(), "ĐĂNG NHẬP", "ĐĂNG NHẬP CLIP - SAU KHI GỌI API", query);

                            Gson gson = new Gson();
                            // This local String named account shadows the field, so the field is
                            // reached through VerifyLoginFragment.this; the SDK form of the
                            // account is saved as JSON under "vega_user".
                            String account = gson.toJson(AppUtils.toSdkAccount(VerifyLoginFragment.this.account));
                            PreferenceUtils.putString(getActivity(), "vega_user", account);

                            // The static account has to be set before checkPushRegistration, which
                            // returns without a request when ClipApplication.account is null.
                            ClipApplication.account = response.getData();
                            ClipApplication.sdkAccount = AppUtils.toSdkAccount(VerifyLoginFragment.this.account);

                            String pushId = GcmPrefs.getRegistrationId(getContext());
                            // An empty registration id skips the push check entirely.
                            if (!pushId.isEmpty()) {
                                checkPushRegistration(pushId);
                            }

                            // The payment request gets the application context because goToHome
                            // below finishes this screen without waiting for it. A list is stored
                            // only when non-empty, so an empty or failed answer leaves the stored
                            // methods unchanged.
                            final Context appContext = getContext().getApplicationContext();
                            AppUtils.fetchPaymentMethods(appContext, new ApiRequest.ApiCallback<VegaObject<ArrayList<PaymentMethod>>>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onError(Throwable error) {

                                }

                                @Override
                                public void onFinish(VegaObject<ArrayList<PaymentMethod>> response) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        Gson gson = new Gson();
                                        String paymentMethodsJson = gson.toJson(response.getData());
                                        PreferenceUtils.putString(appContext, "VEGA_PAYMENT_METHOD", paymentMethodsJson);

                                        ClipApplication.paymentMethods = response.getData();
                                    }
                                }
                            });

                            // Navigation waits neither for the payment nor for the push requests;
                            // loading is hidden half a second later as the screen goes away.
                            goToHome();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            }, 500);
                        } else {
                            // A refused code shows the server's message and keeps the typed digits
                            // in place.
                            hideLoading();
                            showError(response.getMessage());
                            submitting = false;
                        }
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * submitting is set before the completeness check and cleared again when the code is short, so
     * only a complete code blocks later presses until verifyOtp reports back.
     */
    private void onContinueClicked() {
        if (submitting) {
            return;
        }

        submitting = true;
        if (isOtpComplete()) {
            verifyOtp();
        } else {
            submitting = false;
        }
    }

    /**
     * Rebuilds otpCode from the four boxes even when one is empty, so verifyOtp may run only after
     * this returns true. Each box holds one character from onTextChanged, so boxes holding 1, 2, 3
     * and 4 give "1234".
     */
    private boolean isOtpComplete() {
        String str1 = otpDigit1.getText().toString();
        String str2 = otpDigit2.getText().toString();
        String str3 = otpDigit3.getText().toString();
        String str4 = otpDigit4.getText().toString();
        otpCode = str1 + str2 + str3 + str4;

        return !str1.isEmpty() && !str2.isEmpty() && !str3.isEmpty() && !str4.isEmpty();
    }

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onContinueClicked();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        ((AuthActivity) getActivity()).setTitleText(getActivity().getString(R.string.text_title_otp));
        configureAuthActivity();
        setupFocusableViews();

        // Posted on every resume; onPause removed any earlier pending post, so only one tick chain
        // runs at a time.
        handler.post(countdownRunnable);
    }

    /**
     * Builds a fresh list of the four boxes and both buttons on each call and hands it to the
     * activity after clearImageCache.
     */
    private void setupFocusableViews() {
        ArrayList<View> views = new ArrayList<>();
        views.add(otpDigit1);
        views.add(otpDigit2);
        views.add(otpDigit3);
        views.add(otpDigit4);
        views.add(btnResend);
        views.add(btnContinue);

        ((AuthActivity) getActivity()).clearImageCache();
        ((AuthActivity) getActivity()).setTouchViews(views);
    }

    //register firebase token
    private void registerPushToken(String pushId) {
        // Registration needs the member id from the static account, so it returns when none is
        // set; besides ids it sends fixed values for os, push type and type.
        if (ClipApplication.account == null) {
            return; // return if member id is null
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(getContext()));
        params.put("push_id", pushId);
        params.put("os", "ANDROID");
        params.put("push_type", "firebase");
        params.put("member_id", ClipApplication.account.getAccountId());
        params.put("type", "auto");

        new ApiRequest.Builder<VegaObject>()
                .observable(ClipApplication.getEndPoints().registerPushNotification(params))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void onFinish(VegaObject response) {
                        response.getCode();
                    }
                })
                .context(getContext())
                .execute();
    }

    //check firebase token
    private void checkPushRegistration(String pushId) {
        // Asks whether this push id is registered for the account. A non-zero response code means
        // it is not, and registration follows. The answer comes after goToHome has closed this
        // screen, so the call belongs to the application, not to the screen.
        if (ClipApplication.account == null) {
            return; // return if member id is null
        }
        // Sends only device id, push id and member id, fewer fields than registerPushToken.
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppUtils.getDeviceId(getContext()));
        params.put("push_id", pushId);
        params.put("member_id", ClipApplication.account.getAccountId());
        new ApiRequest.Builder()
                .observable(ClipApplication.getEndPoints().checkPushNotification(params))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void onFinish(VegaObject response) {
                        //Nếu chưa đăng ký thì đăng ký lại
                        if (response.getCode() != 0) {
                            registerPushToken(pushId);
                        }
                    }
                })
                .context(getContext().getApplicationContext())
                .execute();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Maps the hidden field's length onto the boxes: the newest character goes into the box at
        // that position and every later box is cleared, so after "12" box two holds "2" and boxes
        // three and four are empty. Length 0 clears box one; lengths above four change nothing.
        if (s.length() == 0) {
            otpDigit1.setText("");
        } else if (s.length() == 1) {
            otpDigit1.setText("" + s.charAt(0));
            otpDigit2.setText("");
            otpDigit3.setText("");
            otpDigit4.setText("");
        } else if (s.length() == 2) {
            otpDigit2.setText("" + s.charAt(1));
            otpDigit3.setText("");
            otpDigit4.setText("");
        } else if (s.length() == 3) {
            otpDigit3.setText("" + s.charAt(2));
            otpDigit4.setText("");
        } else if (s.length() == 4) {
            // The fourth character closes the keyboard and presses Continue, so a complete code is
            // submitted without a tap; the submitting flag blocks a repeat while a request is
            // running.
            otpDigit4.setText("" + s.charAt(3));
            hideKeyboard(otpDigit4);
            btnContinue.performClick();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Any watched view gaining focus, a tapped box included, hands focus to the hidden field
        // and reopens the keyboard, so typing always lands in one place.
        if (focused) {
            focusField(pinHiddenEditText);
            showKeyboard(pinHiddenEditText);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only delete presses on the hidden field are handled; other keys, and all keys on the
        // boxes, fall through with false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // The box at the current length is cleared, then the last character is
                        // removed: for "123" box three is emptied and the text becomes "12", whose
                        // onTextChanged pass rewrites box two and clears boxes three and four.
                        if (pinHiddenEditText.getText().length() == 4) {
                            otpDigit4.setText("");
                        }
                        if (pinHiddenEditText.getText().length() == 3) {
                            otpDigit3.setText("");
                        }
                        if (pinHiddenEditText.getText().length() == 2) {
                            otpDigit2.setText("");
                        }
                        if (pinHiddenEditText.getText().length() == 1) {
                            otpDigit1.setText("");
                        }
                        if (pinHiddenEditText.length() > 0) {
                            pinHiddenEditText.setText(pinHiddenEditText.getText().subSequence(0, pinHiddenEditText.length() - 1));
                            // The cursor goes back to the end because setText moves it.
                            pinHiddenEditText.setSelection(pinHiddenEditText.length());
                        }
                        // Returning true consumes the key, so the field's own handling does not
                        // delete a second character.
                        return true;
                    }
            }

        }
        return false;
    }

    public void hideKeyboard(EditText electedEditText) {
        if (electedEditText == null && getActivity() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(electedEditText.getWindowToken(), 0);
    }

    public void showKeyboard(EditText electedEditText) {
        // A null field or a detached fragment shows nothing; otherwise the input method is asked
        // to show the keyboard for that field.
        if (electedEditText == null || getActivity() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(electedEditText, 0);
    }

    /**
     * Static, so it needs no fragment; makes the field focusable, in touch mode too, before asking
     * for focus, since requestFocus fails on a view that cannot take focus.
     */
    public static void focusField(EditText electedEditText) {
        if (electedEditText == null) {
            return;
        }
        electedEditText.setFocusable(true);
        electedEditText.setFocusableInTouchMode(true);
        electedEditText.requestFocus();
    }
}
