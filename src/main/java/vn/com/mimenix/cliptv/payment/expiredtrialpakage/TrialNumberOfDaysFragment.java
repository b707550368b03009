/*
 * Shows the remaining trial days inside HomeActivity, read as a long under
 * BundleKeys.bundleTimePackage. With no days left it shows the expired text; otherwise it shows a
 * counted message. The later button removes the fragment that HomeActivity reports as current.
 */
package vn.com.mimenix.cliptv.payment.expiredtrialpakage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.home.HomeActivity;

public class TrialNumberOfDaysFragment extends VegaFragment {

    @BindView(R.id.tv_expired)
    TextView tvexpired;

    @BindView(R.id.btn_dangky)
    Button btndangky;

    @BindView(R.id.btn_desau)
    Button btndesau;

    private long daysRemaining;


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_expired_package;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key reads as 0 and falls into the expired branch; without any arguments
            // the text keeps its layout value.
            daysRemaining = getArguments().getLong(BundleKeys.bundleTimePackage);
            if (daysRemaining <=0) {
                tvexpired.setText(getString(R.string.text_end1)+ " " +getString(R.string.text_end3));
            }else{
                String begin = getString(R.string.text_end);
                // The count is joined directly to the days string, so 5 is followed by the days
                // text, both inside the font tag.
                String end = " <font color='#f79a28'>"+daysRemaining+ getString(R.string.days)+"</font>  " + getString(R.string.end1);

                // toString keeps only the characters of the parsed HTML, so the tags disappear and
                // the view gets plain text without the colour span.
                String codeNow = Html.fromHtml(begin + end).toString();

                tvexpired.setText(codeNow);
            }
        }
        btndangky.setText(getResources().getString(R.string.register_package_text));
        btndangky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btndesau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be HomeActivity.
                Fragment currentFragment = ((HomeActivity)getActivity()).getCurrentFragment();

                ((HomeActivity)getActivity()).removeFragment(currentFragment);
            }
        });
    }
}
