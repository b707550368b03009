/*
 * Shows the cancel prompt for a telco-billed package. initData reads the PaymentPackage stored
 * under the key CANCELPACKAGETELCO and then wires both buttons. Confirm passes a copy of this
 * fragment's arguments to ConfirmCancelPackageTelco, which reads the same key to show the
 * package's cancel instructions. Close goes back through the activity.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;

public class CancelPackageTelcoFragmnet extends VegaFragment {
    @BindView(R.id.tv_attention)
    TextView tv_attention;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.btn_confirm_telco)
    Button btn_confirm_telco;

    @BindView(R.id.btn_closec_telco)
    Button btn_closec_telco;

    /**
     * As the package list's telco cancel dialog: confirming opens the confirm screen with the same
     * package, which shows how to cancel it.
     */
    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm does nothing until initData has found a package, and also while the host is
            // not ListPaymentPackageActivity. new Bundle(getArguments()) copies the mappings, so
            // the next screen gets its own bundle holding the same key.
            if (paymentPackage != null && getActivity() instanceof ListPaymentPackageActivity) {
                ((ListPaymentPackageActivity) getActivity()).showFragment(new ConfirmCancelPackageTelco(), new Bundle(getArguments()));
            }
        }
    };
    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };
    /**
     * Stays null when there are no arguments or when the key is absent.
     */
    private PaymentPackage paymentPackage;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The same key is read again by ConfirmCancelPackageTelco, so both screens depend on
            // the caller storing the package under it.
            paymentPackage = (PaymentPackage) getArguments().getSerializable("CANCELPACKAGETELCO");

        }
        btn_closec_telco.setOnClickListener(onCloseClickListener);
        btn_confirm_telco.setOnClickListener(onConfirmClickListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cancel_package_telco;
    }
}
