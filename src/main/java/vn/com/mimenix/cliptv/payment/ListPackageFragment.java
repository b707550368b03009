/*
 * Shows the list of payment packages, lets the user subscribe to or cancel one, and shows the
 * server's answer. initData reads the current package and action type, sets up the recycler and
 * calls loadPackages, which fills the BinderAdapter and the shared PaymentPackageHolder. Package
 * taps arrive as PaymentEvent or UnregisterEvent in handleEvent, which opens a terms, confirm or
 * cancel prompt and then calls subscribePackage or cancelPackage. Both send to accountPayment, and
 * on code 0 refreshProfile replaces ClipApplication.account and reloads the list. showResultDialog
 * closes the activity after a success, and token expiry set up in initData logs the user out.
 */
package vn.com.mimenix.cliptv.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.PackageInfoUtils;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.HashMap;
import java.util.List;

import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.object.OnTokenExpiredListener;
import vn.com.mimenix.clipvn.object.TypeRefreshToken;
import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.PaymentPackageHolder;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.event.UnregisterEvent;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.payment.cancelpackage.SeasonCancelPackageFragment;
import vn.com.mimenix.cliptv.payment.termsofuse.TermsOfUseActivity;
import vn.com.mimenix.cliptv.util.AnalyticsTracker;
import vn.com.mimenix.cliptv.util.AppUtils;

/**
 * endPoints, showLoading, hideLoading, showToast and postEvent are not declared here and come from
 * BaseFragment, so every request below depends on that base class having set them up.
 */
public class ListPackageFragment extends BaseFragment {

    /**
     * Assigned by ListPackageFragment_ViewBinding from the view with id listpackage, which is why
     * the field is not private.
     */
    @BindView(R.id.listpackage)
    RecyclerViewWrapper mRecycler;

    /**
     * Stays null until the first successful loadPackages creates it; later loads reuse it by
     * clearing its binders instead of building a new adapter.
     */
    BinderAdapter adapter;

    /**
     * Read from the extra "passing type package action" when the intent has extras; the default is
     * used only when the intent or its extras are null, so extras without that key leave this
     * null.
     */
    private String actionType;

    private String defaultActionType = "subscribepackagevega";

    /**
     * Copied from ClipApplication.account in initData and checked by cancelListener; it is not
     * updated when refreshProfile replaces the account.
     */
    private PaymentPackage currentPackage;

    private String payCodeType = "paycodeclip";


    /**
     * Cancel click handler: it does nothing without a current package, with id 0, or with code
     * "dt" in any case (for example "DT" lowercases to "dt"). A non-OTT package goes to the telco
     * cancel dialog and an OTT package goes to the generic cancel dialog.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (currentPackage != null && currentPackage.getId() != 0 && !currentPackage.getCode().toLowerCase().equals("dt")) {
                AnalyticsTracker.getInstance(getActivity()).trackAccount("Click hủy dịch vụ",
                        63, "");
                if (!currentPackage.isOTT()) {
                    // Looks up the package in the holder's last loaded list by id, so the dialog
                    // gets that list's copy; no match opens nothing, and each matching entry opens
                    // its own dialog.
                    for (int i = 0; i < PaymentPackageHolder.getInstance().getPaymentPackages().size(); i++) {
                        if (PaymentPackageHolder.getInstance().getPaymentPackages().get(i).getId() == currentPackage.getId()) {
                            showCancelTelcoDialog(PaymentPackageHolder.getInstance().getPaymentPackages().get(i));
                        }
                    }
                } else
                    showCancelDialog();
            }
        }
    };


    private boolean isProcessing = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_list_package;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Stops before any getActivity() call below when the fragment is not attached to an
        // activity.
        if (!isAdded())
            return;
        if (ClipApplication.account != null) {
            if (ClipApplication.account.getCurrentPackage() != null)
                currentPackage = ClipApplication.account.getCurrentPackage();
        }
        HomeConstants.init(getActivity());
        // Any token-expired report from HomeConstants logs the user out, whatever the status or
        // message.
        HomeConstants.setTokenExpiredListener(new OnTokenExpiredListener() {
            @Override
            public void onToken(int status, String message, TypeRefreshToken typeTokenRefrech) {
                logout();

            }
        });
        if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null)
            actionType = getActivity().getIntent().getExtras().getString("passing type package action");
        else
            actionType = defaultActionType;

        mRecycler.setVerticalScrollBarEnabled(true);

        // Tablets get a two-column grid with even spacing; phones keep the wrapper's existing
        // layout manager and get smaller spacing with 0 on one side.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            mRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mRecycler.addItemDecoration(new SpacingItemDecoration(16, 16, 16, 16));
        } else {
            mRecycler.addItemDecoration(new SpacingItemDecoration(8, 8, 0, 8));
        }

        // Tells the RecyclerView that adapter changes do not resize it, so replacing the package
        // list does not force a full relayout.
        mRecycler.getRecyclerView().setHasFixedSize(true);

        mRecycler.setScrollBarSize(0);
        mRecycler.setScrollBarSize(0);
        loadPackages();
    }

    /**
     * Terms prompt shown before a subscription when the package has no confirm message; OK is
     * enabled only while the checkbox is ticked, and OK subscribes and dismisses. Any exception
     * while building the dialog is printed and the dialog is not shown.
     */
    private void showTermsDialog(PaymentPackage packageSelect) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_70);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_terms);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            CheckBox cbTerms = (CheckBox) dialog.findViewById(R.id.cb_terms);
            final Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);

            // Makes the button match the checkbox's starting state from the layout, because the
            // listener below fires only on later changes.
            if (cbTerms.isChecked()) {
                btnOk.setEnabled(true);
                btnOk.setBackground(getResources().getDrawable(R.drawable.button_selected));
            } else {
                btnOk.setEnabled(false);
                btnOk.setBackground(getResources().getDrawable(R.drawable.button_normal));
            }

            cbTerms.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    btnOk.setEnabled(true);
                    btnOk.setBackground(getResources().getDrawable(R.drawable.button_selected));
                } else {
                    btnOk.setEnabled(false);
                    btnOk.setBackground(getResources().getDrawable(R.drawable.button_normal));
                }
            });

            // Only the "en" language gets English text; every other language gets the localized
            // text, whose span is the localized link phrase.
            if (ClipApplication.language.equals("en")) {
                setTermsText(cbTerms, "I agree to the Terms and Conditions", "Terms and Conditions");
            } else {
                setTermsText(cbTerms, "  \u1005\u100a\u1039\u1038\u1019\u103a\u1025\u1039\u1038\u1005\u100a\u1039\u1038\u1000\u1019\u1039\u1038\u1000\u102d\u102f\u101e\u1031\u1018\u102c\u1010\u1030\u1015\u102b\u101e\u100a\u1039",
                        "\u1005\u100a\u1039\u1038\u1019\u103a\u1025\u1039\u1038\u1005\u100a\u1039\u1038\u1000\u1019\u1039\u1038");
            }

            btnOk.setOnClickListener(v -> {
                if (packageSelect != null) {
                    subscribePackage(packageSelect);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the clickable link only when the full text is at least as long as the phrase;
     * otherwise plain text is shown with no link.
     */
    private void setTermsText(CheckBox cb, String termsText, String spanText) {
        if (termsText.length() >= spanText.length()) {
            cb.setText(buildTermsSpan(cb, termsText, spanText));
            // LinkMovementMethod is needed for the ClickableSpan to receive taps inside the
            // checkbox label.
            cb.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            cb.setText(termsText);
        }
    }

    private CharSequence buildTermsSpan(CheckBox cb, String termsText, String spanText) {
        SpannableString ss = new SpannableString(termsText);
        if (!termsText.isEmpty() && !spanText.isEmpty()) {
            int start = termsText.indexOf(spanText);
            int end = start + spanText.length();

            // ✅ Setup foreground color
            ss.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ✅ Setup underline
            ss.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // ✅ Setup click action
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the terms screen and ticks the box, and the checkbox listener then
                    // enables the OK button, so reading the terms counts as agreeing.
                    Intent intent = new Intent(getContext(), TermsOfUseActivity.class);
                    if (getActivity() != null) getActivity().startActivity(intent);
                    cb.setChecked(true);
                }
            };
            ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Clears the stored user and both static accounts locally first, so the app is logged out
     * whatever the server answers. It then fires the server logout with empty callbacks and opens
     * WelcomeActivity, finishing the current activity.
     */
    private void logout() {
        if (getActivity() == null)
            return;
        PreferenceUtils.putString(getActivity(), "vega_user", null);
        ClipApplication.account = null;
        ClipApplication.sdkAccount = null;
        showToast(getString(R.string.logout_success));

        EndPoints servies = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(servies.logOut())
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }
                }).context(this).execute();
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Asks for the packages offered to this app version. On code 0 with data, it stores the list
     * in PaymentPackageHolder for the cancel flow and shows it. On a bad response or a network
     * error, it removes the adapter only when the list has at most one item, so an already filled
     * list stays visible.
     */
    private void loadPackages() {
        String versionName = PackageInfoUtils.getVersionName(getActivity(), getActivity().getPackageName());
        new ApiRequest.Builder()
                .observable(endPoints.paymentPackages(versionName))
                .callback(new ApiRequest.ApiCallback<VegaObject<List<PaymentPackage>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<List<PaymentPackage>> response) {
                        // Called even though onStart shows nothing, because subscribe and cancel
                        // may have shown the loading indicator before this reload.
                        hideLoading();
                        if (response != null && response.getData() != null && response.getCode() == 0) {
                            PaymentPackageHolder.getInstance().setPaymentPackages(response.getData());
                            if (adapter != null) {
                                adapter.clearBinders();
                                List list = response.getData();
                                adapter.addProvidersAttached(list, true);
                            } else {
                                adapter = new BinderAdapter();
                                List list = response.getData();
                                adapter.addProvidersAttached(list, true);
                                mRecycler.setAdapter(adapter);
                            }
                        } else {
                            if (mRecycler.getAdapter() == null || mRecycler.getAdapter().getItemCount() <= 1)
                                mRecycler.setAdapter(null);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        if (mRecycler.getAdapter() == null || mRecycler.getAdapter().getItemCount() <= 1)
                            mRecycler.setAdapter(null);
                        hideLoading();
                    }
                }).context(this).tag("get_list").execute();
    }

    /**
     * First step of cancelling a non-OTT package, with a tablet or phone layout; confirm hands the
     * same package to showCancelTelcoConfirm and closes this dialog. A null package leaves the
     * dialog open.
     */
    private void showCancelTelcoDialog(final PaymentPackage pp) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_70);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (ClipApplication.getInstance().detectDeviceClass())
                dialog.setContentView(R.layout.fragment_cancel_package_telco_tablet);
            else
                dialog.setContentView(R.layout.fragment_cancel_package_telco);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Button cancel = (Button) dialog.findViewById(R.id.btn_confirm_telco);
            Button close = (Button) dialog.findViewById(R.id.btn_closec_telco);


            close.setBackground(getResources().getDrawable(R.drawable.button_normal));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pp != null) {
                        showCancelTelcoConfirm(pp);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the package's cancel text as HTML with only a close button; this step sends no cancel
     * request.
     */
    private void showCancelTelcoConfirm(final PaymentPackage pp) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_70);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_confirm_cancel_package_telco);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            final TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_cancel_telco);
            Button close = (Button) dialog.findViewById(R.id.btn_close_telco);

            tvMessage.setText(Html.fromHtml(pp.getText_cancel()));

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pp != null) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancel prompt for OTT packages; confirm opens SeasonCancelPackageFragment only when the host
     * is ListPaymentPackageActivity, and closes the dialog in either case.
     */
    private void showCancelDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_70);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (ClipApplication.getInstance().detectDeviceClass())
                dialog.setContentView(R.layout.fragment_cancel_package_tablet);
            else
                dialog.setContentView(R.layout.fragment_cancel_package);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            Button close = (Button) dialog.findViewById(R.id.btn_closec);
            Button cancel = (Button) dialog.findViewById(R.id.btn_confirm);


            close.setBackground(getResources().getDrawable(R.drawable.button_normal));
            close.setBackgroundResource(R.drawable.button_normal);

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof ListPaymentPackageActivity) {
                        ((ListPaymentPackageActivity) getActivity()).showFragment(new SeasonCancelPackageFragment(), null);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes package events after the base class has handled them. SELECT_PACKAGE opens the terms
     * dialog when the package's confirm message is empty, and otherwise the confirm dialog, whose
     * Yes subscribes without the terms step. UNREGISTER asks first only when the package enables
     * the confirm button and has a non-empty cancel message; otherwise it cancels at once.
     */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if(event instanceof PaymentEvent){
            PaymentEvent paymentEvent = (PaymentEvent) event;
            if (event != null) {

                PaymentPackage packageSelect = (PaymentPackage) paymentEvent.getPayload();
                if (paymentEvent != null) {
                    if (paymentEvent.getType() == PaymentEvent.PaymentType.SELECT_PACKAGE) {
                        if (packageSelect.getConfirmMessage().isEmpty())
                            showTermsDialog(packageSelect);
                        else
                            showConfirmMessageDialog(packageSelect);
                    }


                }
            }
        }
        if(event instanceof UnregisterEvent){
            UnregisterEvent unregisterEvent = (UnregisterEvent) event;
            if (unregisterEvent.getType() == UnregisterEvent.UnregisterType.UNREGISTER) {
                PaymentPackage packageSelect = (PaymentPackage) unregisterEvent.getPayload();
                if (packageSelect != null) {
                    if (packageSelect.isShowConfirmCancelButton()) {
                        if (!packageSelect.getCancelMessage().isEmpty())
                            showCancelMessageDialog(packageSelect);
                        else
                            cancelPackage(packageSelect);
                    } else
                        cancelPackage(packageSelect);
                }
            }
        }
    }

    /**
     * Yes/No prompt showing the package's cancel message; Yes uses the negative-button slot and
     * runs cancelPackage, No uses the neutral slot and only closes.
     */
    private void showCancelMessageDialog(final PaymentPackage paymentPackage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialogThemeNoBackground);
        alertDialogBuilder.setMessage(paymentPackage.getCancelMessage());
        alertDialogBuilder
                .setNegativeButton(getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        cancelPackage(paymentPackage);
                    }
                });
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setNeutralButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The window is sized and centered before show() so the dialog wraps its message instead
        // of taking the theme's default width.
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        alertDialog.show();
    }

    /**
     * Same prompt built on the confirm message; Yes subscribes to the package.
     */
    private void showConfirmMessageDialog(final PaymentPackage paymentPackage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.CustomDialogThemeNoBackground);
        alertDialogBuilder.setMessage(paymentPackage.getConfirmMessage());
        alertDialogBuilder
                .setNegativeButton(getString(R.string.common_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        subscribePackage(paymentPackage);
                    }
                });
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setNeutralButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        Window window = alertDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        alertDialog.show();
    }

    /**
     * Sends action "subscribe" with the package's type and id as a string (id 12 becomes "12"). On
     * code 0 it posts BUY_PACKAGE_SUCCESS, shows the message and refreshes the profile. A network
     * error shows the retry text with code 1, so the result button does not close the activity.
     */
    private void subscribePackage(PaymentPackage pp) {

        if (pp == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "subscribe");
        params.put("type", pp.getPType());
        params.put("package_id", pp.getId() + "");
        new ApiRequest.Builder()
                .observable(endPoints.accountPayment(params))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {
                        hideLoading();
                        if (response != null && response.getCode() == 0) {
                            postEvent(new PaymentEvent(PaymentEvent.PaymentType.BUY_PACKAGE_SUCCESS));
                            showResultDialog(response.getMessage(), response.getCode());
                            refreshProfile();
                        } else {
                            showResultDialog(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        hideLoading();
                        showResultDialog(getString(R.string.err_retry), 1);
                    }
                }).context(getActivity()).tag("get_list").execute();
    }

    /**
     * Sends action "cancel" with the same params as subscribePackage. On success it empties the
     * list and the holder right away; refreshProfile then reloads both through loadPackages once
     * the new account arrives.
     */
    private void cancelPackage(PaymentPackage packageSelect) {

        if (packageSelect == null)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "cancel");
        params.put("type", packageSelect.getPType());
        params.put("package_id", packageSelect.getId() + "");
        new ApiRequest.Builder()
                .observable(endPoints.accountPayment(params))
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Account> response) {
                        hideLoading();
                        if (response != null && response.getCode() == 0) {
                            showResultDialog(response.getMessage(), response.getCode());
                            refreshProfile();
                            adapter.clearBinders();
                            PaymentPackageHolder.getInstance().setPaymentPackages(null);
                        } else {
                            showResultDialog(response.getMessage(), response.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        hideLoading();
                        showResultDialog(getString(R.string.err_retry), 1);
                    }
                }).context(getActivity()).tag("get_list").execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the static account only on code 0, then reloads packages so the list matches the
     * new subscription state; failures are only printed and the old account stays.
     */
    private void refreshProfile() {
        new ApiRequest.Builder()
                .observable(endPoints.profile())
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject<Account> result) {
                        if (result != null && result.getCode() == 0) {
                            ClipApplication.account = result.getData();
                            // Caught separately so an expiry-date error does not stop the package
                            // reload below.
                            try {
                                AppUtils.getExpiredDate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            loadPackages();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }
                }).context(this).execute();
    }

    /**
     * Result dialog that cannot be dismissed by back or outside touch, so the button is the only
     * way out. With code 0 the button also finishes the host activity; any other code only closes
     * the dialog.
     */
    private void showResultDialog(String message, int code) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_paycode_cliptv_success);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button btnOk = (Button) dialog.findViewById(R.id.btn_closea);

        TextView textView = (TextView) dialog.findViewById(R.id.message);
        textView.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code == 0) {
                    dialog.dismiss();
                    getActivity().finish();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Opts into BaseFragment's event handling, which is how handleEvent gets PaymentEvent and
     * UnregisterEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
