/*
 * Shows a cancel-package prompt with a confirm button and a close button. The views are bound from
 * the layout returned by getLayoutResId, and they must be bound before initData attaches the two
 * listeners. Confirm asks the host ListPaymentPackageActivity to show the reasons screen. Close
 * hands control to the activity's back handling.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;

public class CancelPackageFragmnet extends VegaFragment {
    @BindView(R.id.tv_attention)
    TextView tv_attention;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @BindView(R.id.btn_closec)
    Button btn_closec;

    /**
     * As the package list's cancel dialog: confirming opens the reasons screen, which sends the
     * cancellation.
     */
    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Under any other host activity, confirm does nothing, and the check also keeps the
            // cast below from failing.
            if (getActivity() instanceof ListPaymentPackageActivity) {
                ((ListPaymentPackageActivity) getActivity()).showFragment(new SeasonCancelPackageFragment(), null);
            }
        }
    };
    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing goes through the activity's own back handling rather than removing this
            // fragment directly.
            getActivity().onBackPressed();
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        btn_closec.setOnClickListener(onCloseClickListener);
        btn_confirm.setOnClickListener(onConfirmClickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cancel_package;
    }
}
