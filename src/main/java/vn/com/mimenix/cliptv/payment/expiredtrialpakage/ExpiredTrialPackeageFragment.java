/*
 * Shows how long a package has left, from the BUNDLE_TIME_PACKAGE float in its arguments, and
 * offers register or later. Register opens the package list when analytics is enabled. Both
 * buttons finish the host activity.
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
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;

public class ExpiredTrialPackeageFragment extends BaseFragment {

    @BindView(R.id.tv_expired)
    TextView tvexpired;

    @BindView(R.id.btn_dangky)
    Button btndangky;

    @BindView(R.id.btn_desau)
    Button btndesau;


    private int daysRemaining = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_expired_package;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The float is rounded up to whole days and selects one of three messages. For example,
        // 2.3 becomes 3 and shows the orange count with the day word. 0.4 becomes 1 and shows the
        // one-day wording. 0 or less shows the expired text. Arguments must be set; a missing key
        // reads as 0 and gives the expired text.
        daysRemaining = (int) Math.ceil(getArguments().getFloat("BUNDLE_TIME_PACKAGE"));
        if (daysRemaining > 1) {
            tvexpired.setText(Html.fromHtml(getString(R.string.text_end) + " <b> <font color=\"#f79520\">" + daysRemaining + " " + getString(R.string.day) + "</font></b>  " + getString(R.string.end3) + "<br>" + getString(R.string.end2)));
        }
        if (daysRemaining <= 1 && daysRemaining > 0) {
            tvexpired.setText(Html.fromHtml(getString(R.string.text_end) + " <b> <font color=\"#f79520\">" + getString(R.string.one_day) + "</font></b>  " + getString(R.string.end3) + "<br>" + getString(R.string.end2)));
        }
        if (daysRemaining <= 0) {
            tvexpired.setText(getString(R.string.text_end1) + " " + getString(R.string.text_end3));
        }
        btndangky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package list opens only when ClipApplication.analyticsEnabled is true, with
                // the subscribe action in the passing-type extra; the host finishes either way.
                if (ClipApplication.analyticsEnabled) {
                    Intent dangKyPaycodeIntent = new Intent(getActivity(), ListPaymentPackageActivity.class);
                    dangKyPaycodeIntent.putExtra("passing type package action", "subscribepackagevega");
                    getActivity().startActivity(dangKyPaycodeIntent);
                }
                getActivity().finish();
            }
        });
        btndesau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

}
