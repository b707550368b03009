/*
 * Shows a telco subscription package's registration text. initData reads a serialized
 * PaymentPackage from the arguments under the key "SUBSCRIBETELCO", renders its HTML text into the
 * attention view and attaches the stored close listener to the close button.
 */
package vn.com.mimenix.cliptv.payment.packagetelco;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class FragmentTelco extends VegaFragment {
    @BindView(R.id.tv_subscription_telco)
    TextView tv_subscription_telco;
    @BindView(R.id.tv_attention_telco)
    TextView tv_attention_telco;
    @BindView(R.id.btn_closet_telco)
    Button btn_closet_telco;
    private PaymentPackage paymentPackage;
    private View.OnClickListener closeClickListener;
    public FragmentTelco() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Without arguments nothing is read, and the views keep their layout defaults.
        if (getArguments()!=null){
            paymentPackage = (PaymentPackage) getArguments().getSerializable("SUBSCRIBETELCO");
            // Html.fromHtml turns the package's registry markup into styled text, so tags show as
            // formatting rather than as literal text.
            tv_attention_telco.setText(Html.fromHtml(paymentPackage.getText_registry()));
            btn_closet_telco.setOnClickListener(closeClickListener);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_telco;
    }
}
