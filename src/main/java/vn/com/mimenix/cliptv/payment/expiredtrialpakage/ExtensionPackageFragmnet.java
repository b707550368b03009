/*
 * Tells the user how long the current package has left and offers renew, later, or change package.
 * initData rounds the BUNDLE_TIME_PACKAGE float up to whole days and reads the package from the
 * shared ClipApplication.account. It then clears the host's title and picks one of three texts.
 * Renew opens SuggestPaymentActivity with the package id when analytics is enabled. Renew and
 * later both finish the host.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.payment.suggestpayment.SuggestPaymentActivity;

public class ExtensionPackageFragmnet extends BaseFragment {

    @BindView(R.id.btn_desa)
    Button btndesa;

    @BindView(R.id.btn_giahan)
    Button btngiahan;

    @BindView(R.id.btn_change_package)
    Button btnchangepackage;

    @BindView(R.id.tv_expiredee)
    TextView tvexpiredee;

    private int daysRemaining = 0;

    @Override
    protected int getLayoutResId() {

        // Uses the tablet layout when detectDeviceClass is true; both layouts must hold the four
        // bound ids.
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.fragmnet_extension_package_tablet;
        }
        return R.layout.fragmnet_extension_package;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The day count is the ceiling of the float. For example, 1.2 gives 2 and the counted-days
        // text, 0.7 gives 1 and the one-day text, and 0 or below gives the renew-package text. A
        // missing key reads as 0.
        daysRemaining = (int) Math.ceil(getArguments().getFloat("BUNDLE_TIME_PACKAGE"));
        // Without an account this returns before any listener is set, so none of the buttons
        // respond.
        if (ClipApplication.account == null) {
            return;
        }
        final PaymentPackage paymentPackage = ClipApplication.account.getCurrentPackage();
        ((ExpiredPackageActtivity) getActivity()).setTitleText("");
        if (daysRemaining > 1) {
            tvexpiredee.setText(Html.fromHtml(getString(R.string.extension_nd_1) + " <b> <font color=\"#f79520\">" + daysRemaining + " " + getString(R.string.day) + "</font> </b>  " + getString(R.string.extension_nd_2) + " " + ClipApplication.account.getCurrentPackage().getName() + ". <br/>" + getString(R.string.extension_nd_3)));
        }
        if (daysRemaining <= 1 && daysRemaining > 0) {
            tvexpiredee.setText(Html.fromHtml(getString(R.string.extension_nd_1) + " <b> <font color=\"#f79520\">" + getString(R.string.one_day) + "</font> </b>" + getString(R.string.extension_nd_2) + " " + ClipApplication.account.getCurrentPackage().getName() + ". <br/>" + getString(R.string.extension_nd_3)));
        }
        if (daysRemaining <= 0) {
            tvexpiredee.setText(Html.fromHtml(getString(R.string.extension_package) + " " + paymentPackage.getName() + ". <br/>" + getString(R.string.extension_package1)));
        }

        btnchangepackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btndesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // Passes the package id read in initData under the passing-type key; the host finishes
        // whether or not the suggest screen was opened.
        btngiahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClipApplication.analyticsEnabled) {
                    Intent suggestIntent = new Intent(getActivity(), SuggestPaymentActivity.class);
                    suggestIntent.putExtra("passing type package action", paymentPackage.getId());
                    getActivity().startActivity(suggestIntent);
                }
                getActivity().finish();
            }
        });
    }
}
