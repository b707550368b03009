/*
 * Tells the user how to switch to a target package. getLayoutResId picks a tablet or a phone
 * layout. initData reads the target PaymentPackage under the key changepackage and fills the
 * message as HTML. The wording depends on the account's current package: when it is OTT, the
 * message is built from two string resources placed around the target's name; otherwise the
 * target's own change text is shown.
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
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class ChangePackageTelcoFragment extends VegaFragment {
    @BindView(R.id.tv_conten_telco)
    TextView tv_conten_telco;

    @BindView(R.id.btn_closec)
    Button btn_closec;

    private View.OnClickListener onCloseClickListener;
    private PaymentPackage paymentPackage;

    @Override
    protected int getLayoutResId() {
        // When detectDeviceClass returns true, the tablet layout is used; otherwise the phone
        // layout is used.
        if(ClipApplication.getInstance().detectDeviceClass()){
            return R.layout.fragment_show_message_change_telco_tablet;
        }
        return R.layout.fragment_show_message_change_telco;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        onCloseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity check means a click that arrives after the fragment is detached
                // does nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        };
        btn_closec.setOnClickListener(onCloseClickListener);
        // A NullPointerException anywhere in this block is printed and swallowed. The text may
        // then be unset.
        try{
            if (getArguments() != null) {
                // This key differs from the CANCELPACKAGETELCO key used by the cancel screens.
                paymentPackage = (PaymentPackage) getArguments().getSerializable("changepackage");
                // Without a package this returns before any text is set.
                if(paymentPackage == null){
                    return;
                }
                // Example: if the current package is OTT and the target is named P, the text is
                // change_to_package + P + please_cancel_service_package. Html.fromHtml then
                // renders any tags inside the resource strings.
                if(ClipApplication.account.getCurrentPackage() != null
                        && ClipApplication.account.getCurrentPackage().isOTT()){
                    String str = getString(R.string.change_to_package)
                            + paymentPackage.getName()
                            + getString(R.string.please_cancel_service_package);
                    tv_conten_telco.setText(Html.fromHtml(str));
                } else {
                    tv_conten_telco.setText(Html.fromHtml(paymentPackage.getText_change()));
                }
            }
        }catch (NullPointerException e ){
            e.printStackTrace();
        }
    }
}
