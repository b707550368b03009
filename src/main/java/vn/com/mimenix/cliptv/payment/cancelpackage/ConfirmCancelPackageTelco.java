/*
 * Shows how to cancel a telco-billed package. It reads the PaymentPackage under
 * CANCELPACKAGETELCO, the same key that CancelPackageTelcoFragmnet forwards, and displays the
 * package's cancel text as HTML. A close button goes back through the activity.
 */
package vn.com.mimenix.cliptv.payment.cancelpackage;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class ConfirmCancelPackageTelco extends VegaFragment {
    @BindView(R.id.tv_cancel_telco)
    TextView tv_cancel_telco;

    @BindView(R.id.btn_close_telco)
    Button btn_close_telco;

    private View.OnClickListener onCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The activity check means a click that arrives after the fragment is detached does
            // nothing.
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    };
    private PaymentPackage paymentPackage;


    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            paymentPackage = (PaymentPackage) getArguments().getSerializable("CANCELPACKAGETELCO");
            tv_cancel_telco.setText(Html.fromHtml(paymentPackage.getText_cancel()));
            // The close listener is attached only when arguments exist, so without them the close
            // button has no click handler set here.
            btn_close_telco.setOnClickListener(onCloseClickListener);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm_cancel_package_telco;
    }
}
