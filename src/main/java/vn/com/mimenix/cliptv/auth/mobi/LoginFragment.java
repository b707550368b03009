/*
 * Collects a phone number and starts sign-in. Once the trimmed input passes the 7-character check,
 * it either requests an OTP directly or, in trial mode, first checks trial status and may ask the
 * user to confirm in a dialog. A successful OTP response opens the VERIFY_LOGIN page through
 * AuthActivity.showFragment, passing the phone number. The requesting flag and the Continue
 * button's enabled state together stop repeated taps from starting overlapping requests. Each
 * resume reapplies the host activity's title, back button and keyboard touch views.
 */
package vn.com.mimenix.cliptv.auth.mobi;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.ArrayList;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.OtpApi;
import vn.com.mimenix.cliptv.auth.AuthActivity;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.FragmentFactory;
import vn.com.mimenix.cliptv.home.WelcomeActivity;

public class LoginFragment extends BaseFragment {
    /**
     * phoneInput and the three icon views are assigned in findViews from rootView, not by the view
     * binding.
     */
    private EditText phoneInput;
    /**
     * Trimmed input stored by validatePhone; both requests send this value.
     */
    private String phone;
    private ImageView clipIcon;
    private ImageView nhacVnIcon;
    private ImageView wakaIcon;
    /**
     * Created and started when the trial check begins, and stopped once its result is handled.
     */
    private Trace trialTrace;

    /**
     * The annotated fields are filled by LoginFragment_ViewBinding, and findViews uses them.
     */
    @BindView(R.id.tv_error)
    TextView tvError;

    @BindView(R.id.btnContinue)
    ImageView btnContinue;

    @BindView(R.id.btn_clear_text_phone)
    ImageView btnClearPhone;

    @BindView(R.id.textView1)
    TextView tvIntro;
    @BindView(R.id.footer)
    LinearLayout footer;

    /**
     * Taken from the BUNDLE_LOGIN_IS_TRIAL argument; it stays false when there are no arguments.
     */
    private boolean isTrial = false;

    @Override
    protected int getLayoutResId() {
        // When detectDeviceClass() is true the tablet layout is used. It must hold the same
        // required view ids, or the binding fails.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.fragment_login_tablet;
        }
        return R.layout.fragment_login;
    }

    @Override
    protected void initData(Bundle instanceState) {
        if (getArguments() != null) {
            isTrial = getArguments().getBoolean("BUNDLE_LOGIN_IS_TRIAL");
        }
        // Order matters: findViews assigns phoneInput and the icons that bindListeners uses next,
        // so swapping the calls would hit null references.
        configureActivity();
        findViews();
        bindListeners();
    }

    private void configureActivity() {
        ((AuthActivity) getActivity()).setLogoVisible(false);
        ((AuthActivity) getActivity()).setBackButtonVisible(true);
        ((AuthActivity) getActivity()).setCloseButtonVisible(false);
        ((AuthActivity) getActivity()).setBackButtonIcon(R.drawable.icon_back_new);
    }

    private void bindListeners() {
        btnContinue.setOnClickListener(continueClickListener);
        phoneInput.setOnEditorActionListener(editorActionListener);
        phoneInput.addTextChangedListener(phoneTextWatcher);
        clipIcon.setOnClickListener(clipTvLinkListener);
        nhacVnIcon.setOnClickListener(nhacVnLinkListener);
        wakaIcon.setOnClickListener(wakaLinkListener);

        phoneInput.requestFocus();
        ((AuthActivity) getActivity()).focusAndShowKeyboard(phoneInput);
    }

    @OnClick(R.id.btn_clear_text_phone)
    public void onClickClearTextPhone() {
        // Setting empty text fires phoneTextWatcher, which disables Continue and hides the clear
        // button.
        phoneInput.setText("");
        tvError.setText("");
    }

    /**
     * Tries the store app through a market: URI. If no activity handles that scheme,
     * ActivityNotFoundException falls back to the store's web page.
     */
    private View.OnClickListener clipTvLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.url_cliptv))));
            }
        }
    };

    /**
     * Same store fallback, for the id in R.string.url_nhacvn.
     */
    private View.OnClickListener nhacVnLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.url_nhacvn))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.url_nhacvn))));
            }
        }
    };

    /**
     * Same store fallback, for the id in R.string.url_waka.
     */
    private View.OnClickListener wakaLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.url_waka))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.url_waka))));
            }
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Skips the views when the fragment is no longer added.
            if (!isAdded()) {
                return;
            }
            // The length counts raw, untrimmed text. For example, "   1234" has 7 characters and
            // enables Continue, but validatePhone trims it to 4 and shows the length error.
            if (charSequence.length() < 7) {
                btnContinue.setEnabled(false);
            } else {
                btnContinue.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (phoneInput.getText().length() > 0) {
                btnClearPhone.setVisibility(View.VISIBLE);
            } else {
                btnClearPhone.setVisibility(View.GONE);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {

            // Search, Done, or an Enter key-down all act as a tap on Continue.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                btnContinue.performClick();
            }
            // Returning true consumes every editor action, including ones that do not trigger
            // Continue.
            return true;
        }
    };

    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled before anything else so a second tap cannot start another
            // request. The error callbacks, the dialog's No button and the text checks turn it
            // back on.
            btnContinue.setEnabled(false);
            if (requesting) {
                return;
            }

            if (validatePhone()) {
                // In trial mode requesting is set here because requestTrialCheck does not set it;
                // on the direct path requestOtp sets it.
                if (isTrial) {
                    requesting = true;
                    requestTrialCheck();
                } else {
                    requestOtp();
                }
            } else {
                requesting = false;
            }
        }
    };

    private boolean validatePhone() {
        // Trims and stores the text, and writes the reason to tvError on failure. For example, "
        // 12345 " becomes "12345", which has 5 characters and shows the length message.
        phone = phoneInput.getText().toString().trim();
        if (phone.isEmpty()) {
            tvError.setText(getActivity().getResources().getString(R.string.phone_clip_empty));
            return false;
        } else if (phone.length() < 7) {
            tvError.setText(getActivity().getResources().getString(R.string.phone_length));
            return false;
        }
        return true;
    }

    /**
     * True while a trial check or OTP request is outstanding. Each callback clears it on result or
     * error.
     */
    boolean requesting = false;

    private void requestOtp() {
        // When detached, returns without a request and leaves requesting as it was.
        if (getActivity() == null) {
            return;
        }
        requesting = true;
        new OtpApi(getActivity(), phone, new ApiRequest.ApiCallback<VegaObject>() {
            @Override
            public void onFinish(VegaObject response) {
                handleResult(response);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                btnContinue.setEnabled(true);
                requesting = false;
            }

            public void handleResult(VegaObject response) {
                hideLoading();

                switch (response.getCode()) {
                    // On success the verify page gets the phone under the key "phone number". It
                    // also gets the server message under "message" when that message is not empty.
                    case 0: // success
                        tvError.setText("");
                        Bundle bundle = new Bundle();
                        if (!response.getMessage().isEmpty()) {
                            bundle.putString("message", response.getMessage());
                        }

                        bundle.putString("phone number", phone);
                        ((AuthActivity) getActivity()).showFragment(FragmentFactory.createFragment(FragmentFactory.PageType.VERIFY_LOGIN), bundle);
                        break;
                    default:  // error
                        // When an error comes with an empty message, tvError and the disabled
                        // button stay as they are.
                        if (!response.getMessage().isEmpty()) {
                            tvError.setText(response.getMessage());
                            btnContinue.setEnabled(true);
                        }
                        break;
                }

                // Cleared after either branch so a later tap can request again.
                requesting = false;
            }
        });
    }

    private void requestTrialCheck() {

        // Built directly on ApiRequest.Builder with this fragment as context and no tag.
        new ApiRequest.Builder()
                .observable(endPoints.checkTrial(phone))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {
                        showLoading();
                        trialTrace = FirebasePerformance.getInstance().newTrace("app/account/trial_subscribe");
                        trialTrace.start();
                    }

                    @Override
                    public void onFinish(VegaObject response) {
                        handleTrialResult(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        btnContinue.setEnabled(true);
                        requesting = false;
                    }

                    public void handleTrialResult(VegaObject response) {
                        hideLoading();

                        // Cleared first, and requestOtp sets it again on code 0. Codes other than
                        // 0 and 200, and a null response, just end the check.
                        requesting = false;

                        if (response != null) {

                            if (response.getCode() == 0) {  // success
                                tvError.setText("");
                                requestOtp();
                            } else if (response.getCode() == 200) {  // error
                                showTrialDialog(response.getMessage());
                            }
                        }
                        trialTrace.stop();
                    }
                })
                .context(this)
                .execute();
    }

    private void showTrialDialog(String message) {

        // A full-screen dialog that back presses and outside touches cannot close, so the user
        // must choose No or Yes.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (ClipApplication.getInstance().detectDeviceClass()) {
            dialog.setContentView(R.layout.dialog_login_trial_tablet);
        } else {
            dialog.setContentView(R.layout.dialog_login_trial);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // mapping view
        TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
        TextView btnNo = (TextView) dialog.findViewById(R.id.btn_close_dialog);
        TextView btnYes = (TextView) dialog.findViewById(R.id.btn_accept_dialog);

        // set data
        if (message != null && message.length() > 0) {
            // Each literal backslash-n pair becomes a line break, so A\nB (four characters) shows
            // on two lines. A null or empty message keeps the layout's own text.
            tvMessage.setText(message.replace("\\n", "\n"));
        }

        // control view
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No turns Continue back on, since the click listener disabled it.
                btnContinue.setEnabled(true);
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes goes straight to the OTP request; handleTrialResult has already cleared
                // requesting.
                dialog.dismiss();
                requestOtp();
            }
        });

        dialog.show();
    }

    private void findViews() {
        footer.setVisibility(View.GONE);
        clipIcon = (ImageView) rootView.findViewById(R.id.icon1);
        nhacVnIcon = (ImageView) rootView.findViewById(R.id.icon2);
        wakaIcon = (ImageView) rootView.findViewById(R.id.icon3);
        phoneInput = (EditText) rootView.findViewById(R.id.et_input_phone);

        // Sets the first Continue state from any text already in the field: empty or under 7
        // characters disables it.
        String phone = phoneInput.getText().toString().trim();

        if (phone.isEmpty() || phone.length() < 7) {
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setEnabled(true);
        }

        // The intro font is loaded from assets each time findViews runs.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UTM_Libel_KT.ttf");
        tvIntro.setTypeface(typeface);

        refreshTouchViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        ((AuthActivity) getActivity()).setTitleText(getActivity().getString(R.string.text_title_login));
        refreshTouchViews();
        configureActivity();

        String phone = phoneInput.getText().toString().trim();
        // length <= 6 is the same 7-character threshold the text watcher uses.
        if (phone.length() <= 6) {
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setEnabled(true);
        }

        ((AuthActivity) getActivity()).setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                // Unlike onBackPressed, the toolbar back button leaves at once, with no back-stack
                // check and no 300 ms delay.
                if (ClipApplication.showTabs) {
                    Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    // Views touching which should not hide the keyboard
    private void refreshTouchViews() {
        // The activity's previous list is emptied before this new one replaces it.
        ArrayList<View> touchViews = new ArrayList<>();
        touchViews.add(phoneInput);
        touchViews.add(btnContinue);
        ((AuthActivity) getActivity()).clearImageCache();
        ((AuthActivity) getActivity()).setTouchViews(touchViews);
    }

}
