/*
 * Lets the user enter a prepaid card code and send it to the account payment endpoint, with the
 * action picked by comparing the requested package with the account's current one. A text watcher
 * turns the submit button on and off as the field changes. The keyboard's Done or Enter key fires
 * the same button, and the button calls submitCode, which the isSubmitting flag guards. When the
 * server returns a non-zero code, its message is shown and then hidden after a delay. Otherwise a
 * success dialog installs the returned account as the global account. Analytics events are sent
 * before the request and after its result.
 */
package vn.com.mimenix.cliptv.payment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.DeviceIds;
import com.vn.mimenix.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.user.AccountInfoFragment;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * Runs either inside HomeActivity, where it pushes and pops a screen title and can navigate to
 * account info, or inside another activity, which is finished after a successful payment.
 */
public class PayCodeClipFragment extends BaseFragment {
    @BindView(R.id.edt_codeclip)
    EditText edtpaycode;
    @BindView(R.id.btn_paycodeclip)
    TextView btncodeclip;
    @BindView(R.id.tv_mess)
    TextView tvmess;
    @BindView(R.id.message_footer)
    TextView messageFooter;

    /**
     * Runs hideMessageTask on a delay; the handler is tied to the thread that creates the
     * fragment.
     */
    Handler handler = new Handler();

    /**
     * Built in initData and removed in onPause, so a pending hide does not run while the fragment
     * is paused.
     */
    Runnable hideMessageTask;

    /**
     * Read again on each submit from the fragment arguments, or from the activity intent extras
     * when there are no arguments.
     */
    private String packageId;
    /**
     * Set before a request and cleared in onError or at the end of handleResult, so repeated
     * clicks or Enter presses send only one request at a time.
     */
    boolean isSubmitting = false;
    /**
     * A new trace is created and started for each request in onStart, and stopped at the end of
     * handleResult.
     */
    private Trace trace;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResId() {
        // detectDeviceClass picks the tablet layout when it returns true, and the phone layout
        // otherwise.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.fragment_pay_codeclip_tablet;
        }
        return R.layout.fragment_pay_codeclip_new;
    }
    public void focusAndShowKeyboard(final EditText editText) {
        if(editText == null) return;
        // The 300 ms delay gives the view time to settle before focus and the keyboard are
        // requested; the check is repeated inside because the fragment may have lost its activity
        // in the meantime.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(editText == null ||getActivity() == null) return;
                /** This is to put focus on edit text  and display soft keyboard*/
                editText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(editText, 0);
            }
        }, 300);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        focusAndShowKeyboard(edtpaycode);
        // Hands the input field to ClipCodeActivity; the cast is applied to the unwrapped context,
        // not to getActivity.
        if(getActivity() instanceof ClipCodeActivity)
            ((ClipCodeActivity) AppUtils.unwrapActivity(getContext())).setCodeInput(edtpaycode);


        // Pan mode moves the window so the focused code field stays visible above the keyboard,
        // instead of resizing the layout.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushTitle(getString(R.string.clip_screen_title));
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 275 / 540);
        messageFooter.setText(Html.fromHtml(getString(R.string.text_service_support)));
        hideMessageTask = new Runnable() {
            @Override
            public void run() {
                if (tvmess == null) {
                    return;
                }
                tvmess.setVisibility(View.GONE);
            }
        };

        edtpaycode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables the button and uses the normal background. Any
                // character, even a space, enables it, but the click handler trims the text, so a
                // blank code is never sent.
                if (s.length() <= 0) {
                    btncodeclip.setEnabled(false);
                    btncodeclip.setBackgroundResource(R.drawable.button_normal);
                } else {
                    btncodeclip.setBackgroundResource(R.drawable.bg_button_gray_yellow);
                    btncodeclip.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btncodeclip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtpaycode != null && edtpaycode.getText().toString() != null && edtpaycode.getText().toString().trim().length() > 0) {
                    submitCode();
                }
            }
        });
        // The watcher only fires on changes, so an empty field at start-up gets its normal
        // background here.
        if (edtpaycode.getText().toString().isEmpty()) {
            btncodeclip.setBackgroundResource(R.drawable.button_normal);
        }

        edtpaycode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, or an Enter key-down, goes through the button click so the same trim check
                // applies; returning true consumes every editor action, not only these.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    btncodeclip.performClick();
                }
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        // Hides the keyboard before pausing, but only when hosted in HomeActivity.
        if(getActivity() instanceof HomeActivity)
        ((HomeActivity) getActivity()).hideKeyboard();
        super.onPause();
        // Cancels any pending hide of the error message.
        if (hideMessageTask != null) {
            handler.removeCallbacks(hideMessageTask);
        }
    }

    @Override
    public void onDestroy() {
        // popTitle undoes the pushTitle done in initData.
        if(getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideKeyboard();
            ((HomeActivity) getActivity()).popTitle();
        }
        super.onDestroy();
    }

    private void submitCode() {
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        String code = edtpaycode.getText().toString().trim();
        EndPoints endPoint = ClipApplication.getEndPoints();
        Map<String, String> data = new HashMap<>();
        // The current package is captured before the request; it is used to choose the action and
        // to build the analytics labels in the callbacks.
        final PaymentPackage farPackage = ClipApplication.account.getCurrentPackage();

        data.put("type", "clip_card");
        data.put("card_code", code);
        data.put("access_token", ClipApplication.sdkAccount.mAccessToken);
        data.put("device_id", DeviceIds.getDeviceId(getActivity()));
        if (getArguments() != null) {
            packageId = getArguments().getString("passing type package action");
        } else {
            if ((getActivity() != null && getActivity().getIntent() != null) && (getActivity().getIntent().getExtras() != null)) {
                packageId = getActivity().getIntent().getExtras().getString("passing type package action");
            }
        }
        // Example: with a current package of id 5 and code "VIP", packageId "7" sends action
        // change and "5" sends extend. With no current package, an id of 0, or code "dt" in any
        // case, the action is subscribe. When packageId is empty, neither package_id nor action is
        // sent.
        if (!packageId.isEmpty()) {
            data.put("package_id", packageId);
            if (farPackage != null && farPackage.getId() != 0 && !farPackage.getCode().toLowerCase().equals("dt")) {
                if (!packageId.equals(String.valueOf(farPackage.getId()))) {
                    data.put("action", "change");
                    // change
                }else
                {
                    data.put("action", "extend");
                }
            } else {
                data.put("action", "subscribe");
                // subscribe
            }
        }

        // The label is phone-expiry, using the package's expiry string when a current package
        // exists and the account's expired time otherwise.
        String  gaxx =ClipApplication.account.getPhone() + "-" + (farPackage == null ? ClipApplication.account.getExpired_time() : farPackage.getExpire_string());
        AnalyticsTracker.getInstance(getActivity()).trackEvent(
                "THANH TOÁN", "Mã Thẻ Clip - Trước khi gọi API", 81
                ,gaxx);
        Log.e("GA-CLIP-CODE-ONSTART", gaxx);
        new ApiRequest.Builder<VegaObject<Account>>()
                .observable(endPoint.accountPayment(data))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {
                        trace = FirebasePerformance.getInstance().newTrace("app/account/package_action?dev=1");
                        trace.start();
                        showLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Clearing the flag lets the user retry. The analytics label uses a fixed
                        // 404 and the generic error text, because no server code exists here.
                        hideLoading();
                        isSubmitting = false;
                        showToast(getString(R.string.api_error));
                        String ga = ClipApplication.account.getPhone() + "-" +
                                (farPackage == null ? ClipApplication.account.getExpired_time() : farPackage.getExpire_string()) + "-"+404 +
                                "-" +getString(R.string.api_error);
                        AnalyticsTracker.getInstance(getActivity()).trackEvent("THANH TOÁN",
                                "Mã Thẻ Clip - Sau khi gọi API", 82
                                ,ga);
                    }

                    public void handleResult(VegaObject<Account> response) {
                        hideLoading();
                        // A non-zero code means the server rejected the card; its HTML message
                        // shows for 8000 ms. A zero code, or a null response, takes the success
                        // branch.
                        if (response != null && response.getCode() != 0) {
                            String message = response.getMessage();
                            tvmess.setVisibility(View.VISIBLE);
                            tvmess.setText(Html.fromHtml(message));
                            handler.postDelayed(hideMessageTask, 8000);
                            String ga = ClipApplication.account.getPhone() + "-" +
                                    (farPackage == null ? ClipApplication.account.getExpired_time() : farPackage.getExpire_string()) + "-"+response.getCode() +
                                    "-" +response.getMessage();
                            AnalyticsTracker.getInstance(getActivity()).trackEvent("THANH TOÁN",
                                    "Mã Thẻ Clip - Sau khi gọi API", 82
                                    ,ga);
                        } else {
                            // On success the analytics label is built from the account the server
                            // returned, not from the cached account.
                            tvmess.setVisibility(View.GONE);
                            showSuccessDialog(response);
                            String ga = response.getData().getPhone()  + "-" +
                                    (response.getData().getCurrentPackage() == null ? response.getData().getExpired_time() : response.getData().getCurrentPackage().getExpire_string()) + "-"+response.getCode() +
                                    "-" +response.getMessage();
                            AnalyticsTracker.getInstance(getActivity()).trackEvent("THANH TOÁN",
                                    "Mã Thẻ Clip - Sau khi gọi API", 82
                                    ,ga);
                        }
                        // Reached after either branch, so a new code can be submitted once a
                        // response is handled.
                        isSubmitting = false;
                        trace.stop();
                    }
                })
                .context(getActivity())
                .tag("get_list")
                .execute();

    }


    /**
     * Full-screen and not cancelable by back or outside touch, so the user must pick one of the
     * two buttons. Both buttons replace ClipApplication.account with the account in the response.
     */
    private void showSuccessDialog(final VegaObject pkg) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        if (ClipApplication.getInstance().detectDeviceClass()) {
            dialog.setContentView(R.layout.dialog_paycode_cliptv_success_final_tablet);
        } else {
            dialog.setContentView(R.layout.dialog_paycode_cliptv_success_final);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
        TextView btnReturnHome = (TextView) dialog.findViewById(R.id.btnReturnHome);
        String message =pkg.getMessage();
        ((TextView)dialog.findViewById(R.id.message)).setText(Html.fromHtml(message));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Close keeps the user on this screen with the updated account and clears the
                // field for another code.
                ClipApplication.account = ((Account) pkg.getData());
                edtpaycode.setText("");
            }
        });


        btnReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSuccessAndReturn(dialog, pkg);
            }
        });
        dialog.show();
    }

    private void closeSuccessAndReturn(Dialog dialog, VegaObject pkg) {
        dialog.dismiss();
        // The account is replaced before navigating, so the next screen reads the updated data.
        ClipApplication.account = ((Account) pkg.getData());
        // In HomeActivity the account info fragment is shown; any other host activity is finished.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity())
                    .showFragment(new AccountInfoFragment(), null);
        } else {
            getActivity().finish();
        }
    }

}
