/*
 * Shows a fragment about changing to a payment package, choosing a tablet or phone layout by
 * device class. The package arrives as a Serializable argument under "changepackage", and its name
 * is placed between two string resources to build the message.
 */
package vn.com.mimenix.cliptv.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class ChangePackage  extends VegaFragment {

    @BindView(R.id.btn_close_change)
    Button btn_close_change;

    @BindView(R.id.tv_cancel_telco)
    TextView tv_cancel_telco;

    private PaymentPackage paymentPackage;

    /**
     * Read once when initData runs, so assigning it afterwards does not reach the close button.
     */
    View.OnClickListener clickListener;

    @Override
    protected int getLayoutResId() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return R.layout.fragment_change_package_tablet;
        }

            return R.layout.fragment_change_package;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        btn_close_change.setOnClickListener(clickListener);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            paymentPackage = (PaymentPackage) getArguments().getSerializable("changepackage");
            // The message is the first string, a space, the package name, then the second string
            // with no space before it.
            tv_cancel_telco.setText(getString(R.string.text_conten_change_package)+" "+paymentPackage.getName()+getString(R.string.text_conten_change_package1));
        }
    }
}
